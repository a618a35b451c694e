/*
 * Draws watermark text on an area of the given width and height. The text pattern is split into
 * lines at each "$(BR)" marker, each "$(NAME)" placeholder is filled from a map of user and device
 * values, and the lines are drawn stacked and rotated 30 degrees counterclockwise about the
 * center. The constructor does all preparation once: it configures the TextPaint from the
 * Watermark settings (size, RGB color, style bits, transparency) and builds the placeholder map,
 * so DATE and TIME keep the moment of construction on every redraw. draw then only substitutes the
 * placeholders and paints.
 */
package com.lanretia.watermark.view;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;

import com.lanretia.base.interfaces.ISecondLogin;
import com.lanretia.base.util.EMMModuleControlManager;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.watermark.EMMWatermarkUtil;
import com.lanretia.watermark.entity.Watermark;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绘制的水印
 */

public class MarkDrawable extends Drawable {

    private RectF bounds;
    private TextPaint textPaint;
    private Watermark watermark;
    private String[] contentLines; //可能包含多行的text
    /**
     * In degrees; draw rotates by the negative value, which turns the text counterclockwise.
     */
    private int rotation = 30;
    private Context context;
    /**
     * width and height also fix the bounds and therefore the intrinsic size.
     */
    private int width;
    private int height;
    /**
     * Maps placeholder names to text. formatWatermarkText fills it and draw reads it.
     */
    private HashMap values;

    public MarkDrawable(Context context, Watermark watermark, int width, int height) {
        this.context = context;
        this.watermark = watermark;
        this.width = width;
        this.height = height;
        initPaint();
    }

