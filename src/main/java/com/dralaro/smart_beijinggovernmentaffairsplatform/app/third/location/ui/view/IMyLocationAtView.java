/*
 * Contract a view implements to receive a located position with its address, and to expose its
 * RecyclerView.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.third.location.ui.view;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.lbssearch.object.Location;

public interface IMyLocationAtView {

    void receiverLocation(Location location, String address);

    RecyclerView getRvPOI();
}
