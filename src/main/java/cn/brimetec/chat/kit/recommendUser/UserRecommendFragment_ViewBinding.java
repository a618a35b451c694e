package cn.brimetec.chat.kit.recommendUser;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class UserRecommendFragment_ViewBinding implements Unbinder {
  private UserRecommendFragment target;

  @UiThread
  public UserRecommendFragment_ViewBinding(UserRecommendFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so layout
    // mismatches fail here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyLinearLayout = Utils.findRequiredViewAsType(source, R.id.emptyLinearLayout, "field 'emptyLinearLayout'", LinearLayout.class);
    target.noRecommendFriendLinearLayout = Utils.findRequiredViewAsType(source, R.id.noRecommendFriendLinearLayout, "field 'noRecommendFriendLinearLayout'", LinearLayout.class);
    target.tv_massSelect = Utils.findRequiredViewAsType(source, R.id.tv_massSelect, "field 'tv_massSelect'", TextView.class);
    target.ed_username = Utils.findRequiredViewAsType(source, R.id.ed_username, "field 'ed_username'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRecommendFragment target = this.target;
    // Unbinding twice throws. The fields are nulled so the fragment holds no views after unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyLinearLayout = null;
    target.noRecommendFriendLinearLayout = null;
    target.tv_massSelect = null;
    target.ed_username = null;
  }
}
