/*
 * Shows the heading of a result section, hiding the heading view entirely when the category text
 * is empty.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MyCategoryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.categoryTextView)
    TextView categoryTextView;

    public MyCategoryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void onBind(String category) {
        // TextUtils.isEmpty treats both null and "" as empty, so either collapses the heading with
        // GONE instead of showing a blank line.
        if (TextUtils.isEmpty(category)) {
            categoryTextView.setVisibility(View.GONE);
        } else {
            categoryTextView.setVisibility(View.VISIBLE);
            categoryTextView.setText(category);
        }
    }
}
