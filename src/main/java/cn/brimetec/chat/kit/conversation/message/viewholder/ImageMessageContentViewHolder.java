/*
 * Displays an image message in a bubble sized from the original image dimensions. The image loads
 * from the local file when it exists, otherwise from the remote URL, and the embedded thumbnail
 * shows in the meantime. Tapping opens the shared media preview through the superclass's
 * previewMM. Send-status updates drive the bubble's progress overlay for outgoing images.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.widget.BubbleImageView;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.MessageDirection;
import cn.wildfirechat.message.core.MessageStatus;
import cn.wildfirechat.utils.WeChatImageUtils;

import com.blankj.utilcode.util.FileUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

@EnableContextMenu
@MessageContentType({ImageMessageContent.class})
public class ImageMessageContentViewHolder extends MediaMessageContentViewHolder {
    private static final String TAG = "ImageMessageContentView";

    @BindView(R.id.imageView)
    BubbleImageView imageView;

    // Path or URL chosen in the last onBind, kept so the tap handler can log what is displayed.
    private String imagePath;

    public ImageMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message) {
        ImageMessageContent imageMessageContent = (ImageMessageContent) message.message.content;
        Bitmap thumbnail = imageMessageContent.getThumbnail();

        // The helper returns a width and height pair derived from the original size; the int casts
        // drop any fraction.
        int[] size = WeChatImageUtils.getImageSizeByOrgSizeToWeChat((int) imageMessageContent.getImageWidth(), (int) imageMessageContent.getImageHeight());
        // A zero or negative result, for example when the original size is unknown, falls back to
        // a 200-by-200-pixel box.
        int width = size[0] > 0 ? size[0] : 200;
        int height = size[1] > 0 ? size[1] : 200;
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;

        // 本地文件存在时优先使用本地路径，否则使用远程地址
        if(FileUtils.isFileExists(imageMessageContent.localPath)){
            imagePath = imageMessageContent.localPath;
        }else{
            imagePath = imageMessageContent.remoteUrl;
        }
        // loadMedia shows the thumbnail, or the placeholder when there is none, until the full
        // image arrives.
        loadMedia(thumbnail, imagePath, imageView);
    }

    @OnClick(R.id.imageView)
    void preview() {
        Log.e(TAG,"imagePath="+imagePath);
        previewMM();
    }

    @Override
    protected void setSendStatus(Message message) {
        super.setSendStatus(message);
        // Only image content changes the overlay; other content gets the superclass behaviour
        // alone.
        if (message.content instanceof ImageMessageContent) {
            boolean sending = message.direction == MessageDirection.Send;
            if (sending) {
                // While sending, the bubble shows the bound UiMessage's progress as a percentage
                // with a shadow; failure and success both hide the overlay, and any other status
                // leaves it as it was.
                if (message.status == MessageStatus.Sending) {
                    imageView.setPercent(this.message.progress);
                    imageView.setProgressVisible(true);
                    imageView.showShadow(true);
                } else if (message.status == MessageStatus.Send_Failure) {
                    imageView.setProgressVisible(false);
                    imageView.showShadow(false);
                } else if (message.status == MessageStatus.Sent) {
                    imageView.setProgressVisible(false);
                    imageView.showShadow(false);
                }
            } else {
                // Received images never show the overlay.
                imageView.setProgressVisible(false);
                imageView.showShadow(false);
            }
        }
    }
}
