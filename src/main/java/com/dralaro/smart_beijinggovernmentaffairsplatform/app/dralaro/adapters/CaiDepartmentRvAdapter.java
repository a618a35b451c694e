/*
 * Shows a list of DepartmentModel entries as single name rows and forwards each row tap, with its
 * position, to an optional MyInterface.RVOnItemClickListener. The adapter does no loading itself;
 * the caller owns the list and looks up the tapped model by the position it receives.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DepartmentModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;

import java.util.List;

public class CaiDepartmentRvAdapter extends RecyclerView.Adapter<CaiDepartmentRvAdapter.DepartmentViewHolder> {
    private Context mContext;
    private List<DepartmentModel> models;

    public CaiDepartmentRvAdapter(Context mContext, List<DepartmentModel> models) {
        this.mContext = mContext;
        this.models = models;
    }

    @NonNull
    @Override
    public DepartmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching so the RecyclerView can add the row itself and apply its own
        // layout parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.viewholder_item_zuzhi_of_bumen, parent, false);
        return new DepartmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DepartmentViewHolder holder, final int position) {
        DepartmentModel departmentModel = models.get(position);
        // The name is set on every bind, so a recycled row never keeps an earlier department's
        // name.
        holder.nameTextView.setText(departmentModel.getName());

        // The listener is looked up when the tap happens, so setting it after binding still works;
        // the position passed is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Stays null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private MyInterface.RVOnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(MyInterface.RVOnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public class DepartmentViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTextView;

        public DepartmentViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
        }
    }
}
