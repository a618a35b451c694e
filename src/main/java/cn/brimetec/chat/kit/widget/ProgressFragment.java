/*
 * Base fragment that places a subclass layout in a container beside a loading indicator and starts
 * in the loading state. onCreateView inflates the shared frame, adds the content, switches to
 * loading and then calls afterViews with the content view. The subclass calls showContent once its
 * data is ready. showLoading and showContent only work after onCreateView has run.
 */
package cn.brimetec.chat.kit.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * 先显示加载中，子类的内容（contentLayout()）准备好后调用 showContent() 显示。
 * 视图创建后调用 afterViews(内容视图)。
 */
public abstract class ProgressFragment extends Fragment {
    private View loadingView;
    private View contentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_fragment, container, false);
        loadingView = view.findViewById(R.id.loadingProgressBar);
        FrameLayout contentContainer = view.findViewById(R.id.progressContentFrameLayout);
        // Inflated with the container as parent so it gets the right layout params, but not
        // attached; it is added on the next line.
        contentView = inflater.inflate(contentLayout(), contentContainer, false);
        contentContainer.addView(contentView);
        showLoading();
        // afterViews runs after showLoading, so the content is still hidden while the subclass
        // binds it.
        afterViews(contentView);
        return view;
    }

    protected abstract int contentLayout();

    protected void afterViews(View view) {
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    public void showContent() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    // 页面当前对用户可见
    public boolean isShow() {
        // All three must hold: attached to an activity, not hidden by a fragment transaction, and
        // not marked invisible through the user-visible hint.
        return isAdded() && !isHidden() && getUserVisibleHint();
    }

    // 返回键：返回 true 表示页面自己处理了（例如网页后退），宿主不再处理
    public boolean onpresssback() {
        return false;
    }
}
