/*
 * Confirmation view for forwarding or sharing. It shows the target's name and avatar, a text or
 * image preview of what will be sent, and an input whose text callers read back with getEditText.
 * Every bind variant goes through bind, which resets the preview to text mode, so bindImg must
 * switch visibility after calling it.
 */
package cn.brimetec.chat.kit.conversation.forward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wildfirechat.message.ImageMessageContent;

import com.bumptech.glide.Glide;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.ShareArticleBean;

import java.io.File;
import java.util.List;

/**
 * 转发、分享前的确认内容：发给谁（头像、名字）、要发的内容，以及可附带的留言。
 */
public class ForwardPromptView extends LinearLayout {
    private final ImageView portraitImageView;
    private final TextView nameTextView;
    private final TextView contentTextView;
    private final ImageView contentImageView;
    /**
     * Optional note typed by the user; empty text means no note is sent.
     */
    private final EditText editText;

    public ForwardPromptView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.forward_prompt_view, this, true);
        portraitImageView = findViewById(R.id.portraitImageView);
        nameTextView = findViewById(R.id.nameTextView);
        contentTextView = findViewById(R.id.contentTextView);
        contentImageView = findViewById(R.id.contentImageView);
        editText = findViewById(R.id.editText);
    }

    public void bind(String name, String portrait, String content) {
        nameTextView.setText(name);
        Glide.with(getContext()).load(portrait).placeholder(R.mipmap.avatar_def).into(portraitImageView);
        contentTextView.setText(content);
        // Resetting visibility here lets a reused view switch from an image preview back to text.
        contentTextView.setVisibility(VISIBLE);
        contentImageView.setVisibility(GONE);
    }

    public void sharebind(String name, String portrait, ShareArticleBean article) {
        // Articles and URLs both preview as "[链接]" followed by the title or the address.
        bind(name, portrait, "[链接]" + article.getTitle());
    }

    public void shareUrlbind(String name, String portrait, String url) {
        bind(name, portrait, "[链接]" + url);
    }

    public void shareFilebind(String name, String portrait, List<String> paths) {
        StringBuilder files = new StringBuilder();
        for (String path : paths) {
            // A newline goes before every name except the first, so paths "/a/x.pdf" and
            // "/b/y.doc" give "[文件]x.pdf" and "[文件]y.doc" on two lines. An empty list gives empty
            // text.
            files.append(files.length() == 0 ? "" : "\n").append("[文件]").append(new File(path).getName());
        }
        bind(name, portrait, files.toString());
    }

    public void bindImg(String name, String portrait, ImageMessageContent content) {
        // Called with null text only to set name and avatar; the text view is hidden right after.
        bind(name, portrait, null);
        contentTextView.setVisibility(GONE);
        contentImageView.setVisibility(VISIBLE);
        // A ready thumbnail shows at once; otherwise Glide loads the local file when localPath is
        // set, or else the remote URL.
        if (content.getThumbnail() != null) {
            contentImageView.setImageBitmap(content.getThumbnail());
        } else {
            Glide.with(getContext()).load(content.localPath != null ? content.localPath : content.remoteUrl).into(contentImageView);
        }
    }

    // 留言
    public String getEditText() {
        return editText.getText().toString();
    }
}
