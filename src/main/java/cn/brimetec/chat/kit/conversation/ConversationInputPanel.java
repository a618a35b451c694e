/*
 * Bottom input area of a conversation. It has a text field that swaps the "+" extension button for
 * a send button when it holds text, a voice toggle, and emotion and extension panels that open and
 * close through the InputAwareLayout given to init. init must run before setupConversation, which
 * binds the extension manager to the conversation and fills the paged extension grid. A quoted
 * message stays in quoteInfo until the next text is sent, the quote is dismissed or another
 * conversation is set up.
 */
package cn.brimetec.chat.kit.conversation;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.conversation.ext.core.ConversationExt;
import cn.brimetec.chat.kit.conversation.ext.core.ConversationExtManager;
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.brimetec.chat.kit.widget.InputAwareLayout;
import cn.brimetec.chat.kit.widget.KeyboardHeightFrameLayout;
import cn.brimetec.chat.kit.widget.ViewPagerFixed;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.QuoteInfo;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.lqr.emoji.EmotionLayout;

import java.util.List;

/**
 * 会话页面底部的输入面板：文字输入（有文字时显示发送按钮，否则显示"+"）、表情面板、扩展面板（"+"），
 * 以及引用消息的提示条。
 */
public class ConversationInputPanel extends FrameLayout {
    /**
     * The extension grid holds 8 items per page in rows of 4, so each full page has two rows.
     */
    private static final int EXTS_PER_PAGE = 8;
    private static final int EXTS_PER_ROW = 4;

