/*
 * Shows one shared location. init reads title, lat and lng from the intent, shows the title and
 * the coordinates to six decimals, hides the toolbar's send button and builds a geo URI. Both the
 * navigate icon and the locate button open that URI in any installed map app, or show a toast when
 * no app can handle it.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.third.location.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.third.location.ui.base.BaseActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;

/**
 * 查看位置消息：extras title、lat、lng。导航按钮交给手机上的地图应用。
 */
public class ShowLocationActivity extends BaseActivity {

    @BindView(R.id.confirmButton)
    Button mBtnToolbarSend;
    @BindView(R.id.rlMap)
    RelativeLayout mRlMap;
    @BindView(R.id.map)
    MapView mMap;
    @BindView(R.id.ibShowLocation)
    ImageButton mIbShowLocation;
    @BindView(R.id.tv_location_title)
    TextView tv_location_title;
    @BindView(R.id.tv_location_address)
    TextView tv_location_address;
    @BindView(R.id.iv_driveToAddress)
    ImageView iv_driveToAddress;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_show_location;
    }

    @Override
    protected void init() {
        setToolbarTitle("位置");
        mBtnToolbarSend.setVisibility(View.GONE);
        String title = getIntent().getStringExtra("title");
        // Missing coordinates default to 0, so an intent without extras shows 0.000000, 0.000000.
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lng = getIntent().getDoubleExtra("lng", 0);
        tv_location_title.setText(title);
        tv_location_address.setText(String.format("%.6f, %.6f", lat, lng));
        // For the title Office at 39.9, 116.4 this gives geo:39.9,116.4?q=39.9,116.4(Office). The
        // label is URI-encoded, and a null title becomes empty.
        Uri geo = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(title == null ? "" : title) + ")");
        View.OnClickListener openMap = v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, geo);
            // resolveActivity returns null when no app handles geo URIs. Checking it avoids the
            // ActivityNotFoundException that startActivity would throw.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Utils.showToast(this, "没有可用的地图应用");
            }
        };
        iv_driveToAddress.setOnClickListener(openMap);
        mIbShowLocation.setOnClickListener(openMap);
    }
}
