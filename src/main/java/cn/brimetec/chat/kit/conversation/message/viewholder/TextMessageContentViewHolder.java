/*
 * Renders a plain or rich text chat message in a conversation row, with an optional quoted-message
 * line. Binding chooses HTML or emoji-aware rendering, installs a link handler, and stores the
 * quote so that a later tap on the reference line can look the quoted message up by uid and open a
 * viewer that matches its content type. Tapping the body either dials it, when it is a phone
 * number, or shows the full text. The "clip" context-menu action copies the text, and
 * contextMenuTitle supplies its label under the same tag.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.annotation.MessageContextMenuItem;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.mm.MMPreviewActivity;
import cn.brimetec.chat.kit.widget.LinkClickListener;
import cn.brimetec.chat.kit.widget.LinkTextViewMovementMethod;
import cn.wildfirechat.message.FileMessageContent;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.PTextMessageContent;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.message.VideoMessageContent;
import cn.wildfirechat.model.QuoteInfo;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.RegexUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share.ShareArticleDetailsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.PreviewFileActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.imepand.BigTextMessageActivity;
import com.lqr.emoji.MoonUtils;

@EnableContextMenu
@MessageContentType({TextMessageContent.class, PTextMessageContent.class})
public class TextMessageContentViewHolder extends NormalMessageContentViewHolder {
    @BindView(R.id.contentTextView)
    TextView contentTextView;
    @BindView(R.id.refTextView)
    TextView refTextView;

    // Quote of the last bound message, written on every onBind and read by onRefClick. That click
    // can only happen while refTextView is visible, which is when this is non-null with a positive
    // uid.
    private QuoteInfo quoteInfo;

    public TextMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message) {
        TextMessageContent textMessageContent = (TextMessageContent) message.message.content;
        String content = textMessageContent.getContent();
        // Text wrapped in angle brackets, such as "<b>hi</b>", is rendered as HTML. Text like "a
        // <b>" or "<b> a" fails the test and takes the emoji path instead.
        if (content.startsWith("<") && content.endsWith(">")) {
            contentTextView.setText(Html.fromHtml(content));
        } else {
            MoonUtils.identifyFaceExpression(fragment.getContext(), contentTextView, ((TextMessageContent) message.message.content).getContent(), 0);
        }
        // Link taps are checked in order. After any "tel:" prefix is dropped, a simple mobile
        // number is dialled. Otherwise a link containing "mailto" goes to Utils.makeWeb, and an
        // http URL opens in ShareArticleDetailsActivity. Any other link does nothing.
        contentTextView.setMovementMethod(new LinkTextViewMovementMethod(new LinkClickListener() {
            @Override
            public boolean onLinkClick(String link) {
                Mlog.d("link:" + link);
                if (RegexUtils.isMobileSimple(link.replace("tel:", ""))) {
                    Utils.makeCall(fragment.getContext(), link.replace("tel:", ""));
                } else if (link.contains("mailto")) {
                    Utils.makeWeb(fragment.getContext(), link);
                } else if (Utils.isHttpUrl(link)) {
                    ShareArticleDetailsActivity.loadUrl(fragment.getContext(), "", link);
                }
                // Returning true for every link, including links no branch matched, reports the
                // tap as handled.
                return true;
            }
        }));

        QuoteInfo quoteInfo = textMessageContent.getQuoteInfo();
        this.quoteInfo = quoteInfo;
        // A zero or negative uid counts as no quote, so the reference line is hidden even when
        // quote info exists.
        if (quoteInfo != null && quoteInfo.getMessageUid() > 0) {
            refTextView.setVisibility(View.VISIBLE);
            refTextView.setText(quoteInfo.getUserDisplayName() + ": " + quoteInfo.getMessageDigest());
        } else {
            refTextView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.contentTextView)
    public void onClick(View v) {
        // Here message is the field inherited from the base class, not an onBind parameter. The
        // same "tel:" stripping as the link handler decides between dialling and opening the whole
        // text in BigTextMessageActivity.
        String content = ((TextMessageContent) message.message.content).getContent();
        if (RegexUtils.isMobileSimple(content.replace("tel:", ""))) {
            Utils.makeCall(fragment.getContext(), content.replace("tel:", ""));
        } else {
            BigTextMessageActivity.loadContent(fragment.getActivity(), content);
        }
    }

    @OnClick(R.id.refTextView)
    public void onRefClick(View v) {
        // The quoted message is fetched from ChatManager by the uid saved in onBind. Nothing
        // happens if it is not found, and content types other than text, video, image and file are
        // ignored.
        Message quoteMsg = ChatManager.Instance().getMessageByUid(quoteInfo.getMessageUid());
        if (quoteMsg != null) {
            MessageContent quoteMsgContent = quoteMsg.content;
            if (quoteMsgContent instanceof TextMessageContent) {
                String content = ((TextMessageContent) quoteMsgContent).getContent();
                BigTextMessageActivity.loadContent(fragment.getActivity(), content);
            } else if (quoteMsgContent instanceof VideoMessageContent) {
                VideoMessageContent videoContent = (VideoMessageContent) quoteMsgContent;
                MMPreviewActivity.previewVideo(fragment.getActivity(), videoContent);
            } else if (quoteMsgContent instanceof ImageMessageContent) {
                ImageMessageContent imageMessageContent = (ImageMessageContent) quoteMsgContent;
                MMPreviewActivity.previewImage(fragment.getActivity(), imageMessageContent);
            } else if (quoteMsgContent instanceof FileMessageContent) {
                Intent intent = new Intent(fragment.getContext(), PreviewFileActivity.class);
                // File quotes pass the whole Message as the "message" extra, so
                // PreviewFileActivity receives the message itself rather than only its content.
                intent.putExtra("message", quoteMsg);
                fragment.getContext().startActivity(intent);
            }
        }
    }

    // The "clip" tag links this menu action to the "复制" label returned by contextMenuTitle.
    @MessageContextMenuItem(tag = "clip", confirm = false, priority = 12)
    public void clip(View itemView, UiMessage message) {
        ClipboardManager cmb = (ClipboardManager) fragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service the copy is skipped silently.
        if (cmb == null) {
            return;
        }
        String text = ((TextMessageContent) message.message.content).getContent();
        // The clip holds the raw content string, so HTML-style text is copied with its markup, not
        // as rendered.
        ClipData clipData = ClipData.newPlainText("messageContent", text);
        cmb.setPrimaryClip(clipData);
    }

    @Override
    public String contextMenuTitle(Context context, String tag) {
        // Tags other than "clip" fall back to the base class titles.
        if ("clip".equals(tag)) {
            return "复制";
        } else {
            return super.contextMenuTitle(context, tag);
        }
    }
}
