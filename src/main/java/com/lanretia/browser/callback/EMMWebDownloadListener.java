/*
 * Handles WebView download requests. It refuses them when the browser settings disable downloads,
 * and otherwise works out a file name from the Content-Disposition header or the URL. The name is
 * stripped of directory parts and its base name is cut to 40 characters. It is then passed with
 * the URL to the "fileDownload" JS plugin. Before the plugin runs, isNeedNetworkTip may show a
 * dialog, and the plugin then runs only from that dialog's click listener. Every dialog is skipped
 * when the UI action from the init settings is null.
 */
package com.lanretia.browser.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;

import com.lanretia.base.action.IEMMUIAction;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.base.util.EMMNetWorkUtil;
import com.lanretia.base.util.TimeUtil;
import com.lanretia.browser.EMMJSPluginManager;
import com.lanretia.browser.entity.EMMBrowserSettings;
import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.browser.plugin.EMMJSPlugin;
import com.lanretia.globalization.R;
import com.lanretia.log.DebugLogger;

import java.net.URLDecoder;

import javax.mail.internet.MimeUtility;

public class EMMWebDownloadListener implements DownloadListener {

	private Context mContext;

	private EMMBrowserSettings mEMMBrowserSettings;

	private EMMJSPluginManager mJSManager;
    private IEMMUIAction mUIAction;

	public EMMWebDownloadListener(Context context, EMMBrowserSettings emmBrowserSettings, EMMJSPluginManager jsManager) {

		mContext = context;
		mEMMBrowserSettings = emmBrowserSettings;
		mJSManager = jsManager;
        mUIAction = EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction();
	}

	/**
	 * 网络状态判断
	 */
	public boolean isNeedNetworkTip(View.OnClickListener clickListener){
		if(EMMInitSettingUtil.getInstance().getInitSettings().isOpenSecondUserLogin()) {
			return false;
		}
		int netWorkState = EMMNetWorkUtil.getNetworkState(mContext);
		// States other than 0 and 1 get the flow tip only when it is still needed or more than ten
		// minutes have passed since the last tip time.
		if(netWorkState != 1 && netWorkState != 0){
			if (EMMLoginDataUtil.getInstance(mContext).isNeedFlowTip()) {
				//是否已弹出过提示框
				if (mUIAction != null)
					mUIAction.showFlowTipDialog(mContext, clickListener,false);
				return true;
			} else {
				//距离上次弹出提示框是否超过10分钟
				if (TimeUtil.isMoreThanTenMin(EMMLoginDataUtil.getInstance(mContext).getFlowTipTime(), System.currentTimeMillis())) {
					if (mUIAction != null)
						mUIAction.showFlowTipDialog(mContext, clickListener,false);
					return true;
				} else
					return false;
			}
		}else if(netWorkState == 0) {
			if (mUIAction != null)
				mUIAction.showDialog(mContext, mContext.getResources().getString(R.string.emm_config_current_network_not_available),null,false);
			return true;
		}
		return false;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		String fileName = "";
		if (mEMMBrowserSettings != null && mEMMBrowserSettings.isDisableDownload()) {
            if (mUIAction != null)
                mUIAction.showDialog(mContext, mContext.getString(R.string.h5_download_control), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },false);
			return;
		}

		try {
			if (!TextUtils.isEmpty(contentDisposition)) {
				String[] temp = contentDisposition.split(";");
				for (String str : temp) {
					// For example, "attachment; filename=\"a/b.pdf\"" yields the segment "
					// filename=\"a/b.pdf\"", which becomes "a/b.pdf" and later "b.pdf" after
					// getBaseName.
					if (str.trim().startsWith("filename=")) {
						fileName = str.replace("filename=", "").replace("\"", "").trim();
						break;
					}
				}
				// 这里是考虑附件名是中文且乱码的情况
                fileName = MimeUtility.decodeText(fileName);
			}
			// 解决 文件名被URLEncode编码的问题
			fileName = URLDecoder.decode(fileName, "UTF-8");
			fileName = getBaseName(fileName);
		} catch (Exception e) {
			// A failure keeps fileName at its last value, without directory parts, and falls
			// through to the url fallback.
			e.printStackTrace();
			fileName = getBaseName(fileName);
		}
		try {
			// 当 fileName 为空或没有扩展名时, 尝试从 url 中抽取文件名
			if (TextUtils.isEmpty(fileName) || !fileName.contains(".")) {
				fileName = url.substring(url.lastIndexOf("/") + 1, url.length());

				if (fileName.contains("filename=")) {
					fileName = fileName.substring(fileName.lastIndexOf("filename=") + 9, fileName.length());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(fileName)) {

			try {

                // A name with no dot makes lastIndexOf return -1, so substring throws. The
                // exception is only logged and the name is kept uncut.
                String name = fileName.substring(0, fileName.lastIndexOf("."));

                String type = fileName.substring(fileName.lastIndexOf("."), fileName.length());

				// A 45-character base name with ".pdf" becomes its first 40 characters plus
				// ".pdf".
				if (name.length() > 40) {
                    fileName = name.substring(0, 40) + type;
                }

			} catch (Exception e) {
				DebugLogger.log(Log.DEBUG, "EMMBrowser", e);
			}

			final EMMJSPlugin plugin = mJSManager.getPlugin("fileDownload");
			// The argument is a single-quoted object literal, so both values are escaped to keep
			// quotes in names or URLs from ending the string early.
			final EMMJSMethod method = new EMMJSMethod("fileDownload", "oncallback", "errorcallback", "{'fileName':'" + escapeJsonValue(fileName) + "','url':'" + escapeJsonValue(url) + "'}", "emm");
			if(plugin != null) {
                // When no tip is needed the plugin runs at once. Otherwise it runs only when the
                // dialog's listener is clicked.
                if (!isNeedNetworkTip(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plugin.execute(method);
                    }
                }))
                    plugin.execute(method);
			}
		}
	}

	/**
	 * Keeps the text after the last '/' or '\\', and returns an empty string for null, "." or
	 * "..". For example, "x\\..\\y.doc" becomes "y.doc".
	 */
	private static String getBaseName(String name) {
		if (name == null) {
			return "";
		}
		int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		String base = idx >= 0 ? name.substring(idx + 1) : name;
		if (".".equals(base.trim()) || "..".equals(base.trim())) {
			return "";
		}
		return base;
	}

	private static String escapeJsonValue(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
