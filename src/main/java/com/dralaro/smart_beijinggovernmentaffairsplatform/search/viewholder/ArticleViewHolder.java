/*
 * Holds the views of one article row in a search result list and fills its name and department
 * text from an ArticleBean; the fragment is only stored here.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.bean.ArticleBean;

public class ArticleViewHolder extends RecyclerView.ViewHolder {
    private Fragment fragment;

    @BindView(R.id.portraitImageView)
    protected ImageView portraitImageView;
    @BindView(R.id.nameTextView)
    protected TextView nameTextView;
    @BindView(R.id.tv_deptName)
    protected TextView deptName;

    public ArticleViewHolder(Fragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;

        // Binding must follow super(itemView) so the row's views exist; until it runs, the
        // annotated fields stay null.
        ButterKnife.bind(this, itemView);
    }

    /**
     * The category argument and portraitImageView are not touched here, so a recycled row keeps
     * whatever image it showed before.
     */
    public void onBind(String category, ArticleBean contact) {
        nameTextView.setText(contact.getArticleName());
        deptName.setText(contact.getDeptName());
    }
}
