/*
 * Opens the host's picture viewer through ctx.viewPicture with the page's list of image sources, a
 * start position and whether saving is allowed.
 */
package com.lanretia.browser.plugin;

import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.log.DebugLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * view pictures call by js
 */
public class ViewPicturePlugin extends EMMJSPlugin {

    @Override
    public boolean execute(EMMJSMethod method) {
        String param = method.getParam();
        try {
            JSONObject object = new JSONObject(param);
            JSONArray picturesArray = object.getJSONArray("pictures");
            String[] picturesAry = new String[picturesArray.length()];
            for (int i = 0; i < picturesArray.length(); i++) {
                String imageSrc = picturesArray.getString(i);
                picturesAry[i] = imageSrc;
            }
            int position = object.getInt("position");
            //位置参数有效性判断。
            position = position > picturesArray.length() - 1 ? 0 : position;
            boolean allowSave = object.getBoolean("allowSave");
            ctx.viewPicture(picturesAry, position, allowSave);
        } catch (Exception e) {
            // Any missing key or wrong type ends here; the viewer is not opened and the page gets
            // no reply.
            DebugLogger.log("ViewPicturePlugin", "viewPicture",e);
        }

        return true;
    }

}
