package cn.brimetec.chat.kit;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * 聊天界面组件各页面的基类：顶部为 Toolbar（标题居中，默认带返回键），其下为子类 contentLayout() 的布局。
 * 顺序为 beforeViews() → 设置布局并绑定视图 → afterViews()；menu() 不为 0 时加载该菜单，之后调用 afterMenus(menu)。
 */
public abstract class WfcBaseActivity extends AppCompatActivity {
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.toolbarTitleTextView)
    protected TextView titleTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 页面使用自己的 Toolbar，不要窗口自带的标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        beforeViews();
        setContentView(R.layout.wfc_base_activity);
        getLayoutInflater().inflate(contentLayout(), findViewById(R.id.wfcContentFrameLayout), true);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeMenuItem());
        titleTextView.setText(getTitle());
        afterViews();
    }

    protected abstract int contentLayout();

    protected void beforeViews() {
    }

    protected void afterViews() {
    }

    // 0 表示没有菜单
    protected int menu() {
        return 0;
    }

    protected void afterMenus(Menu menu) {
    }

    protected boolean showHomeMenuItem() {
        return true;
    }

    public void setTitleText(String title) {
        setTitle(title);
        titleTextView.setText(title);
    }

    public TextView getTitleView() {
        return titleTextView;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu() != 0) {
            getMenuInflater().inflate(menu(), menu);
        }
        afterMenus(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