    @BindView(R.id.inputContainerLinearLayout)
    LinearLayout inputContainerLinearLayout;
    @BindView(R.id.disableInputTipTextView)
    TextView disableInputTipTextView;
    @BindView(R.id.audioImageView)
    ImageView audioImageView;
    @BindView(R.id.audioButton)
    Button audioButton;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.emotionImageView)
    ImageView emotionImageView;
    @BindView(R.id.extImageView)
    ImageView extImageView;
    @BindView(R.id.sendButton)
    Button sendButton;
    @BindView(R.id.emotionContainerFrameLayout)
    KeyboardHeightFrameLayout emotionContainerFrameLayout;
    @BindView(R.id.emotionLayout)
    EmotionLayout emotionLayout;
    @BindView(R.id.extContainerContainerLayout)
    KeyboardHeightFrameLayout extContainerFrameLayout;
    @BindView(R.id.conversationExtViewPager)
    ViewPagerFixed extViewPager;
    @BindView(R.id.refRelativeLayout)
    RelativeLayout refRelativeLayout;
    @BindView(R.id.refEditText)
    EditText refEditText;

    private ConversationFragment fragment;
    private InputAwareLayout rootLinearLayout;
    private MessageViewModel messageViewModel;
    private Conversation conversation;
    private QuoteInfo quoteInfo;
    /**
     * Owns the extensions shown in the grid. Their clicks and activity results go through it.
     */
    private final ConversationExtManager extManager = new ConversationExtManager();

    public ConversationInputPanel(@NonNull Context context) {
        this(context, null);
    }

    public ConversationInputPanel(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.conversation_input_panel, this, true);
        // The panel is both the binding target and the view root.
        ButterKnife.bind(this, this);
    }

    public void init(ConversationFragment fragment, InputAwareLayout rootLinearLayout, MessageViewModel messageViewModel) {
        this.fragment = fragment;
        this.rootLinearLayout = rootLinearLayout;
        this.messageViewModel = messageViewModel;
    }

    public void setupConversation(Conversation conversation) {
        this.conversation = conversation;
        // Extensions are rebound for each conversation and the pager gets a new adapter. Any quote
        // from the previous conversation is dropped.
        extManager.onBind(fragment, messageViewModel, conversation);
        extViewPager.setAdapter(new ExtPagerAdapter(extManager.getExts()));
        clearQuote();
    }

    void showRecordPanel() {
        // A hidden audio button means text mode, so this call switches to voice; calling it again
        // switches back to text.
        boolean recording = audioButton.getVisibility() != View.VISIBLE;
        audioButton.setVisibility(recording ? View.VISIBLE : View.GONE);
        editText.setVisibility(recording ? View.GONE : View.VISIBLE);
        if (recording) {
            // Entering voice mode closes the keyboard and any open panel.
            collapse();
        }
    }

    void onInputTextChanged(CharSequence s, int start, int before, int count) {
    }

    void afterInputTextChanged(Editable editable) {
        // Whitespace counts as text here, which shows the send button, while sendMessage ignores
        // whitespace-only input.
        boolean hasText = !TextUtils.isEmpty(editable);
        sendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        extImageView.setVisibility(hasText ? View.GONE : View.VISIBLE);
    }

    void onEmotionImageViewClick() {
        togglePanel(emotionContainerFrameLayout);
    }

    void onExtImageViewClick() {
        togglePanel(extContainerFrameLayout);
    }

    private void togglePanel(View panel) {
        // Tapping the button of the panel already open returns to the soft keyboard. Otherwise
        // that panel opens in place of whatever was showing.
        if (rootLinearLayout.getCurrentPanel() == panel) {
            rootLinearLayout.showSoftkey(editText);
        } else {
            rootLinearLayout.show(editText, panel);
        }
    }

    // 收起软键盘和面板
    public void collapse() {
        rootLinearLayout.hideAttachedInput(editText);
    }

    void sendMessage() {
        String text = editText.getText().toString();
        // Whitespace-only text is not sent. Otherwise the text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        TextMessageContent content = new TextMessageContent(text);
        if (quoteInfo != null) {
            content.setQuoteInfo(quoteInfo);
        }
        // The field and quote are cleared after sending, so a quote rides along with exactly one
        // message.
        messageViewModel.sendMessage(conversation, content);
        editText.setText("");
        clearQuote();
    }

    // 引用一条消息，随下一条文字消息发出
    public void quoteMessage(Message message) {
        // Replaces any earlier quote. The preview shows the quoted sender and a digest, and the
        // keyboard opens for the reply.
        quoteInfo = new QuoteInfo(message);
        refEditText.setText(quoteInfo.getUserDisplayName() + ": " + quoteInfo.getMessageDigest());
        refRelativeLayout.setVisibility(View.VISIBLE);
        rootLinearLayout.showSoftkey(editText);
    }

    void onClearRefImageButtonClick() {
        clearQuote();
    }

    private void clearQuote() {
        quoteInfo = null;
        refEditText.setText("");
        refRelativeLayout.setVisibility(View.GONE);
    }

    // 扩展打开的页面的结果；返回 true 表示已由扩展处理
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return extManager.onActivityResult(requestCode, resultCode, data);
    }

    private class ExtPagerAdapter extends PagerAdapter {
        private final List<ConversationExt> exts;

        ExtPagerAdapter(List<ConversationExt> exts) {
            this.exts = exts;
        }

        @Override
        public int getCount() {
            // Ceiling division: 9 extensions give (9 + 7) / 8 = 2 pages, 8 give 1, and none give
            // 0.
            return (exts.size() + EXTS_PER_PAGE - 1) / EXTS_PER_PAGE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            LinearLayout row = null;
            // Page p covers indices from 8p up to, but not including, min(size, 8p + 8). For
            // example, page 1 of 10 extensions holds indices 8 and 9.
            int end = Math.min(exts.size(), (position + 1) * EXTS_PER_PAGE);
            for (int i = position * EXTS_PER_PAGE; i < end; i++) {
                // Each page starts at a multiple of 8, which is also a multiple of 4, so the first
                // index of a page always opens a row and row is set before its first use.
                if ((i % EXTS_PER_ROW) == 0) {
                    row = new LinearLayout(getContext());
                    // A weight sum of 4 with weight 1 per item keeps each item a quarter of the
                    // row wide, even when the last row is not full.
                    row.setWeightSum(EXTS_PER_ROW);
                    page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                row.addView(extItemView(exts.get(i)), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            container.addView(page);
            return page;
        }

        private View extItemView(ConversationExt ext) {
            // Inflated without a parent; the layout params come from the row's addView call.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.conversation_ext_item, null);
            ((ImageView) item.findViewById(R.id.extIconImageView)).setImageResource(ext.iconResId());
            ((TextView) item.findViewById(R.id.extTitleTextView)).setText(ext.title(getContext()));
            // A click hands the extension, this panel and the current conversation to the manager.
            item.setOnClickListener(v -> extManager.onExtClick(ext, ConversationInputPanel.this, conversation));
            return item;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are built fresh in instantiateItem, so removing the view here is all that is
            // needed.
            container.removeView((View) object);
        }
    }
}
