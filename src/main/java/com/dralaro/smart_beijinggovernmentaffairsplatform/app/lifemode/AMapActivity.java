/*
 * Lets the user pick a place. The screen lists addresses near a starting coordinate or those
 * matching a typed name, and publishes the tapped one on EventBus before closing. The starting
 * coordinate comes from lat/lng string extras when both are present, otherwise from the device's
 * last known location. Both lookups and search run through Geocoder and feed show, which replaces
 * the shared addresses list that PlaceAdapter reads, so whatever the latest lookup returned is
 * what gets shown.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.lifemode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.lifemode.bean.AMapRespBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 日程地点的选择：列出当前位置附近的地址，也可以按名称搜索地点；点选一个地址后发出 AMapRespBean 并关闭。
 * 带 extras lat、lng 时（查看已有日程）列出该坐标的地址。
 */
public class AMapActivity extends AppCompatActivity {

    private EditText et_search;
    /**
     * Backing list for PlaceAdapter. Only show changes it, and always together with a full adapter
     * refresh.
     */
    private final List<Address> addresses = new ArrayList<>();
    private RecyclerView rv_place;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amap);
        findViewById(R.id.tv_fanhui).setOnClickListener(v -> finish());
        et_search = findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        rv_place = findViewById(R.id.rv_place);
        rv_place.setLayoutManager(new LinearLayoutManager(this));
        rv_place.setAdapter(new PlaceAdapter());

        // Extras arrive as decimal strings and take priority over the device location. Both must
        // be non-empty, otherwise the last known location is used.
        String lat = getIntent().getStringExtra("lat");
        String lng = getIntent().getStringExtra("lng");
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            nearby(Double.parseDouble(lat), Double.parseDouble(lng));
        } else {
            Location location = lastLocation();
            if (location != null) {
                nearby(location.getLatitude(), location.getLongitude());
            } else {
                // With no coordinate the list stays empty and only search can fill it.
                Utils.showToast(this, "定位失败，请搜索地点");
            }
        }
    }

    @SuppressLint("MissingPermission")
    private Location lastLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (Exception e) {
                Mlog.d("定位不可用：" + provider);
            }
        }
        return null;
    }

    /**
     * Reverse-geocodes up to 10 addresses with Chinese locale formatting. On failure the error is
     * only logged and the current list is left as it was.
     */
    private void nearby(double lat, double lng) {
        try {
            show(new Geocoder(this, Locale.CHINA).getFromLocation(lat, lng, 10));
        } catch (Exception e) {
            Mlog.d("地理编码失败：" + e.getMessage());
        }
    }

    private void search() {
        String keyword = et_search.getText().toString().trim();
        // A blank or whitespace-only keyword does nothing, so the current list stays.
        if (keyword.isEmpty()) {
            return;
        }
        try {
            List<Address> found = new Geocoder(this, Locale.CHINA).getFromLocationName(keyword, 10);
            // show runs before the emptiness check, so a search with no results clears the old
            // list as well as showing the toast.
            show(found);
            if (found == null || found.isEmpty()) {
                Utils.showToast(this, "没有找到相关地点");
            }
        } catch (Exception e) {
            // A Geocoder failure shows a toast and leaves the previous list unchanged.
            Utils.showToast(this, "搜索失败，请稍后重试");
        }
    }

    private void show(List<Address> list) {
        // Clears first, so a null result empties the list instead of keeping stale entries.
        addresses.clear();
        if (list != null) {
            addresses.addAll(list);
        }
        rv_place.getAdapter().notifyDataSetChanged();
    }

    private static String text(Address address) {
        // getMaxAddressLineIndex is -1 when the address has no lines. The feature name is used
        // then and may itself be null.
        return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
    }

    private class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_amap_place, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Address address = addresses.get(position);
            holder.tv_place.setText(text(address));
            // Posts the coordinates as String.valueOf text together with the same display text
            // shown in the row, then finishes. The result therefore reaches only EventBus
            // subscribers, not an activity result.
            holder.itemView.setOnClickListener(v -> {
                EventBus.getDefault().post(new AMapRespBean(String.valueOf(address.getLatitude()),
                        String.valueOf(address.getLongitude()), text(address)));
                finish();
            });
        }

        @Override
        public int getItemCount() {
            return addresses.size();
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
