/*
 * Shows the first guide page by inflating its layout, with no interaction.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class Guide1Fragment extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public Guide1Fragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide1, container, false);
        return view;
    }

}
