/*
 * RecyclerView adapter that shows up to seven FunctionItem logos as center-cropped, rounded images
 * loaded with Glide. The list passed in is kept by reference rather than copied, so later changes
 * to it show after a notify call, and a null list is replaced with an empty one.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.GlideApp;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;

import java.util.ArrayList;
import java.util.List;

public class CommonRvAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<FunctionItem> data = new ArrayList<>();

    private LayoutInflater inflater;

    public CommonRvAdapter(Context context,List<FunctionItem> data) {
        this.context = context;
        if (null != data){
            this.data = data;
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored and onBindViewHolder can cast to
        // AppViewHolder without checking.
        return new AppViewHolder(inflater.inflate(R.layout.item_platform_common_image,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        FunctionItem functionItem = data.get(i);
        // Shows R.mipmap.err_img when the logo cannot be loaded; transforms applies center crop
        // and then corners rounded by 8 pixels, in that order.
        GlideApp.with(context)
                .load(functionItem.logoUrl)
                .centerCrop()
                .transforms(new CenterCrop(),new RoundedCorners(8))
                .error(R.mipmap.err_img)
                .into(holder.iv);
    }

    // shows at most 7 items
    @Override
    public int getItemCount() {
        // For a list of 10 items this returns 7, so positions 7 to 9 are never bound; for 3 items
        // it returns 3.
        return data.size()<=7?data.size():7;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv;

        public AppViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
