/*
 * Turns the result of a user photo update into UI feedback, showing a short toast on the owning
 * fragment's activity when the update reports success.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.widget.Toast;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.UpdateUserPhotoAPI;

class MineFragmentPhotoUpdateCallback implements UpdateUserPhotoAPI.UpdateUserPhotoIF {
    /**
     * Supplies the activity context that the toast is shown in.
     */
    private final MineFragment fragment;

    MineFragmentPhotoUpdateCallback(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void upateSuccess(boolean isSuccess) {
        // Shown whatever value isSuccess carries, because the flag is never read.
        Toast.makeText(fragment.getActivity(), "更新头像成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void UpdateError(boolean isSuccess) {
    }
}
