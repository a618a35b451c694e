/*
 * Lets the user pick a place to share. init wires up the list, the send button, the locate button
 * and the search field, then calls locate. locate takes the last known fix from GPS, or else from
 * the network provider, and reverse-geocodes it; search geocodes a typed name instead. Both feed
 * show, which replaces the list, preselects the first row and enables Send only when a row exists.
 * Lookups run synchronously inside these calls. send returns the chosen Address as the extras
 * title, lat and lng with RESULT_OK.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.third.location.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.third.location.ui.base.BaseActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 发送位置：列出当前位置附近的地址（也可按名称搜索），选中一个后“发送”，
 * 返回 RESULT_OK 和 extras title、lat、lng。
 */
public class MyLocationActivity extends BaseActivity {

    @BindView(R.id.confirmButton)
    Button mBtnToolbarSend;
    @BindView(R.id.rlMap)
    RelativeLayout mRlMap;
    @BindView(R.id.map)
    MapView mMap;
    @BindView(R.id.ibShowLocation)
    ImageButton mIbShowLocation;
    @BindView(R.id.rvPOI)
    RecyclerView mRvPOI;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.text_search)
    EditText text_search;

    /**
     * The rows currently listed. show replaces the whole list, and the adapter, send and the item
     * clicks all read it.
     */
    private final List<Address> pois = new ArrayList<>();
    /**
     * Index into pois of the chosen row, or -1 when the list is empty. show enables Send exactly
     * when this index is 0 or more.
     */
    private int selected = -1;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_location;
    }

    @Override
    protected void init() {
        setToolbarTitle("位置");
        mRvPOI.setLayoutManager(new LinearLayoutManager(this));
        mRvPOI.setAdapter(new PoiAdapter());
        // Stays disabled until show finds at least one address.
        mBtnToolbarSend.setEnabled(false);
        mBtnToolbarSend.setOnClickListener(v -> send());
        mIbShowLocation.setOnClickListener(v -> locate());
        text_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimmed so that a query made only of spaces is ignored by search.
                search(text_search.getText().toString().trim());
                return true;
            }
            return false;
        });
        locate();
    }

    @SuppressLint("MissingPermission")
    private void locate() {
        mPb.setVisibility(View.VISIBLE);
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // GPS is tried first. The null check means the network provider is asked only when GPS has
        // no cached fix. A provider that throws, for example an unknown provider or a missing
        // permission, is skipped.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (location == null) {
                    location = manager.getLastKnownLocation(provider);
                }
            } catch (Exception ignored) {
            }
        }
        List<Address> found = null;
        if (location != null) {
            try {
                // Asks for up to 10 nearby addresses. An I/O failure leaves found null, and the
                // list ends up empty.
                found = new Geocoder(this, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 10);
            } catch (Exception ignored) {
            }
        }
        // Reached even when there is no fix, so the progress bar is still hidden and the list
        // cleared.
        show(found);
    }

    private void search(String keyword) {
        // An empty query returns before the progress bar is shown, so the current list stays as it
        // is.
        if (keyword.isEmpty()) {
            return;
        }
        mPb.setVisibility(View.VISIBLE);
        List<Address> found = null;
        try {
            found = new Geocoder(this, Locale.CHINA).getFromLocationName(keyword, 10);
        } catch (Exception ignored) {
        }
        show(found);
    }

    private void show(List<Address> found) {
        mPb.setVisibility(View.GONE);
        pois.clear();
        if (found != null) {
            pois.addAll(found);
        }
        // The first result is preselected, so Send works without a tap. With 3 results selected
        // becomes 0; with none it becomes -1.
        selected = pois.isEmpty() ? -1 : 0;
        mBtnToolbarSend.setEnabled(selected >= 0);
        mRvPOI.getAdapter().notifyDataSetChanged();
    }

    private static String title(Address address) {
        // Prefers the first address line. getMaxAddressLineIndex is -1 when the Address has no
        // lines, and then the feature name is used instead.
        return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
    }

    private void send() {
        // Relies on selected being a valid index. show only enables Send when the list is
        // non-empty.
        Address address = pois.get(selected);
        Intent data = new Intent();
        data.putExtra("title", title(address));
        data.putExtra("lat", address.getLatitude());
        data.putExtra("lng", address.getLongitude());
        setResult(RESULT_OK, data);
        finish();
    }

    private class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_amap_place, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.tv_place.setText(title(pois.get(position)));
            // The selection is drawn through the row's selected state, which the row layout's
            // drawables can react to.
            holder.itemView.setSelected(position == selected);
            holder.itemView.setOnClickListener(v -> {
                // Uses the holder's current adapter position rather than the position it was bound
                // with. Then all rows are redrawn so the previous choice is cleared.
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return pois.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView tv_place;

            Holder(View itemView) {
                super(itemView);
                tv_place = itemView.findViewById(R.id.tv_place);
            }
        }
    }
}
