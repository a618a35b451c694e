/*
 * Binds the booking card's view fields to a MeetingRoomBookContentViewHolder. The constructor
 * first lets the parent binding fill the base holder's views, then looks up each card view by id
 * and assigns it to the holder. unbind reverses this by nulling the same fields and then handing
 * over to the parent. The holder stays in target until unbind, which may run only once.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MeetingRoomBookContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  /**
   * Non-null from construction until unbind. Null marks the bindings as already cleared.
   */
  private MeetingRoomBookContentViewHolder target;

  public MeetingRoomBookContentViewHolder_ViewBinding(MeetingRoomBookContentViewHolder target,
      View source) {
    // The parent binding runs first, so the base holder's views are set before the card's own.
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, if the layout lacks that id or the view has another
    // type. The card layout must therefore contain every id listed here.
    target.tv_meeting_title = Utils.findRequiredViewAsType(source, R.id.tv_meeting_title, "field 'tv_meeting_title'", TextView.class);
    target.tv_meeting_statue = Utils.findRequiredViewAsType(source, R.id.tv_meeting_statue, "field 'tv_meeting_statue'", TextView.class);
    target.tv_meetingRoom_name = Utils.findRequiredViewAsType(source, R.id.tv_meetingRoom_name, "field 'tv_meetingRoom_name'", TextView.class);
    target.tv_meetingName =Utils.findRequiredViewAsType(source, R.id.tv_meetingName, "field 'tv_meetingName'", TextView.class);
    target.tv_meetingTime = Utils.findRequiredViewAsType(source, R.id.tv_meetingTime, "field 'tv_meetingTime'", TextView.class);
    target.tv_applyUser = Utils.findRequiredViewAsType(source, R.id.tv_applyUser, "field 'tv_applyUser'", TextView.class);

    target.ll_changeAfter = Utils.findRequiredViewAsType(source, R.id.ll_changeAfter, "field 'll_changeAfter'", LinearLayout.class);
    target.tv_meetingRoom_name_After = Utils.findRequiredViewAsType(source, R.id.tv_meetingRoom_name_After, "field 'tv_meetingRoom_name_After'", TextView.class);
    target.tv_meetingName_After = Utils.findRequiredViewAsType(source, R.id.tv_meetingName_After, "field 'tv_meetingName_After'", TextView.class);
    target.tv_meetingTime_After = Utils.findRequiredViewAsType(source, R.id.tv_meetingTime_After, "field 'tv_meetingTime_After'", TextView.class);
    target.tv_applyUser_After = Utils.findRequiredViewAsType(source, R.id.tv_applyUser_After, "field 'tv_applyUser_After'", TextView.class);
    target.rl_goDetails = Utils.findRequiredViewAsType(source, R.id.rl_goDetails, "field 'rl_goDetails'", RelativeLayout.class);

    target.ll_changeBefore = Utils.findRequiredViewAsType(source, R.id.ll_changeBefore, "field 'll_changeBefore'", LinearLayout.class);
    target.tv_changeBefore =Utils.findRequiredViewAsType(source, R.id.tv_changeBefore, "field 'tv_changeBefore'", TextView.class);
    target.tv_changeAfter = Utils.findRequiredViewAsType(source, R.id.tv_changeAfter, "field 'tv_changeAfter'", TextView.class);
    target.ll_all = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);




  }

  @Override
  public void unbind() {
    MeetingRoomBookContentViewHolder target = this.target;
    // Refuses a second unbind instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Nulling each view field drops the holder's references into the item's view tree.
    target.tv_meeting_title = null;
    target.tv_meeting_statue = null;
    target.tv_meetingRoom_name = null;
    target.tv_meetingName = null;
    target.tv_meetingTime = null;
    target.tv_applyUser = null;

    target.ll_changeAfter = null;
    target.tv_meetingRoom_name_After = null;
    target.tv_meetingName_After = null;
    target.tv_meetingTime_After = null;
    target.tv_applyUser_After = null;
    target.rl_goDetails = null;

    target.ll_changeBefore = null;
    target.tv_changeBefore = null;
    target.tv_changeAfter = null;
    target.ll_all = null;





    // The parent is unbound last, so its fields are cleared after this class's own.
    super.unbind();
  }
}
