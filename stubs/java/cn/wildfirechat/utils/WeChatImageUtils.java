// Stand-in for the IM client SDK (cn.wildfirechat, not served): the size an image bubble is shown
// at.
package cn.wildfirechat.utils;

public class WeChatImageUtils {
    private static final int MAX_SIDE = 360;
    private static final int MIN_SIDE = 120;

    // Keeps the image's aspect ratio with its longer side at most 360 px and its shorter side at
    // least 120 px (where that would not push the longer side past 360). {0, 0} for an unknown size.
    public static int[] getImageSizeByOrgSizeToWeChat(int width, int height) {
        if (width <= 0 || height <= 0) {
            return new int[]{0, 0};
        }
        double scale = Math.min(1.0, (double) MAX_SIDE / Math.max(width, height));
        if (Math.min(width, height) * scale < MIN_SIDE) {
            scale = Math.min((double) MIN_SIDE / Math.min(width, height), (double) MAX_SIDE / Math.max(width, height));
        }
        return new int[]{(int) Math.round(width * scale), (int) Math.round(height * scale)};
    }
}
