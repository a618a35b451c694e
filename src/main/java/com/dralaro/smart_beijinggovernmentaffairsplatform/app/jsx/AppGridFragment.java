/*
 * Shows a five-column grid of app entries passed in through the fragment's arguments, and opens
 * the entry the user taps. onCreateView inflates the layout, findView attaches a grid layout to
 * rv_app, and init reads the "token", "corpId", "name" and "data" arguments and builds the
 * adapter. When an item is tapped, the adapter's callback writes the corp id and name onto that
 * item and passes it, with the token, to StartSmallprogramUtil.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.adapter.AppGridRVAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.utils.StartSmallprogramUtil;

import java.util.List;

public class AppGridFragment extends Fragment {

    private RecyclerView rv_app;
    private AppGridRVAdapter adapter;
    private List<FunctionItem> appList;
    private String name;
    private String access_token;
    private String corpId;

    public AppGridFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_only_rv,container,false);
        // findView has to run before init, because init sets the adapter on rv_app and rv_app is
        // only assigned in findView.
        findView(view);
        init();

        return view;
    }

    private void findView(View view) {


        rv_app = view.findViewById(R.id.rv_app);

        // Five items per row, so a list of 12 items fills rows of 5, 5 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        rv_app.setLayoutManager(gridLayoutManager);
    }

    private void init() {
        // The fragment must be given an arguments Bundle before it is shown; otherwise
        // getArguments() returns null and these calls throw a NullPointerException.
        access_token = getArguments().getString("token");
        corpId = getArguments().getString("corpId");
        name = getArguments().getString("name");
        // This is an unchecked cast, so the "data" value must be a Serializable List of
        // FunctionItem or a ClassCastException follows.
        appList = (List<FunctionItem>) getArguments().getSerializable("data");

        adapter = new AppGridRVAdapter(getContext(), appList, new MyInterface.PlatformAppItemIF() {
            @Override
            public void onItem(FunctionItem functionItem) {
                // The tapped item is changed in place, so the same object in appList keeps this
                // corp id and entrance name afterwards.
                functionItem.corpId = corpId;
                functionItem.operationEntrance = name;
                StartSmallprogramUtil.getInstance().dealApp(getActivity(), access_token, null, functionItem);
            }
        });

        rv_app.setAdapter(adapter);
    }
}
