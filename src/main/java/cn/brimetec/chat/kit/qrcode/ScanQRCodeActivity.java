/*
 * A scan screen whose handleDecode runs once a code is decoded. It ends the screen at once, so
 * each scan yields a single result for the caller.
 */
package cn.brimetec.chat.kit.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;

import cn.com.pelrara.mobileparklibs.qrcode.CaptrueActivity;

import com.google.zxing.Result;

/**
 * 扫描二维码（用停车组件的扫码页面），扫到的内容以 "SCAN_RESULT" 返回给调用者。
 */
public class ScanQRCodeActivity extends CaptrueActivity {

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        Intent intent = new Intent();
        intent.putExtra("SCAN_RESULT", rawResult.getText());
        // The result is set before finish, so the caller's onActivityResult receives it.
        setResult(RESULT_OK, intent);
        finish();
    }
}
