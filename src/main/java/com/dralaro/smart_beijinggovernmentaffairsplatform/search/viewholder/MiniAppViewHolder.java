/*
 * Holds one mini-app row in search results and shows its name and logo from a FunctionItem; the
 * fragment is kept but not read here.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;

public class MiniAppViewHolder extends RecyclerView.ViewHolder {
    private Fragment fragment;

    @BindView(R.id.portraitImageView)
    protected PortraitView portraitImageView;
    @BindView(R.id.nameTextView)
    protected TextView nameTextView;

    public MiniAppViewHolder(Fragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;

        ButterKnife.bind(this, itemView);
    }

    /**
     * Name and logo come straight from the item's public appName and logoUrl fields;
     * PortraitView.setImage does the image loading.
     */
    public void onBind(FunctionItem functionItem) {
        nameTextView.setText(functionItem.appName);

        portraitImageView.setImage(functionItem.logoUrl);
    }
}