    private void initPaint() {
        textPaint = new TextPaint();
        // The font size is given in dp and converted to pixels by dip2px.
        textPaint.setTextSize(dip2px(context, watermark.getiFontSize()));
        textPaint.setAntiAlias(true);
        try {
            // The color is expected as "r,g,b". On a parse failure the error is logged and the
            // paint keeps its previous color. The alpha of 255 set here is replaced below.
            String[] split = watermark.getStrColor().split(",");
            textPaint.setARGB(255, Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
        } catch (Exception e) {
            DebugLogger.log(EMMLogLevel.ERROR, "MarkDrawable", "watermark set color has error", e);
        }
        // iFontStyle is a bit set: 2 is bold, 1 is italic through a negative skew, 4 is underline.
        // For example, 3 gives bold italic.
        if ((watermark.getiFontStyle() & 2) == 2) {// 加粗
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if ((watermark.getiFontStyle() & 1) == 1) {// 斜体
            textPaint.setTextSkewX(-0.25f);
        }
        if ((watermark.getiFontStyle() & 4) == 4) {// 下划线
            textPaint.setUnderlineText(true);
        }


        float textWidth = textPaint.measureText(watermark.getStrContentPattern(), 0, watermark.getStrContentPattern().length());

        Rect contentBounds = new Rect();
        bounds = new RectF();

        int columnSpaceWidth = 0; //水印列间距
        if (watermark.getiColumnSpacing() > 0) {
            columnSpaceWidth = watermark.getiColumnSpacing();
        }
        int rowSpaceHeight = 0; //水印行间距
        if (watermark.getiLineSpacing() > 0) {
            rowSpaceHeight = watermark.getiLineSpacing();
        }

        bounds.set(0, 0, width, height);


        // Transparency is a percentage: 0 gives alpha 255, 40 gives 255 - 0.4*255 = 153, and 100
        // gives 0. This must run after setARGB, which sets alpha to 255.
        double alpha = 255 - new Double(((double) watermark.getiWatermarkTransparent() / (double) 100)) * 255;
        textPaint.setAlpha(new Double(alpha).intValue());

        // The regex matches the literal "$(BR)", so "A$(BR)B" yields two lines, and a pattern
        // without the marker stays a single line.
        contentLines = watermark.getStrContentPattern().split("\\$\\(BR\\)");
        formatWatermarkText(context);
    }

    /**
     * 生成水印文本中$()标签的替换值：
     * USER：用户（二次登录时为二次登录用户）
     * REAL_NAME：用户姓名
     * DATE/TIME：当前日期/时间
     * MOBILENUMBER：手机号
     * DeptName：部门
     * IP：ip地址
     * DevName：设备名称
     */
    public HashMap formatWatermarkText(Context application) {
        // The same map is reused, so a second call overwrites entries in place.
        if (values == null) {
            values = new HashMap();
        }
        String user = EMMInternalUtil.getUsername(application.getApplicationContext());
        ISecondLogin iSecondLogin = EMMModuleControlManager.getInstance().getILogin();
        // An active second-login session replaces the primary username.
        if (iSecondLogin != null && iSecondLogin.isLogined()) {
            //	二次登录用户信息
            user = iSecondLogin.getSecondUsername();
        }
        values.put("USER", user);
        values.put("REAL_NAME", EMMInternalUtil.getRealName(application.getApplicationContext()));
        values.put("DATE", getDateText());
        values.put("TIME", getTimeText());
        values.put("MOBILENUMBER", ""+EMMInternalUtil.getUserMobile(application.getApplicationContext()));
        values.put("DeptName", ""+EMMInternalUtil.getDepartment(application.getApplicationContext()));
        try {
            // If the lookup throws, IP keeps its earlier entry or stays unset; an unset key
            // renders as empty text.
            values.put("IP", EMMWatermarkUtil.getIPAddress(application));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Without a Bluetooth adapter the manufacturer name is used, and an empty adapter name
            // falls back to "Android". If this block throws, DevName is left as it was.
            BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
            if (bt == null) {
                values.put("DevName", Build.MANUFACTURER);
            } else {
                String name = bt.getName();
                if (TextUtils.isEmpty(name)) {
                    name = "Android";
                }
                values.put("DevName", name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Translating before rotating makes the rotation pivot on the center of the bounds.
        canvas.translate(bounds.width() / 2, bounds.height() / 2); // 使图像的中心作为旋转轴
        canvas.rotate(-rotation); // 逆时针旋转
        // 开始画文字
        int drawHeight = 0;//画布高度计数器

        //因为有mulit line 多行char, 我们把它们全部加在一起就好了
        if (contentLines != null) {
            int length = contentLines.length;
            for (int i = 0; i < length; i++) {
                // 字符串相对于xy坐标的偏移 这里应该是相对原点 也就是第一行字符串的左下角
                String textTmp = contentLines[i];
                // Substitution runs on every draw, against the map built at construction.
                textTmp = replacePlaceholders(textTmp, values);
                Paint p = new Paint();
                Rect r = new Rect();
                // 实例化bound 和计算文字的宽和高
                p.getTextBounds(textTmp, 0, textTmp.length(), r);
                // In the rotated frame each line starts half the width to the left of the center.
                int x = -width / 2;

                // When width/2 exceeds 450 the whole block is raised by 100 px; for width 1080,
                // 540 > 450, so the first baseline is at -100.
                canvas.drawText(textTmp, x, ((width / 2) > 450 ? -100 : 0) + drawHeight, textPaint);
                // Each following line moves down by the measured height plus line spacing plus
                // text size, e.g. 14 + 10 + 40 = 64 px.
                drawHeight = (int) (drawHeight + r.height() + watermark.getiLineSpacing() + textPaint.getTextSize());


            }
        }
        // Undoes the translate and rotate so later drawing on the canvas is unaffected.
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        // Overrides the alpha that was derived from the transparency setting.
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        textPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        // Taken from the constructor height through bounds.
        return (int) bounds.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) bounds.width();
    }

    /**
     * 像素转换
     *
     * @param context 上下文
     * @param dpValue dp
     * @return px值
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 14 dp at density 2.75 gives 38.5 + 0.5 = 39.
        return (int) (dpValue * scale + 0.5f);
    }

    private String getTimeText() {
        // Formats the moment of the call on a 24-hour clock.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        return df.format(new Date());
    }

    private String getDateText() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
        return df.format(new Date());
    }

    /**
     * 获取变量的文本替换
     *
     * @param template 含$()标签的文本
     * @param values   标签名到替换值的映射
     * @return 替换后的文本
     */
    private static String replacePlaceholders(String template, Map values) {
        // The non-greedy group makes "$(USER) $(DATE)" yield two keys instead of one match
        // spanning both.
        String regex = "\\$\\((.+?)\\)"; // non greedy match
        Matcher m = Pattern.compile(regex).matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String key = m.group(1);
            String rep = (String) values.get(key);
            // Unknown keys become empty. A value is quoted so appendReplacement keeps its "$" and
            // "\" literal.
            m.appendReplacement(sb, rep == null ? "" : Matcher.quoteReplacement(rep));
        }
        // Copies the text after the last placeholder, or the whole template when there is none.
        m.appendTail(sb);
        return sb.toString();
    }

}
