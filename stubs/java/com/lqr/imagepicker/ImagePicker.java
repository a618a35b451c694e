// Stand-in for LQR ImagePicker (com.lqr.imagepicker), which no registry serves. Own small code
// written from the app's calls: instead of the library's own gallery screens it starts the system's
// picker (images, videos or both, several when the limit is above one, with the camera offered
// beside it when asked) or the system camera, for the caller's request code. The result comes back
// to the activity's onActivityResult as the system gives it (data Uri or ClipData; the camera's
// "data" thumbnail).
package com.lqr.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class ImagePicker {
    private int limit = 9;
    private int dataType = 1; // 0: images and videos, 1: images, 2: videos
    private boolean showCamera;

    public static ImagePicker picker() {
        return new ImagePicker();
    }

    public ImagePicker enableMultiMode(int limit, int dataType) {
        this.limit = limit;
        this.dataType = dataType;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public void pick(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(dataType == 1 ? "image/*" : dataType == 2 ? "video/*" : "*/*");
        if (dataType == 0) intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        if (showCamera) {
            intent = Intent.createChooser(intent, null)
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public void cameraPick(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }
}
