package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.viewModel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Whatever class is asked for, this always builds a ZuZhiJiaGouModel; the model needs no context.
 */
public class ZuZhiJiaGouViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private Context context;

    public ZuZhiJiaGouViewModelFactory(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The unchecked cast only holds when modelClass is ZuZhiJiaGouModel or one of its
        // supertypes.
        return (T) new ZuZhiJiaGouModel();
    }
}
