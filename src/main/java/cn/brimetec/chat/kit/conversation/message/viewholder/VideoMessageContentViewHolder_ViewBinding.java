/*
 * Wires a VideoMessageContentViewHolder to its item view in the ButterKnife style. The constructor
 * looks up the thumbnail, play icon and time label into the holder's fields and makes a click
 * anywhere on videoContentLayout call play(). unbind() undoes all of this and may run only once
 * per binding.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.widget.BubbleImageView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class VideoMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private VideoMessageContentViewHolder target;

  /**
   * Kept only so unbind() can detach the click listener, because the holder has no field of its
   * own for this layout.
   */
  private View videoContentLayout;

  public VideoMessageContentViewHolder_ViewBinding(final VideoMessageContentViewHolder target,
      View source) {
    // The parent binding runs first, so the fields it fills are already set before these lookups
    // run.
    super(target, source);

    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", BubbleImageView.class);
    target.playImageView = Utils.findRequiredViewAsType(source, R.id.playImageView, "field 'playImageView'", ImageView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.videoContentLayout, "method 'play'");
    videoContentLayout = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled, so a quick double tap starts play() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
  }

  @Override
  public void unbind() {
    VideoMessageContentViewHolder target = this.target;
    // A second unbind() fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.playImageView = null;
    target.time_tv = null;

    videoContentLayout.setOnClickListener(null);
    videoContentLayout = null;

    super.unbind();
  }
}
