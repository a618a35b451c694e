/*
 * ProgressFragment subclass that wires the user list. onCreate gets ContactViewModel from the host
 * activity; afterViews binds views, builds the adapter with this fragment as user and header click
 * listener, lets subclasses add header and footer holders, attaches adapter and layout manager,
 * and hides the index bar.
 */
package cn.brimetec.chat.kit.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.viewholder.footer.FooterViewHolder;
import cn.brimetec.chat.kit.widget.ProgressFragment;
import cn.brimetec.chat.kit.widget.QuickIndexBar;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * A list of users with optional header and footer rows and a quick index bar: touching a letter
 * shows it large and scrolls to the first user of that letter. Subclasses fill userListAdapter and
 * take the clicks.
 */
public class BaseUserListFragment extends ProgressFragment implements QuickIndexBar.OnLetterUpdateListener,
        UserListAdapter.OnUserClickListener, UserListAdapter.OnHeaderClickListener {
    @BindView(R.id.usersRecyclerView)
    RecyclerView usersRecyclerView;
    @BindView(R.id.quickIndexBar)
    QuickIndexBar quickIndexBar;
    @BindView(R.id.indexLetterTextView)
    TextView indexLetterTextView;

    protected UserListAdapter userListAdapter;
    protected ContactViewModel contactViewModel;
    private LinearLayoutManager linearLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so fragments in the same activity share one ContactViewModel.
        contactViewModel = ViewModelProviders.of(getActivity()).get(ContactViewModel.class);
    }

    @Override
    protected int contentLayout() {
        // Goes through the public getContentLayoutResId so subclasses can supply another layout;
        // it must still hold the bound ids, or ButterKnife.bind fails.
        return getContentLayoutResId();
    }

    public int getContentLayoutResId() {
        return R.layout.contact_contacts_fragment;
    }

    @Override
    protected void afterViews(View view) {
        ButterKnife.bind(this, view);
        userListAdapter = new UserListAdapter(this);
        userListAdapter.setOnUserClickListener(this);
        userListAdapter.setOnHeaderClickListener(this);
        // Header and footer holders are registered before setAdapter, so they are in place before
        // the adapter is attached.
        initHeaderViewHolders();
        initFooterViewHolders();
        linearLayoutManager = new LinearLayoutManager(getActivity());
        usersRecyclerView.setLayoutManager(linearLayoutManager);
        usersRecyclerView.setAdapter(userListAdapter);
        quickIndexBar.setOnLetterUpdateListener(this);
        // The index bar starts hidden and stays so until showQuickIndexBar(true) is called.
        showQuickIndexBar(false);
    }

    public void showQuickIndexBar(boolean show) {
        quickIndexBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void initHeaderViewHolders() {
    }

    public void initFooterViewHolders() {
    }

    /**
     * Usable only after afterViews, since userListAdapter is null before it.
     */
    protected void addFooterViewHolder(Class<? extends FooterViewHolder> holderClass, int layoutResId, Object value) {
        userListAdapter.addFooterViewHolder(holderClass, layoutResId, value);
    }

    @Override
    public void onUserClick(UIUserInfo userInfo) {
    }

    @Override
    public void onHeaderClick(int index) {
    }

    @Override
    public void onLetterUpdate(String letter) {
        indexLetterTextView.setText(letter);
        indexLetterTextView.setVisibility(View.VISIBLE);
        // Negative when no user falls under the letter; the list then stays put while the letter
        // still shows.
        int position = userListAdapter.getPositionOfCategory(letter);
        if (position >= 0) {
            // Offset 0 puts the letter's first row at the top, not merely in view as
            // scrollToPosition would.
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void onLetterCancel() {
        indexLetterTextView.setVisibility(View.GONE);
    }
}
