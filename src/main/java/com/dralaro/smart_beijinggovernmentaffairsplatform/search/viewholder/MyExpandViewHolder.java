/*
 * Shows the row that tells the user how many further results are hidden in a section.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MyExpandViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.expandTextView)
    TextView expandTextView;

    public MyExpandViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void onBind(String category, int hiddenCount) {
        // The count is inserted into the text, e.g. hiddenCount 3 gives "点击展开剩余3项"; category is
        // not used.
        expandTextView.setText("点击展开剩余" + hiddenCount + "项");
    }
}
