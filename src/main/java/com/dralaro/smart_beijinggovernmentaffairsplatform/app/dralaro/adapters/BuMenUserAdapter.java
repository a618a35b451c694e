/*
 * Binds a list of RecommendUserInfo records to RecyclerView rows that show a name, a phone number,
 * a position title and a portrait. The record's extra field is a JSON string that is read twice.
 * The first read pulls the first entry of its "positions" array as the title. The second read,
 * done only when there is no portrait, takes an "activate" flag that goes to the PortraitView
 * together with the display name. Row taps go to an optional OnItemClickListener with the bean and
 * the position captured when the row was bound.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RecommendUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuMenUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * The constructor stores the caller's list reference, so getItemCount and onBindViewHolder
     * read that same list.
     */
    private List<RecommendUserInfo> data;


    public BuMenUserAdapter(Context context, List<RecommendUserInfo> buMenUsers) {
        this.context = context;
        this.data = buMenUsers;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The parent is passed so its layout params apply, but attachToRoot is false because
        // RecyclerView attaches the row itself.
        View layout = LayoutInflater.from(context).inflate(R.layout.viewholder_item_user_of_zuzhi, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final RecommendUserInfo buMenUserBean = data.get(position);

        if (buMenUserBean != null) {
            // An empty name falls back to defaultName, the text the layout held when the holder
            // was built, so a recycled row does not keep a previous user's name.
            if (!TextUtils.isEmpty(buMenUserBean.displayName)) {
                viewHolder.nameTextView.setText(buMenUserBean.displayName);
            } else {
                viewHolder.nameTextView.setText(viewHolder.defaultName);
            }
        }
        if (buMenUserBean != null) {
            // The phone uses the same fallback, going back to the layout's original text in
            // defaultPhone.
            if (!TextUtils.isEmpty(buMenUserBean.mobile)) {
                viewHolder.tv_phone.setText(buMenUserBean.mobile);
            } else {
                viewHolder.tv_phone.setText(viewHolder.defaultPhone);
            }
        }
        // Stays false unless extra parses and holds an "activate" boolean, and that is read only
        // when no portrait is set.
        boolean activate = false;
        if (!Utils.isEmpty(buMenUserBean.extra)) {
            String extra = buMenUserBean.extra;
            try {
                JSONObject jsonObject = new JSONObject(extra);
                // getString also returns a nested array as its JSON text, so "positions" may be
                // either a real array or a string holding one; for example
                // {"positions":[{"name":"Director"}]} shows Director.
                String positionStr = jsonObject.getString("positions");
                JSONArray jsonArray = new JSONArray(positionStr);
                if (jsonArray.length() > 0) {
                    // Only the first position's name is shown, even when the array holds several.
                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(0);
                    String positionName = jsonObject2.getString("name");

                    viewHolder.zhiwu.setText(positionName);
                    viewHolder.zhiwu.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.zhiwu.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // A missing key or malformed JSON hides the title instead of leaving a stale one
                // from a recycled row.
                viewHolder.zhiwu.setVisibility(View.GONE);
                e.printStackTrace();
            }

        } else {
            viewHolder.zhiwu.setVisibility(View.GONE);
        }
        String extra = buMenUserBean.extra;
        // A portrait value takes priority; otherwise PortraitView gets the activate flag and the
        // display name.
        if (!Utils.isEmpty(buMenUserBean.portrait)) {
            viewHolder.portraitImageView.setImage(buMenUserBean.portrait);
        } else {
            if (!Utils.isEmpty(extra)) {
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    // A missing or non-boolean "activate" throws here, and activate stays false.
                    activate = jsonObject.getBoolean("activate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                viewHolder.portraitImageView.setText(activate, buMenUserBean.displayName);

            } else {
                viewHolder.portraitImageView.setText(activate, buMenUserBean.displayName);

            }
        }
        // A new listener is set on every bind so it captures this bind's bean and position.
        // onItemClickListener is read at click time, so a listener set after binding still
        // receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, buMenUserBean, position);
                }
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTextView;
        private TextView tv_phone;

        private TextView zhiwu;
        private PortraitView portraitImageView;
        private CharSequence defaultName;
        private CharSequence defaultPhone;


        public ViewHolder(View v) {
            super(v);
            nameTextView = v.findViewById(R.id.nameTextView);
            tv_phone = v.findViewById(R.id.tv_phone);
            // The defaults are read right after inflation, before any bind changes the text, so
            // they always hold the layout's original strings.
            defaultName = nameTextView.getText();
            defaultPhone = tv_phone.getText();

            zhiwu = v.findViewById(R.id.zhiwu);
            portraitImageView = v.findViewById(R.id.portraitImageView);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, RecommendUserInfo userInfoEntity, int pos);
    }

    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Each position is reported as its own view type, and onCreateViewHolder ignores viewType and
     * inflates the same layout for all of them.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
