/*
 * Renders a schedule chat message and opens the schedule screen when the row is tapped. onBind
 * parses the message's JSON extra into a schedule list item with Gson, shows its title and begin
 * time, and styles the source label by the item's status. The parsed item stays in a field for the
 * click handler to pass on. Because a view holder is reused across rows, the label's original text
 * and colours are captured once and restored, and strike-through is cleared, before any status
 * styling is applied.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.bean.MyScheduleBean;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.ScheduleMessageContent;

import com.google.gson.Gson;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.AddScheduleActivity;

@MessageContentType(ScheduleMessageContent.class)
@EnableContextMenu
public class ScheduleContentViewHolder extends NormalMessageContentViewHolder {
    /**
     * Written by onBind and read by onRetryClick, so a click sends whichever item the holder last
     * parsed.
     */
    private MyScheduleBean.DataBean.ListBean listBean;
    /**
     * The label's text and colours as they came from the layout, captured on the first bind so
     * that later binds can undo cancelled or changed styling.
     */
    private CharSequence defaultLabelText;
    private ColorStateList defaultLabelColors;


    public ScheduleContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @BindView(R.id.ll_all)
    LinearLayout ll_all;
    @BindView(R.id.tv_rc_content)
    TextView tv_rc_content;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_laiyuantitle)
    TextView tv_laiyuantitle;

    @Override
    public void onBind(final UiMessage message) {
        ScheduleMessageContent messageContent = (ScheduleMessageContent) message.message.content;
        String extra = messageContent.extra;
        // Any exception from parsing or from reading the item's fields is only logged, which
        // leaves the views as they were set up to that point.
        try {
            Gson gson = new Gson();
            listBean = gson.fromJson(extra, MyScheduleBean.DataBean.ListBean.class);
            tv_rc_content.setText(listBean.getTitle());
            tv_time.setText(listBean.getBeginTime());
            // This is captured only once, before any status styling runs; capturing it on a later
            // bind could save a cancelled label as the default.
            if (defaultLabelText == null) {
                defaultLabelText = tv_laiyuantitle.getText();
                defaultLabelColors = tv_laiyuantitle.getTextColors();
            }
            // Masking with the inverted flag removes only strike-through and keeps the other paint
            // flags, so a recycled row that once showed a cancelled item is drawn plain again.
            tv_rc_content.setPaintFlags(tv_rc_content.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            tv_time.setPaintFlags(tv_time.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            tv_laiyuantitle.setText(defaultLabelText);
            tv_laiyuantitle.setTextColor(defaultLabelColors);
            // Status 3 strikes through the title and time and shows a gray cancelled label, and
            // status 4 shows a blue changed label. Any other status keeps the defaults restored
            // just above.
            if (listBean.getStatus() == 3) {
                tv_rc_content.setPaintFlags(tv_rc_content.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tv_time.setPaintFlags(tv_time.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tv_laiyuantitle.setText("已取消");
                tv_laiyuantitle.setTextColor(fragment.getResources().getColor(R.color.gray));
            } else if (listBean.getStatus() == 4) {
                tv_laiyuantitle.setText("已变更");
                tv_laiyuantitle.setTextColor(fragment.getResources().getColor(R.color.dialog_blue));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void highlightItem(View itemView, final UiMessage message) {

        // The fade goes from 0.4 to 0.2 alpha over 500 ms and repeats twice, so it runs three
        // times, about 1.5 s in all.
        Animation animation = new AlphaAnimation(0.4f, 0.2f);
        itemView.setBackgroundColor(itemView.getResources().getColor(R.color.colorPrimary));
        animation.setRepeatCount(2);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the flash ends, the background is removed and the message's focus flag is
                // cleared.
                itemView.setBackground(null);
                message.isFocus = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        itemView.startAnimation(animation);
    }

    /**
     * ButterKnife binds this to clicks on the whole row. It opens AddScheduleActivity with the
     * parsed item under "data" and a "checkflag" extra.
     */
    @Override
    @OnClick(R.id.ll_all)
    public void onRetryClick(View itemView) {
        Intent intent = new Intent(fragment.getContext(), AddScheduleActivity.class);
        intent.putExtra("data", listBean);
        intent.putExtra("checkflag", "checkflag");
        fragment.startActivity(intent);
    }

    /**
     * Returns true for every message, so schedule messages can always be checked.
     */
    @Override
    public boolean checkable(UiMessage message) {
        return true;
    }


}
