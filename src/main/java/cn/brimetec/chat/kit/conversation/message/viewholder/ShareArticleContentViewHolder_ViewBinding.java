/*
 * Binds the five display views of ShareArticleContentViewHolder by id and type. It attaches a
 * debouncing click listener to ll_all that calls onClickall. unbind nulls every field and detaches
 * the listener. Each lookup throws if the layout lacks its id, so the item layout must contain all
 * six ids.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class ShareArticleContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private ShareArticleContentViewHolder target;

  private View llAllView;

  public ShareArticleContentViewHolder_ViewBinding(final ShareArticleContentViewHolder target,
      View source) {
    // The parent binding runs first, so the inherited views are in place before this holder's own.
    super(target, source);

    this.target = target;

    View view;
    target.tv_articleTitle = Utils.findRequiredViewAsType(source, R.id.tv_articleTitle, "field 'tv_articleTitle'", TextView.class);
    target.tv_article_content = Utils.findRequiredViewAsType(source, R.id.tv_article_content, "field 'tv_article_content'", TextView.class);
    target.iv_articleImage = Utils.findRequiredViewAsType(source, R.id.iv_articleImage, "field 'iv_articleImage'", ImageView.class);
    target.iv_incomeView = Utils.findRequiredViewAsType(source, R.id.iv_incomeView, "field 'iv_incomeView'", ImageView.class);
    target.tv_laiyuantitle = Utils.findRequiredViewAsType(source, R.id.tv_laiyuantitle, "field 'tv_laiyuantitle'", TextView.class);
    // ll_all is fetched once as a plain View for the listener and then cast to LinearLayout for
    // the holder field. The View is kept in llAllView for unbind.
    view = Utils.findRequiredView(source, R.id.ll_all, "field 'll_all' and method 'onClickall'");
    target.ll_all = Utils.castView(view, R.id.ll_all, "field 'll_all'", LinearLayout.class);
    llAllView = view;
    // Quick repeat taps are ignored, so onClickall does not open two article screens for a double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickall(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareArticleContentViewHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_articleTitle = null;
    target.tv_article_content = null;
    target.iv_articleImage = null;
    target.iv_incomeView = null;
    target.tv_laiyuantitle = null;
    target.ll_all = null;

    // Detaching the listener breaks the view's reference back to the holder before the parent
    // unbind runs.
    llAllView.setOnClickListener(null);
    llAllView = null;

    super.unbind();
  }
}
