/*
 * Detail page for a channel conversation. onCreateView reads the ConversationInfo from the
 * arguments, fills the name, description and portrait from ChatManager's channel info, and wires
 * the pin and mute switches straight to ChatManager. The listen toggle asks ChatManager to flip
 * the channel's listen state, and showListenState refreshes the controls only when that succeeds.
 * clearMessage and showChannelQRCode read conversationInfo, which is set in onCreateView, so they
 * must run after the view exists.
 */
package cn.brimetec.chat.kit.conversation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.bumptech.glide.Glide;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 频道详情（较早的版本，ChannelConversationInfoNewFragment 另带文章列表）：频道资料、关注、置顶、免打扰、
 * 频道二维码、清空聊天记录。
 */
public class ChannelConversationInfoFragment extends Fragment {
    @BindView(R.id.portraitImageView)
    ImageView portraitImageView;
    @BindView(R.id.stickTopSwitchButton)
    SwitchButton stickTopSwitchButton;
    @BindView(R.id.silentSwitchButton)
    SwitchButton silentSwitchButton;
    @BindView(R.id.channelNameOptionItemView)
    OptionItemView channelNameOptionItemView;
    @BindView(R.id.channelDescOptionItemView)
    OptionItemView channelDescOptionItemView;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_shortmsg)
    TextView tv_shortmsg;
    @BindView(R.id.tv_enterChannel)
    TextView tv_enterChannel;
    @BindView(R.id.ll_hasEnterChannel)
    LinearLayout ll_hasEnterChannel;
    @BindView(R.id.tv_noFocues)
    TextView tv_noFocues;
    @BindView(R.id.rl_recommend)
    RelativeLayout rl_recommend;

    private ConversationInfo conversationInfo;

    /**
     * Stores the conversation under the "conversationInfo" key, which onCreateView reads back. A
     * fragment made with the plain constructor would have null arguments and fail there.
     */
    public static ChannelConversationInfoFragment newInstance(ConversationInfo conversationInfo) {
        ChannelConversationInfoFragment fragment = new ChannelConversationInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("conversationInfo", conversationInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversation_info_channel_fragment, container, false);
        ButterKnife.bind(this, view);
        // Arguments are read here and not earlier, so every later method relies on onCreateView
        // having run first.
        conversationInfo = getArguments().getParcelable("conversationInfo");
        ChannelInfo channelInfo = ChatManager.Instance().getChannelInfo(conversationInfo.conversation.target, false);
        // When ChatManager returns no channel info, the header and option rows keep their layout
        // defaults. The switches and buttons below are still wired.
        if (channelInfo != null) {
            tv_name.setText(channelInfo.name);
            tv_shortmsg.setText(channelInfo.desc);
            channelNameOptionItemView.setDesc(channelInfo.name);
            channelDescOptionItemView.setDesc(channelInfo.desc);
            Glide.with(this).load(channelInfo.portrait).placeholder(R.mipmap.avatar_def).into(portraitImageView);
        }
        // The saved states are applied before the listeners are attached, so restoring them does
        // not call setConversationTop or setConversationSilent back.
        stickTopSwitchButton.setCheckedImmediately(conversationInfo.isTop);
        silentSwitchButton.setCheckedImmediately(conversationInfo.isSilent);
        stickTopSwitchButton.setOnCheckedChangeListener((button, checked) ->
                ChatManager.Instance().setConversationTop(conversationInfo.conversation, checked));
        silentSwitchButton.setOnCheckedChangeListener((button, checked) ->
                ChatManager.Instance().setConversationSilent(conversationInfo.conversation, checked));
        showListenState();
        tv_noFocues.setOnClickListener(v -> {
            // The requested state is the inverse of what ChatManager reports now. On failure
            // onFail does nothing, so the page keeps showing the old state.
            boolean listen = !ChatManager.Instance().isListenedChannel(conversationInfo.conversation.target);
            ChatManager.Instance().listenChannel(conversationInfo.conversation.target, listen, new GeneralCallback() {
                @Override
                public void onSuccess() {
                    // Rereads the state from ChatManager instead of keeping a local flag.
                    showListenState();
                }

                @Override
                public void onFail(int errorCode) {
                }
            });
        });
        tv_enterChannel.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ConversationActivity.class);
            intent.putExtra("conversation", conversationInfo.conversation);
            // The title passed on is whatever tv_name shows: the channel name, or the layout
            // default when no channel info was found.
            intent.putExtra("conversationTitle", tv_name.getText().toString());
            startActivity(intent);
        });
        return view;
    }

    private void showListenState() {
        boolean listened = ChatManager.Instance().isListenedChannel(conversationInfo.conversation.target);
        // The enter-channel area is visible only while the channel is listened.
        ll_hasEnterChannel.setVisibility(listened ? View.VISIBLE : View.GONE);
        tv_noFocues.setText(listened ? "不再关注" : "关注该公众号");
    }

    void clearMessage() {
        new AlertDialog.Builder(getContext())
                .setMessage("确定清空聊天记录?")
                .setNegativeButton("取消", null)
                .setPositiveButton("清空", (dialog, which) -> ChatManager.Instance().clearMessages(conversationInfo.conversation))
                .show();
    }

    // 以频道 id 生成的二维码
    void showChannelQRCode() {
        // Side of the square bitmap in pixels, which is 200 dp scaled by screen density. For
        // example, 200 × 3.0 gives 600 px on a density-3 screen.
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        // RGB_565 carries no alpha, which is enough for black and white modules.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        try {
            // Encodes the conversation target, which is the channel id. The loop then reads size ×
            // size cells of the matrix, one per bitmap pixel.
            BitMatrix matrix = new QRCodeWriter().encode(conversationInfo.conversation.target, BarcodeFormat.QR_CODE, size, size);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            // If encoding fails, no dialog is shown at all.
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        new AlertDialog.Builder(getContext()).setTitle(tv_name.getText()).setView(imageView).setPositiveButton("确定", null).show();
    }
}
