/*
 * Shows chat users, each with portrait, display name and checkbox, and keeps every row's checked
 * state on its UIUserInfo item. The bulk methods flip all flags and redraw, getAllCheckItem
 * collects the flagged items, and a checkbox tap updates its item, moves it to the end of the
 * list, redraws and posts a PersonCheckChangeEvent for listeners elsewhere.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.brimetec.chat.kit.contact.model.UIUserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.PersonCheckChangeEvent;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectRcUserAdapter extends BaseQuickAdapter<UIUserInfo, BaseViewHolder> {

    /**
     * Static, so every instance of this adapter shares this one map.
     */
    public static volatile Map<Integer, String> editList = new HashMap<>();
    public List<EditText> list_ed = new ArrayList<>();
    private Context context;
    /**
     * The same list object the constructor received; the bulk methods and the tap listener change
     * it in place.
     */
    private List<UIUserInfo> data1;
    private AppCompatActivity appCompatActivity;
    private boolean showCheckbox = true;

    public SelectRcUserAdapter(int layoutResId,@Nullable List<UIUserInfo> data,Context context,AppCompatActivity appCompatActivity) {
        super(layoutResId,data);
        this.data1 = data;
        this.context = context;
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * Flags every item, then clears the list and re-adds the same items in the same order before
     * one redraw; a null or empty list is left alone.
     */
    public void setAllChecked(){
        List<UIUserInfo> list = new ArrayList<>();
        if(data1 != null && data1.size() > 0){
            for(UIUserInfo user : data1){
                user.setChecked(true);
                list.add(user);
            }
            data1.clear();
            data1.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Read only in convert, so it affects rows bound after this call; no redraw is triggered here.
     */
    public void showCheckBox(boolean showCheckbox){
        this.showCheckbox = showCheckbox;
    }

    public void setAllUnChecked(){
        List<UIUserInfo> list = new ArrayList<>();
        if(data1 != null && data1.size() > 0){
            for(UIUserInfo user : data1){
                user.setChecked(false);
                list.add(user);
            }
            data1.clear();
            data1.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Null for a null or empty list, otherwise a new list, possibly empty, of the checked items in
     * list order.
     */
    public List<UIUserInfo> getAllCheckItem(){
        List<UIUserInfo> data = new ArrayList<>();
        if(data1 != null && data1.size() > 0) {
            for (UIUserInfo user : data1) {
                if(user.isChecked()){
                    data.add(user);
                }
            }
            return data;
        }
        return null;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UIUserInfo item) {
        // Keeps this holder out of RecyclerView's recycle pool while the flag is false.
        baseViewHolder.setIsRecyclable(false);
        PortraitView iv_userIcon = baseViewHolder.getView(R.id.iv_user_icon);
        TextView tv_userName = baseViewHolder.getView(R.id.tv_userName);
        CheckBox cb = baseViewHolder.getView(R.id.checkbox);

        if(!showCheckbox){
            cb.setVisibility(View.GONE);
        }

        if(item.isChecked()){
            cb.setChecked(true);
        }else {
            cb.setChecked(false);
        }
        // A tap stores the new state on the item, then removes and re-adds it, moving it to the
        // end: with rows A, B, C, ticking A gives B, C, A.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                item.setChecked(b);
                data1.remove(item);
                data1.add(item);
                notifyDataSetChanged();
                EventBus.getDefault().post(new PersonCheckChangeEvent());
            }
        });
        tv_userName.setText(item.getUserInfo().displayName);
        iv_userIcon.setImage(item.getUserInfo().portrait);
    }
}
