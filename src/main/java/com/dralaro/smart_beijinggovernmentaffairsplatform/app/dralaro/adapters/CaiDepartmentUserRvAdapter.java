/*
 * Binds DepartmentUserModel people to the same user row layout as the other user lists, showing
 * real name, mobile number and a text portrait, and forwards row taps by position to an optional
 * MyInterface.RVOnItemClickListener. The job title view is always hidden. The portrait's style
 * comes from an "activate" flag read from the user's extra JSON text.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DepartmentUserModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CaiDepartmentUserRvAdapter extends RecyclerView.Adapter<CaiDepartmentUserRvAdapter.DepartmentUserViewHolder> {
    private Context mContext;
    private List<DepartmentUserModel> models;

    public CaiDepartmentUserRvAdapter(Context mContext, List<DepartmentUserModel> models) {
        this.mContext = mContext;
        this.models = models;
    }

    @NonNull
    @Override
    public DepartmentUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.viewholder_item_user_of_zuzhi, parent, false);
        return new DepartmentUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DepartmentUserViewHolder holder, final int position) {
        DepartmentUserModel userModel = models.get(position);
        // Name and phone are set on every bind, so a recycled row never keeps an earlier user's
        // values.
        holder.nameTextView.setText(userModel.getRealname());
        holder.tv_phone.setText(userModel.getMobilePhone());

        // This list never shows a title, so the view is hidden on each bind.
        holder.zhiwu.setVisibility(View.GONE);
        // Asks ChatManager for this user's info by id; the returned value is not used here.
        ChatManager.Instance().getUserInfo(userModel.getId(), false);
        // activate stays false when extra is empty, lacks "activate" or is not valid JSON. For
        // example, {"activate":true} gives true, and "{}" gives false after the exception is
        // logged.
        boolean activate = false;
        if (!Utils.isEmpty(userModel.getExtra())) {
            String extra = userModel.getExtra();
            try {
                JSONObject jsonObject = new JSONObject(extra);
                activate = jsonObject.getBoolean("activate");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holder.portraitImageView.setText(activate, userModel.getRealname());


        } else {
            holder.portraitImageView.setText(activate, userModel.getRealname());
        }

        // The position passed to the listener is the one captured at bind, and the listener is
        // checked at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    private MyInterface.RVOnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(MyInterface.RVOnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public class DepartmentUserViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTextView;
        private TextView tv_phone;

        private TextView zhiwu;
        private PortraitView portraitImageView;

        public DepartmentUserViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
            tv_phone = itemView.findViewById(R.id.tv_phone);

            zhiwu = itemView.findViewById(R.id.zhiwu);
            portraitImageView = itemView.findViewById(R.id.portraitImageView);

        }
    }
}
