/*
 * Draws a text watermark over an Android screen and converts watermark policies to and from JSON.
 * Each createWatermark overload finds or adds a RelativeLayout host under the content view,
 * removes any earlier view tagged "emm_watermark", then adds either a grid of MarkDrawable tiles
 * or one positioned ImageView. Tile and image sizes are percentages of the display size.
 * setWatermarkPosition adds alignment rules or margins to that layout. formatWatermarkText fills
 * "$(KEY)" placeholders with user and device values. The formater methods parse and serialize
 * Watermark objects using the same JSON key names, so their output can be parsed back.
 */
package com.lanretia.watermark;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanretia.base.interfaces.ISecondLogin;
import com.lanretia.base.util.EMMModuleControlManager;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.watermark.entity.EMMWatermarkSettings;
import com.lanretia.watermark.entity.Watermark;
import com.lanretia.watermark.view.MarkDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EMMWatermark {

    /**
     * Static, so it is shared by every instance; each constructor call replaces it for all of
     * them.
     */
    private static EMMWatermarkSettings settings ;
    private static final String TAG = "EMMWatermark" ;

    /**
     * Creating a new instance resets the shared settings to a fresh EMMWatermarkSettings object.
     */
    protected EMMWatermark(){
         this.settings = new EMMWatermarkSettings() ;
    }

    protected EMMWatermarkSettings getSettings() {
        return settings ;
    }

    /**
     * The shared settings decide whether this activity gets a watermark. Without show-all-page,
     * the activity must match the needed-class list. With it, a match in the un-needed list skips
     * the activity. A match in the child-class list means an existing tagged host must be reused.
     * A null watermark still removes an earlier watermark before returning.
     */
    protected void createWatermark(Activity activity, Watermark watermark){
        if (!settings.isShowAllPage()){
            boolean isNeedCreate = false ;
            Class[] classes = settings.getNeedWattermarkClass() ;
            if (classes == null || classes.length == 0){
                Log.i("emmplugin", "createWatermark: classes is null");
                return ;
            }
            for (Class cls :classes){
                // isAssignableFrom is true when cls is the activity's own class or a subclass of
                // it. A listed superclass of the activity does not match.
                if (activity.getClass().isAssignableFrom(cls)){
                    isNeedCreate = true ;
                    break ;
                }
            }
            if (!isNeedCreate){
                Log.i("emmplugin", "createWatermark: isNeedCreate"+ isNeedCreate);
                return ;
            }
        }else{
            // In show-all-page mode, a null or empty un-needed list lets every activity through.
            boolean isUnNeedCreate = false ;
            Class[] classes = settings.getUnNeedWattermarkClass() ;
            if (classes != null && classes.length != 0){
                for (Class cls :classes){
                    if (activity.getClass().isAssignableFrom(cls)){
                        isUnNeedCreate = true ;
                        break ;
                    }
                }
                if (isUnNeedCreate){
                    Log.i("emmplugin", "createWatermark: isUnNeedCreate"+ isUnNeedCreate);
                    return ;
                }
            }
        }
        boolean isChild =false;
        // Child-class activities only draw into a host made earlier. If no "emm_watermark_layout"
        // view exists, nothing is drawn.
        Class[] childClasses = settings.getNeedWattermarkChildClass() ;
        if (childClasses != null && childClasses.length != 0){
            for (Class cls :childClasses){
                if (activity.getClass().isAssignableFrom(cls)){
                    isChild = true ;
                    break ;
                }
            }
        }
        RelativeLayout rlLayout ;
        // The watermark host is looked up by tag under android.R.id.content. The same tag is set
        // below, so a later call reuses the wrapper instead of adding another one.
        View vgContentView = activity.findViewById(android.R.id.content);
        View tagWatermarkLayout = vgContentView.findViewWithTag("emm_watermark_layout") ;
        if (isChild){
            if (tagWatermarkLayout != null) {
                //根据tag定位水印根布局
                View decorView = tagWatermarkLayout;
                if (!(decorView instanceof RelativeLayout)) {
                    Log.i("emmplugin", "createWatermark: watermarkBaseLayout is not RelativeLayout");
                    return ;
                }
                rlLayout = (RelativeLayout) decorView;
            }else{
                Log.i("emmplugin", "createWatermark: watermarkBaseLayout is null");
                return ;
            }
        }else{
            //根据tag定位根布局
            View decorView = (tagWatermarkLayout != null)?tagWatermarkLayout:vgContentView;

            //获取根布局是否为目标布局，否则修改根布局
            if (decorView instanceof RelativeLayout) {
                rlLayout = (RelativeLayout) decorView;
            }else if (decorView instanceof FrameLayout){
                //修改根布局
                RelativeLayout relativeLayout = new RelativeLayout(activity);
                // The content view is a FrameLayout, so a full-size RelativeLayout tagged as the
                // host is added on top of the existing children. This gives the watermark
                // RelativeLayout rules to position against.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                relativeLayout.setLayoutParams(layoutParams);
                relativeLayout.setTag("emm_watermark_layout");
                FrameLayout contentFrameLayout = (FrameLayout) vgContentView;
                contentFrameLayout.addView(relativeLayout);
                rlLayout = relativeLayout ;
            }else{
                Log.i("emmplugin", "createWatermark: tagLayout or rootView is not RelativeLayout or Framlayout");
                return ;
            }
        }

        // The old watermark is removed before the null and size checks, so a call with a null or
        // zero-sized watermark still clears what was drawn before.
        View watermarkView = vgContentView.findViewWithTag("emm_watermark");
        if(watermarkView != null){
            rlLayout.removeView(watermarkView);
        }
        //**加载 EMM 策略水印文字**//
        if (watermark == null) {
            Log.i("emmplugin", "createWatermark: watermark is null");
            return ;
        }

        // A zero percentage would give a zero tile size, and the tiling division below would then
        // throw, so both sizes must be non-zero.
        if (watermark.getiWidth() == 0 || watermark.getiHeight() == 0) {
            Log.i("emmplugin", "createWatermark: watermark width or height 0");
            return ;
        }

        String strContent = watermark.getStrContentPattern() ;
        watermark.setStrContentPattern(strContent);
        int screeWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screeHeight = activity.getResources().getDisplayMetrics().heightPixels;

        // Sizes are percentages of the display in pixels; for example, width 30 on a 1080 px
        // screen gives 324 px, and height 20 on 1920 px gives 384 px.
        int textWatermarkWidth = screeWidth * watermark.getiWidth() / 100;
        int textWatermarkHeight = screeHeight * watermark.getiHeight() / 100;

        // Mode 0 tiles the screen. A vertical LinearLayout holds one horizontal row per line of
        // tiles, and the whole grid is wrapped in a RelativeLayout tagged "emm_watermark".
        if (watermark.getiShowMode() == 0){
            //平铺模式
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            relativeLayout.setTag("emm_watermark");


            LinearLayout llContent = new LinearLayout(activity) ;
            llContent.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llContent.setLayoutParams(layoutParams);

            // Both divisions are integer divisions, so the ceil sees whole numbers: 1080/324 gives
            // m = 3. The check below then adds a column because 1080 - 972 = 108 is more than 20.
            // For height, 1920/384 gives n = 5 with no remainder, so n stays 5.
            int m = new Double(Math.ceil(screeWidth/textWatermarkWidth)).intValue() ;
            int n = new Double(Math.ceil(screeHeight/textWatermarkHeight)).intValue() ;
            if (screeWidth-(m*textWatermarkWidth) > 20){
                m+=1 ;
            }
            if (screeHeight-(n*textWatermarkHeight) > 20){
                n+=1 ;
            }

            // Spacing values are in dp and converted to pixels. Values of zero or below mean no
            // gap.
            int marginLeft = 0;
            if (watermark.getiColumnSpacing() > 0){
                marginLeft = dip2px(activity,watermark.getiColumnSpacing()) ;
                Log.i(TAG, "columnSpacing: "+marginLeft);
            }
            int marginTop = 0;
            if (watermark.getiLineSpacing() > 0){
                marginTop = dip2px(activity,watermark.getiLineSpacing()) ;
                Log.i(TAG, "lineSpacing: "+marginTop);
            }

            // With m = 4 and n = 5, twenty tiles are created, and each gets its own MarkDrawable.
            int count = m*n;

            int mTextWatermarkWidth = textWatermarkWidth;
            for (int i = 0; i < count; i++) {
                ImageView iv0 = new ImageView(activity);
                MarkDrawable drawable = new MarkDrawable(activity, watermark, mTextWatermarkWidth, textWatermarkHeight);
                iv0.setImageDrawable(drawable);
                iv0.setScaleType(ImageView.ScaleType.CENTER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout llItem = null ;
                // Index i starts a new row each time it is a multiple of m. Later tiles are added
                // to the last row in llContent, so rows fill left to right in order.
                if (i % m == 0){
                    llItem = new LinearLayout(activity);
                    llItem.setOrientation(LinearLayout.HORIZONTAL);
                    // The row is one tile wider than m tiles, for example 5 × 324 = 1620 px. A row
                    // can be wider than the screen, and the wrap-content parents let the grid
                    // spill past the edge.
                    int width = m*textWatermarkWidth + textWatermarkWidth ;
                    LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(width,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    parentParams.setMargins(0,0,0,marginTop);
                    llContent.addView(llItem,parentParams);
                    lp.setMargins(0,0,marginLeft,0);
                }else{
                    llItem = (LinearLayout) llContent.getChildAt(llContent.getChildCount()-1);
                    // The right-hand gap goes on every tile except the last of a row. The first
                    // tile of each row always gets it, from the branch above.
                    if ((i+1) % m != 0){
                        lp.setMargins(0,0,marginLeft,0);
                    }
                }
                llItem.addView(iv0, lp);
            }
            RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The grid as a whole is placed by the policy's start values, just as a single image
            // is.
            setWatermarkPosition(watermark,lparam,screeWidth,screeHeight) ;

            relativeLayout.setLayoutParams(lparam);
            relativeLayout.addView(llContent);
            rlLayout.addView(relativeLayout);
        }else{
            ImageView iv0 = new ImageView(activity);
            iv0.setTag("emm_watermark");
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Modes 4, 2 and 8 add centring rules. Any other non-zero mode adds none here, so only
            // setWatermarkPosition places the image.
            switch (watermark.getiShowMode()){
                case 4: //屏幕居中
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    break ;
                case 2: //顶部居中
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break ;
                case 8: //底部居中
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    break ;
            }

            // Rules from the position step are added on top of the mode's rules. For example, mode
            // 8 with preset -1 ends up with both bottom and top alignment.
            setWatermarkPosition(watermark,lp,screeWidth,screeHeight) ;

            MarkDrawable drawable = new MarkDrawable(activity, watermark, textWatermarkWidth, textWatermarkHeight);
            iv0.setImageDrawable(drawable);
            iv0.setLayoutParams(lp);
            rlLayout.addView(iv0);
        }

    }

    /**
     * Same drawing steps as the Activity overload, but with no class filtering and no tag lookup
     * for an existing host. contentView itself is used if it is a RelativeLayout; otherwise each
     * call with a FrameLayout adds another tagged wrapper. Any other view type returns without
     * drawing.
     */
    protected void createWatermark(Context context,View contentView, Watermark watermark) {

        RelativeLayout rlLayout;

        //获取根布局是否为目标布局，否则修改根布局
        if (contentView instanceof RelativeLayout) {
            rlLayout = (RelativeLayout) contentView;
        }else if (contentView instanceof FrameLayout){
            //修改根布局
            RelativeLayout relativeLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            relativeLayout.setLayoutParams(layoutParams);
            relativeLayout.setTag("emm_watermark_layout");
            FrameLayout contentFrameLayout = (FrameLayout) contentView;
            contentFrameLayout.addView(relativeLayout);

            rlLayout = relativeLayout ;
        }else{
            return ;
        }

        // The search starts at contentView, so a watermark inside an earlier wrapper is found too.
        // It is then removed from the current host.
        View watermarkView = contentView.findViewWithTag("emm_watermark");
        if(watermarkView != null){
            rlLayout.removeView(watermarkView);
        }
        //**加载 EMM 策略水印文字**//
        if (watermark == null)
            return ;

        if (watermark.getiWidth() == 0 || watermark.getiHeight() == 0)
            return ;

        String strContent = watermark.getStrContentPattern() ;
        watermark.setStrContentPattern(strContent);
        int screeWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screeHeight = context.getResources().getDisplayMetrics().heightPixels;

        int textWatermarkWidth = screeWidth * watermark.getiWidth() / 100;
        int textWatermarkHeight = screeHeight * watermark.getiHeight() / 100;

        if (watermark.getiShowMode() == 0){
            //平铺模式
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setTag("emm_watermark");


            LinearLayout llContent = new LinearLayout(context) ;
            llContent.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llContent.setLayoutParams(layoutParams);

            // Unlike the Activity overload, no column or row is added for leftover space. With
            // 1080/324 this gives m = 3, so 108 px at the right edge stays uncovered.
            int m = new Double(Math.ceil(screeWidth/textWatermarkWidth)).intValue() ;
            int n = new Double(Math.ceil(screeHeight/textWatermarkHeight)).intValue() ;

            int marginLeft = 0;
            if (watermark.getiColumnSpacing() > 0){
                marginLeft = dip2px(context,watermark.getiColumnSpacing()) ;
                Log.i(TAG, "columnSpacing: "+marginLeft);
            }
            int marginTop = 0;
            if (watermark.getiLineSpacing() > 0){
                marginTop = dip2px(context,watermark.getiLineSpacing()) ;
                Log.i(TAG, "lineSpacing: "+marginTop);
            }

            int count = m*n;

            int mTextWatermarkWidth = textWatermarkWidth;
            for (int i = 0; i < count; i++) {
                ImageView iv0 = new ImageView(context);
                MarkDrawable drawable = new MarkDrawable(context, watermark, mTextWatermarkWidth, textWatermarkHeight);
                iv0.setImageDrawable(drawable);
                iv0.setScaleType(ImageView.ScaleType.CENTER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout llItem = null ;
                if (i % m == 0){
                    llItem = new LinearLayout(context);
                    llItem.setOrientation(LinearLayout.HORIZONTAL);
                    int width = m*textWatermarkWidth + textWatermarkWidth ;
                    LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(width,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    parentParams.setMargins(0,0,0,marginTop);
                    llContent.addView(llItem,parentParams);
                    lp.setMargins(0,0,marginLeft,0);
                }else{
                    llItem = (LinearLayout) llContent.getChildAt(llContent.getChildCount()-1);
                    if ((i+1) % m != 0){
                        lp.setMargins(0,0,marginLeft,0);
                    }
                }
                llItem.addView(iv0, lp);
            }
            RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            setWatermarkPosition(watermark,lparam,screeWidth,screeHeight) ;
            relativeLayout.setLayoutParams(lparam);
            relativeLayout.addView(llContent);
            rlLayout.addView(relativeLayout);
        }else{
            ImageView iv0 = new ImageView(context);
            iv0.setTag("emm_watermark");
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            switch (watermark.getiShowMode()){
                case 4: //屏幕居中
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    break ;
                case 2: //顶部居中
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break ;
                case 8: //底部居中
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    break ;
            }

            setWatermarkPosition(watermark,lp,screeWidth,screeHeight) ;

            MarkDrawable drawable = new MarkDrawable(context, watermark, textWatermarkWidth, textWatermarkHeight);
            iv0.setImageDrawable(drawable);
            iv0.setLayoutParams(lp);
            rlLayout.addView(iv0);
        }

    }

    /**
     * Removes the first view tagged "emm_watermark" under the content view from its own parent,
     * whether that is the content frame or a wrapper. The wrapper host stays in place for reuse.
     * Any exception is logged instead of thrown.
     */
    public void cleanWaterView(Activity activity) {
        try {
            View viewGroup = activity.findViewById(android.R.id.content);
            View watermarkView = viewGroup.findViewWithTag("emm_watermark");
            if (watermarkView != null) {
                ViewGroup parent = (ViewGroup) watermarkView.getParent();
                if (parent != null) {
                    parent.removeView(watermarkView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(EMMLogLevel.ERROR, EMMWatermark.class.getSimpleName() +",cleanWaterView", e);
        }
    }

    /**
     * Removes the tagged view from contentView itself, casting contentView to ViewGroup. A failing
     * cast or lookup is caught and logged.
     */
    public void cleanWaterView(Activity activity,View contentView) {
        try {
            View watermarkView = contentView.findViewWithTag("emm_watermark");
            if (watermarkView != null) {
                ((ViewGroup) contentView).removeView(watermarkView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(EMMLogLevel.ERROR, EMMWatermark.class.getSimpleName() +",cleanWaterView", e);
        }
    }

    /**
     * Places a prerendered text bitmap inside an ImageView by mode. Modes 2, 8 and 4 translate it
     * so it is centred horizontally, then put it at the top, at the bottom or in the middle of the
     * box, and add a -45 degree rotation. Mode 0 sets it as a background repeated in both
     * directions. Other modes leave the view unchanged.
     */
    private void setWatermarkMode(int iShowMode, Bitmap strResource,
                                  ImageView iv0, int textWatermarkWidth, int textWatermarkHeight) {
        Matrix translate2;
        switch (iShowMode) {
            case 2: //顶部居中
                iv0.setScaleType(ImageView.ScaleType.MATRIX);
                translate2 = new Matrix();
                // Horizontal centring: half the box width minus half the bitmap width, for example
                // 324/2 - 200/2 = 62 px.
                translate2.postTranslate((textWatermarkWidth / 2 - strResource.getWidth() / 2), 0);
                iv0.setImageMatrix(translate2);
                translate2.postRotate(-45);
                iv0.setImageBitmap(strResource);
                break;
            case 8: //底部居中
                iv0.setImageBitmap(strResource);
                iv0.setScaleType(ImageView.ScaleType.MATRIX);
                translate2 = new Matrix();
                translate2.postTranslate((textWatermarkWidth / 2 - strResource.getWidth() / 2),
                        textWatermarkHeight - strResource.getHeight());
                translate2.postRotate(-45);
                iv0.setImageMatrix(translate2);
                break;
            case 0: //平铺
                BitmapDrawable drawable = new BitmapDrawable(strResource);
                drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                drawable.setDither(true);
                iv0.setBackgroundDrawable(drawable);
                break;
            case 4: //屏幕居中
                iv0.setImageBitmap(strResource);
                iv0.setScaleType(ImageView.ScaleType.MATRIX);
                translate2 = new Matrix();
                translate2.postTranslate((textWatermarkWidth / 2 - strResource.getWidth() / 2),
                        (textWatermarkHeight / 2 - strResource.getHeight() / 2));
                translate2.postRotate(-45);
                iv0.setImageMatrix(translate2);
                break;
        }
    }

    /**
     * Start values -1 to -9, when x and y are equal, pick a 3×3 grid spot in reading order: -1
     * top-left, -2 top-centre, -3 top-right, -4 centre-left, -5 centre, -6 centre-right, -7
     * bottom-left, -8 bottom-centre, -9 bottom-right. Any other pair, including unequal negatives,
     * is taken as percentages of the screen.
     */
    private void setWatermarkPosition(Watermark watermark ,RelativeLayout.LayoutParams lp,int screeWidth,int screeHeight) {
        if (watermark.getiXStart() == -1 && watermark.getiYStart() == -1){
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }else if (watermark.getiXStart() == -2 && watermark.getiYStart() == -2){
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }else if (watermark.getiXStart() == -3 && watermark.getiYStart() == -3){
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }else if (watermark.getiXStart() == -4 && watermark.getiYStart() == -4){
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }else if (watermark.getiXStart() == -5 && watermark.getiYStart() == -5){
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }else if (watermark.getiXStart() == -6 && watermark.getiYStart() == -6){
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }else if (watermark.getiXStart() == -7 && watermark.getiYStart() == -7){
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }else if (watermark.getiXStart() == -8 && watermark.getiYStart() == -8){
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }else if (watermark.getiXStart() == -9 && watermark.getiYStart() == -9){
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }else{
            // Percent to pixel margins: x 25 on a 1080 px width gives leftMargin 270, and y 10 on
            // 1920 px gives topMargin 192.
            int _x = screeWidth * watermark.getiXStart() / 100;
            int _y = screeHeight * watermark.getiYStart() / 100;
            lp.topMargin = _y;
            lp.leftMargin = _x;
        }
    }


    /**
     * Renders the content pattern into a transparent ARGB bitmap using the policy's colour, size,
     * transparency and style bits. It has a 10 px inset, a width of the text width plus 20, and a
     * fixed height of 200 px.
     */
    private static Bitmap textAsBitmap(Context context, Watermark watermark) {
        TextPaint textPaint = new TextPaint();
        try {
            // The colour is read as "R,G,B" decimal text. A malformed string is logged, and the
            // paint keeps its default colour.
            String[] strColor = watermark.getStrColor().split(",");
            textPaint.setTextAlign(Paint.Align.LEFT);
            //(A,R,G,B)
            textPaint.setARGB(0xFF,
                    Integer.valueOf(strColor[0]),
                    Integer.valueOf(strColor[1]),
                    Integer.valueOf(strColor[2]));
        } catch (Exception e) {
            DebugLogger.log(EMMLogLevel.ERROR,"EMMWatermark","watermark set color has error",e);
        }
        textPaint.setTextSize(dip2px(context, watermark.getiFontSize()));
        //透明度
        double alpha = (double) 255 - ((double) watermark.getiWatermarkTransparent() / 100.0) * 255;
        textPaint.setAlpha(new Double(alpha).intValue());

        //粗体 斜体 下划线 设置
		/*
		 * FN_ITALIC = 0x1 //斜体 FN_BOLD = 0x2 //粗体 FN_ITALIC_BOLD = 0x3 //斜体+粗体
		 * FN_UNDERLINE = 0x4 //下划线 FN_ITALIC_UNDERLINE = 0x5 //斜体+下划线
		 * FN_BOLD_BOLD = 0x6 //粗体+下划线
		 * FN_ALL = 0x7 //斜体+粗体+下划线
		 */
        if ((watermark.getiFontStyle() & 0x2) == 0x2) {
            // Bit 0x2 selects bold, 0x1 a -0.25 skew for italic, and 0x4 underline. The bits
            // combine, so 0x7 applies all three.
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if ((watermark.getiFontStyle() & 0x1) == 0x1) {
            textPaint.setTextSkewX((float) -0.25);
        }

        if ((watermark.getiFontStyle() & 0x4) == 0x4) {
            // Underline is the last style bit; the paint is complete before the text is measured
            // below.
            textPaint.setUnderlineText(true);
        }

        // 这里是自动换行的
        float textWidth = textPaint.measureText(watermark.getStrContentPattern());
        // The layout width is the measured single-line width, so the text wraps only at explicit
        // line breaks. Lines are spaced at 1.3 times the font height.
        StaticLayout staticLayout = new StaticLayout(watermark.getStrContentPattern(), textPaint, (int) textWidth, Layout.Alignment.ALIGN_NORMAL, 1.3f, 0.0f,
                true);
        // 返回创建指定宽度和高度的位图
        Bitmap bmp = Bitmap.createBitmap(staticLayout.getWidth() + 20, 200, Bitmap.Config.ARGB_8888);
        // The canvas is shifted 10 px so the text starts inside the 20 px of extra width. Lines
        // below the 200 px height are cut off.
        Canvas canvas = new Canvas(bmp);
        canvas.translate(10, 10);
        canvas.drawColor(Color.TRANSPARENT);
        staticLayout.draw(canvas);

        return bmp;
    }

    /**
     * 组合消息
     */
    private static String composeMessage(String tpl, Map data) {
        // Matches "$(KEY)" placeholders non-greedily, so "$(USER) $(DATE)" yields the two keys
        // USER and DATE rather than one long key.
        Pattern pattern = Pattern.compile("\\$\\((.+?)\\)");
        Matcher matcher = pattern.matcher(tpl);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String key = matcher.group(1);
            // A key missing from the map, or mapped to null, is replaced by an empty string, so
            // unknown placeholders vanish from the text.
            String value = (String) data.get(key);
            if (value == null) {
                value = "";
            } else {
                // appendReplacement reads "$" and "\" specially, so the value is quoted to keep
                // them literal.
                value = Matcher.quoteReplacement(value);
            }
            matcher.appendReplacement(sb, value);
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Current time as hours, minutes and seconds in the default time zone.
     */
    private String getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(new Date());

    }

    /**
     * Current date as year, month and day with CJK unit characters, in the default time zone.
     */
    private String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(new Date());
    }

    /**
     * Rounds to the nearest pixel: 16 dp at density 2.75 gives 44 + 0.5 = 44.5, which truncates to
     * 44.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px: 100 px at density 2.75 gives 36.36 + 0.5, which truncates to 36.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /***
     * 格式化水印文字
     */
    public String formatWatermarkText(Context context,String strContent) {
        // Builds the placeholder map used by composeMessage. Keys are case-sensitive and must
        // match the template exactly, for example "DeptName" and not "DEPTNAME".
        Map data = new HashMap<String, String>();
        String loginName = EMMInternalUtil.getUsername(
                context.getApplicationContext());
        ISecondLogin iSecondLogin = EMMModuleControlManager.getInstance().getILogin();
        // When a second login is active its username replaces the base login name for USER.
        // Otherwise the base name from EMMInternalUtil is used.
        boolean isSencodLogin = iSecondLogin != null && iSecondLogin.isLogined() ;
        if (isSencodLogin) {
            data.put("USER", iSecondLogin.getSecondUsername());
        } else {
            data.put("USER", loginName);
        }
        data.put("REAL_NAME", EMMInternalUtil.getRealName(context.getApplicationContext()));
        data.put("DATE", getDate());
        data.put("TIME", getTime());

        // String concatenation turns a null mobile number or department into the text "null".
        // REAL_NAME is stored as is, and composeMessage blanks it when null.
        data.put("MOBILENUMBER", "" + EMMInternalUtil.getUserMobile(context.getApplicationContext()));
        data.put("DeptName", "" + EMMInternalUtil.getDepartment(context.getApplicationContext()));

        // If the IP lookup throws, the key is never added, and "$(IP)" becomes empty text.
        try {
            data.put("IP", EMMWatermarkUtil.getIPAddress(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The device name comes from the Bluetooth adapter name, with "Android" when that name
            // is empty. Without an adapter, the build manufacturer is used.
            BluetoothAdapter localBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (localBluetoothAdapter == null) {
                data.put("DevName", android.os.Build.MANUFACTURER);//设备名称
            } else {
                String devName = localBluetoothAdapter.getName();
                if (TextUtils.isEmpty(devName)){
                    devName = "Android";
                }
                data.put("DevName", devName);//设备名称
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placeholders are replaced last, after every value has been gathered.
        strContent = composeMessage(strContent, data);
        return strContent;
    }

    /**
     * 格式化策略
     */
    public static Watermark formaterWatermark(String strPolicy){
        // Only keys present in the JSON are copied, so absent keys keep the Watermark defaults. A
        // parse error is printed, and the partly filled object is still returned.
        Watermark watermark = new Watermark() ;
        try {
            JSONObject jsonObject = new JSONObject(strPolicy);
            if (jsonObject.has("strContentPattern")){
                watermark.setStrContentPattern(jsonObject.getString("strContentPattern"));
            }
            if (jsonObject.has("iWatermarkTransparent")){
                watermark.setiWatermarkTransparent(jsonObject.getInt("iWatermarkTransparent"));
            }
            if (jsonObject.has("iShowMode")){
                watermark.setiShowMode(jsonObject.getInt("iShowMode"));
            }
            if (jsonObject.has("iXStart")){
                watermark.setiXStart(jsonObject.getInt("iXStart"));
            }
            if (jsonObject.has("iYStart")){
                watermark.setiYStart(jsonObject.getInt("iYStart"));
            }
            if (jsonObject.has("iWidth")){
                watermark.setiWidth(jsonObject.getInt("iWidth"));
            }
            if (jsonObject.has("iHeight")){
                watermark.setiHeight(jsonObject.getInt("iHeight"));
            }
            if (jsonObject.has("strColor")){
                watermark.setStrColor(jsonObject.getString("strColor"));
            }
            if (jsonObject.has("iFontStyle")){
                watermark.setiFontStyle(jsonObject.getInt("iFontStyle"));
            }
            if (jsonObject.has("strFontFaceName")){
                watermark.setStrFontFaceName(jsonObject.getString("strFontFaceName"));
            }
            if (jsonObject.has("iFontSize")){
                watermark.setiFontSize(jsonObject.getInt("iFontSize"));
            }
            if (jsonObject.has("iLineSpacing")){
                watermark.setiLineSpacing(jsonObject.getInt("iLineSpacing"));
            }
            if (jsonObject.has("iColumnSpacing")){
                watermark.setiColumnSpacing(jsonObject.getInt("iColumnSpacing"));
            }
            if (jsonObject.has("uidsecpolicyid")){
                watermark.setUidsecpolicyid(jsonObject.getString("uidsecpolicyid"));
            }
        } catch (JSONException e) {
            // Any value already copied before the error stays set in the returned watermark.
            e.printStackTrace();
        }
        return watermark ;
    }

    /**
     * 格式化策略
     */
    public static List<Watermark> formaterWatermarkList(String strPolicyList){
        // Each array element may be a JSON object or a JSON string. Both are reparsed through
        // formaterWatermark, which is how the serialized list form below reads back.
        List<Watermark> watermarkList = new ArrayList<>() ;
        try {
            JSONArray array = new JSONArray(strPolicyList);
            int count = array.length() ;
            for(int i=0;i<count;i++)
            {
                Object object = array.get(i);
                JSONObject jsonObject = null ;
                if (object instanceof JSONObject){
                    jsonObject = (JSONObject)object;
                }else if (object instanceof String){
                    jsonObject = new JSONObject(object.toString()) ;
                }
                // An element of any other type leaves jsonObject null, and the call throws. The
                // outer catch then returns only the watermarks parsed so far. Invalid input such
                // as "" returns an empty list.
                watermarkList.add(formaterWatermark(jsonObject.toString())) ;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return watermarkList ;
    }

    /**
     * 序列化
     */
    public static String formaterWatermark(Watermark watermark){
        // Each field is put in its own try block, so one failing put does not drop the other
        // fields. The key names match those read by formaterWatermark(String).
        JSONObject jsonObject = new JSONObject() ;
        try {
            jsonObject.put("strContentPattern",watermark.getStrContentPattern());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("iWatermarkTransparent",watermark.getiWatermarkTransparent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("iShowMode",watermark.getiShowMode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("iXStart",watermark.getiXStart());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("iYStart",watermark.getiYStart());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("iWidth",watermark.getiWidth());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("iHeight",watermark.getiHeight());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("strColor",watermark.getStrColor());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("iFontStyle",watermark.getiFontStyle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("strFontFaceName",watermark.getStrFontFaceName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("iFontSize",watermark.getiFontSize());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("iLineSpacing",watermark.getiLineSpacing());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("iColumnSpacing",watermark.getiColumnSpacing());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("uidsecpolicyid",watermark.getUidsecpolicyid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString() ;
    }

    /**
     * 序列化水印列表
     */
    public static String formaterWatermarkList(List<Watermark> watermarks){
        // Elements are added as JSON strings, not nested objects; formaterWatermarkList(String)
        // accepts that through its String branch.
        if (watermarks != null && !watermarks.isEmpty()){
            JSONArray array = new JSONArray() ;
            for (Watermark watermark : watermarks){
                array.put(formaterWatermark(watermark)) ;
            }
            return array.toString() ;
        }
        // A null or empty list gives "" rather than "[]". Parsing "" back fails in JSONArray and
        // yields an empty list.
        return "" ;
    }

}
