/*
 * Singleton Java front end for a native library that is loaded when the class is first
 * initialized; every configuration call is forwarded to a static native method on NativeHandler.
 * init must run first to capture the application context, because enableHook returns without doing
 * anything while that context is null. enableHook registers the app's sandbox directory in both
 * its /data/data and /data/user/0 forms and creates it. It then passes the bundled library's
 * location and the SDK levels to native code, and isEnableHook reports whether that call returned
 * normally. Paths passed to addEntryPath are also kept so that clearAll can delete them
 * recursively.
 */
package com.velnevik.hook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppIronHook {
    /**
     * Set only after nativeEnableHook returns without throwing; once true, init no longer calls
     * nativeEMMInit.
     */
    private boolean isEnableHook=false;
    private Context mContext;
    private String mSandboxRootPath;
    /**
     * Every non-empty path given to addEntryPath, including duplicates; clearAll deletes what
     * these name.
     */
    private List<String> mPaths = new ArrayList<>();
    static {
        try {
            // Runs once at class initialization, before any native method on NativeHandler can be
            // invoked.
            System.loadLibrary("appiron");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Context context,int type){
        // The application context is stored instead of the given one, so the singleton does not
        // keep an activity alive.
        this.mContext = context.getApplicationContext();
        if (!isEnableHook){
            NativeHandler.nativeEMMInit(type);
        }
    }

    private static final AppIronHook ourInstance = new AppIronHook();
    public static AppIronHook getInstance(){
        return ourInstance;
    }
    private AppIronHook() {
    }
    public void disableConnect(boolean disable){
        NativeHandler.nativeSetDisableNetwork(disable);
    }
    public void addNetworkRedirInfo(String iniInfo){
       NativeHandler.nativeAddNetworkRedirInfo(iniInfo);
    }
    public void addDomainInfo(String  iniInfo){
        NativeHandler.nativeAddDomainInfo(iniInfo);
    }
    public void addEntryPath(String filterPath){
        // Null or empty paths are dropped; a path reaches native code before it is recorded, and
        // adding one twice records it twice.
        if (TextUtils.isEmpty(filterPath)){
            return;
        }
        NativeHandler.nativeAddHookPath(filterPath);
        mPaths.add(filterPath);
    }

    public void enableHook(){
        if (mContext==null){
            return;
        }
        // Both spellings are registered because /data/user/0/<pkg> and /data/data/<pkg> can name
        // the same directory; package com.example gives
        // /data/data/com.example/files/appiron/sandbox.
        getInstance().addEntryPath("/data/data/" + mContext.getPackageName() + "/files/appiron/" + "sandbox");
        getInstance().addEntryPath("/data/user/0/" + mContext.getPackageName() + "/files/appiron/" + "sandbox");
        // Keeps the /data/data form, the same string getSandboxRootPath(String) builds for this
        // package.
        mSandboxRootPath="/data/data/" + mContext.getPackageName() + "/files/appiron/" + "sandbox";
        File sandboxFile=new File(mSandboxRootPath);
        if (!sandboxFile.exists()){
            sandboxFile.mkdirs();
        }
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find the app's own package is rethrown unchecked to the caller.
            throw new RuntimeException(e);
        }
        try {
            // The first two arguments are the same path to the library file in the app's native
            // library directory; any Throwable leaves isEnableHook false.
            NativeHandler.nativeEnableHook(new File(applicationInfo.nativeLibraryDir,"libappiron.so").getAbsolutePath(),new File(applicationInfo.nativeLibraryDir,"libappiron.so").getAbsolutePath(), Build.VERSION.SDK_INT, Build.VERSION.PREVIEW_SDK_INT,false);
            isEnableHook=true;
        }catch (Throwable e){

        }
    }
    public boolean isEnableHook(){
        return isEnableHook;
    }
    public String getSandboxRootPath(){
        // Null until enableHook has run with a context set.
        return mSandboxRootPath;
    }
    /**
     * Needs no init, so it can build the path for any package name.
     */
    public String getSandboxRootPath(String packageName){
        return "/data/data/" + packageName + "/files/appiron/" + "sandbox";
    }

    public void setKey(String key){
        if (TextUtils.isEmpty(key)){
            return;
        }
        NativeHandler.nativeSetKey(key);
    }
    public void entryData(byte[] data,int propmissionDataLength){
        NativeHandler.nativeEntryData(data,propmissionDataLength);
    }

    public void entryData(byte[] data,int propmissionDataLength,String info){
        // Unlike the two-argument overload, this one forwards to nativeDeEntryData.
        NativeHandler.nativeDeEntryData(data,propmissionDataLength,info);
    }

    /**
     * 拦截该路径数据，重定向到真实业务路径
     * @param logicDir 查找重定向文件夹 return / ==> /data/data/pkg/files/appiron/return/
     * @param realDir   真实查找路径 return / ==> mnt/sdcard/real/return/
     */
    public void redirectDirectory(String logicDir,String realDir){
        if (TextUtils.isEmpty(logicDir)||TextUtils.isEmpty(realDir)){
            return;
        }
        // A trailing slash is added only when missing, so "return" becomes "return/" while "real/"
        // is passed unchanged.
        NativeHandler.nativeRedirectDirectory((logicDir.endsWith("/")?logicDir:(logicDir+"/")),(realDir.endsWith("/")?realDir:(realDir+"/")));
    }

    /**
     * 设置tunnel 代理ip与代理端口
     */
    public void setTunnelIpPort(String ip,int port){
        // A null or empty ip drops the call; the port is passed without a range check.
        if (TextUtils.isEmpty(ip)){
            return;
        }
        NativeHandler.nativeSetTunnelIpPort(ip,port);
    }

    public void setEntrytionType(int type){
        NativeHandler.nativeSetEntrytionType(type);
    }


    /**
     * 清除所有文件
     */
    public void clearAll(){
        // mPaths is not emptied, so a later call tries the same paths again.
        if (mPaths!=null&&mPaths.size()>0){
            Iterator<String> iterator = mPaths.iterator();
            while(iterator.hasNext()){
                String path = iterator.next();
                File file=new File(path);
                deleteFile(file);
            }
        }
    }

    /**
     * Deletes depth-first, because File.delete cannot remove a directory that still has entries;
     * if listFiles returns null, a delete of the directory itself is still attempted, and a path
     * that is neither file nor directory is skipped.
     */
    private void  deleteFile(File file){
       if (file.isFile()) {
           file.delete();
           return;
       }
       if(file.isDirectory()){
           File[] childFiles = file.listFiles();
           if (childFiles == null || childFiles.length == 0) {
               file.delete();
               return;
           }
           for (int i = 0; i < childFiles.length; i++) {
               deleteFile(childFiles[i]);
           }
           file.delete();
       }
    }

}
