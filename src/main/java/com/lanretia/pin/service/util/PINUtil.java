/*
 * Static helpers that bring the EMM app's launcher activity to the front after notifying
 * PatternManager listeners of TOEMM, and that check a password string with regular expressions for
 * a digit, a letter, or any character outside ASCII letters and digits.
 */
package com.lanretia.pin.service.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.lanretia.pin.service.PatternManager;
import com.lanretia.pin.service.entity.Status;
import com.lanretia.sandbox.EMMInternalUtil;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PINUtil {
    /** 去到EMM **/
    public static void toEMM(Context mContext) {
        PatternManager.getInstance().notifyAllListener(Status.TOEMM);
        PackageInfo packageInfo = null;
        try {
            try {
                // If the EMM package is not found, the method returns after logging, so listeners
                // have already been told TOEMM but nothing is launched.
                packageInfo = mContext.getPackageManager().getPackageInfo(EMMInternalUtil.getEMMPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return;
            }
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageInfo.packageName);

            List<ResolveInfo> resolveinfos = mContext.getPackageManager().queryIntentActivities(resolveIntent, 0);
            Iterator<ResolveInfo> iterator = resolveinfos.iterator();

            // Only the first launcher activity found in the package is started; an empty result
            // makes next() throw, and the outer catch logs it.
            ResolveInfo resolveinfo = iterator.next();
            if (resolveinfo != null) {
                String className = resolveinfo.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName(EMMInternalUtil.getEMMPackageName(), className));
                // NEW_TASK lets the start work from a non-Activity context, and
                // RESET_TASK_IF_NEEDED brings an existing EMM task back to its launch state.
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                mContext.startActivity(intent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**校验密码有没有数字**/
    public static  boolean isHasNumber(String pwd){
        String regex = ".*\\d+.*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(pwd);
        return m.matches();
    }
    /**校验密码有没有字母**/
    public static boolean isHasAlpha(String pwd){
        String regex = ".*[a-zA-Z]+.*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(pwd);
        return m.matches();

    }
    /**校验密码有没有特殊符号**/
    public static boolean isHasSpecial(String pwd){
        // Anything other than ASCII letters and digits, spaces included, counts as special, and an
        // empty string fails this pattern, so it returns true; "abc1" gives false and "abc!" gives
        // true.
        String regex2="^[A-Za-z0-9]+$";
        boolean isHas = pwd.matches(regex2);
        Log.i("PINUtil","isHasSpecial isHas:"+isHas);
        if(isHas){
            return false;
        }else{
            return true;
        }
    }

}
