/*
 * Collects hardware, system, network, storage, battery and root facts about the Android device for
 * an MDM client and returns them as maps, JSON objects or JSON strings for upload. Most getters
 * read platform APIs, Build fields, /proc and /sys files, or start shell commands. The aggregators
 * (getDeviceInfo, getDeviceInfoJSONString, getDeviceInfoMap, getDeviceSystemInfoJSONString) call
 * these getters one after another, and most of them catch failures so a partial result still comes
 * back. A preferences container named mdm_device_information holds the last saved root flag,
 * device name and first-upload flag. getUpdateDeviceInfoMap and isDeviceInformationChanged compare
 * against these, while saveDeviceInformation, setFirstUploadDeviceInformation and
 * clearDeviceInformation write them. getBatteryState reads a static context that only setContext
 * assigns, and getRealDeviceId calls setContext, so a device ID must be fetched with a non-null
 * context before getBatteryState runs.
 */
package com.lanretia.mdm.device;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.RootDetectorTool;
import com.lanretia.config.constant.Constants;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.mdm.DeviceState;
import com.lanretia.mdm.MDMUtils;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.container.SharedPreEditor;
import com.lanretia.sandbox.container.SharedPreFile;
import com.lanretia.sandbox.util.StringUtil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInformation {
    /**
     * Last percentage written by the receiver in getBatteryPower. It stays 0 until the first
     * broadcast arrives and keeps the previous reading between calls, so every caller shares this
     * one value.
     */
    static int batteryPower;//获取手机电量

    /**
     * Assigned through setContext and read by getBatteryState, which has no context parameter of
     * its own. It stays null until setContext runs, for example from getRealDeviceId with a
     * non-null context.
     */
    private static Context context;

    /**
     * 获取设备实际device id的MD5值
     *
     * @return
     */
    protected static String getMd5DeviceId(Context context) {
        // Callers such as the aggregators below receive only StringUtil.getMD5Str of the raw
        // identifier. This includes a null context, where the raw ID is an empty string.
        return StringUtil.getMD5Str(getRealDeviceId(context));
    }

    /**
     * 获取设备实际的device id
     * 1、如果是平板则返回平板的序列号
     * 2、如果是手机且系统版本低于Android 10，在有权限时获取手机IMEI
     * 3、如果没有获取到有效的ID，由设备参数、Android ID、WiFi MAC和蓝牙MAC拼接生成
     * 4、多开模式下在DeviceID后追加包名
     *
     * @return
     */
    protected static String getRealDeviceId(Context context) {

        // A null context returns an empty ID before anything is stored, so the static context is
        // left as it was.
        if (null == context) {
            return "";
        }
        // Stores the context for getBatteryState. getMd5DeviceId also reaches here, so every
        // aggregator that starts with the device ID sets it before its battery calls.
        setContext(context);

        String strDeviceID = "";

        // 平板序列号
        DeviceType dType = getDeviceType(context);
        // Pads are recognised by a build constant (see getDeviceType). For them the serial is read
        // by reflection on Build.SERIAL, and any reflection failure is logged and leaves the ID
        // empty so the fallback below builds one.
        if (DeviceType.DeviceTypePad == dType) {
            try {
                Class<?> c = Build.class;
                Field serial = c.getField("SERIAL");
                String sn = (String) serial.get(null);
                strDeviceID = sn;
            } catch (Exception e) {
                DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getName(), "getDeviceID", e);
            }
        }
        else if (Build.VERSION.SDK_INT < 29) {
            // 手机IMEI
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            PackageManager pm = context.getPackageManager();
            // The IMEI is requested only below API 29 and only when this package holds
            // READ_PHONE_STATE. Otherwise the ID stays empty and falls through to the composite
            // ID.
            int i = pm.checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName());
            if (i == PackageManager.PERMISSION_GRANTED) {
                strDeviceID = tm.getDeviceId();
            }
        }

        // Blank IDs, IDs beginning with six zeros and the literal unknown all count as invalid and
        // are replaced by the composite ID built below.
        if (StringUtil.isBlank(strDeviceID) || strDeviceID.startsWith("000000")
                || strDeviceID.equals("unknown")) {

            // 生成伪唯一ID，它不保证完全唯一性
            StringBuilder sb = new StringBuilder();
            // The composite starts with a fixed two-digit prefix followed by thirteen digits. Each
            // digit is the length modulo 10 of one Build field, in the order listed; a BRAND of
            // google (6 characters) gives 6 as the second digit. Devices with the same build
            // produce the same thirteen digits.
            sb.append("35");
            sb.append(Build.BOARD.length() % 10);
            sb.append(Build.BRAND.length() % 10);
            sb.append(Build.CPU_ABI.length() % 10);
            sb.append(Build.DEVICE.length() % 10);
            sb.append(Build.DISPLAY.length() % 10);
            sb.append(Build.HOST.length() % 10);
            sb.append(Build.ID.length() % 10);
            sb.append(Build.MANUFACTURER.length() % 10);
            sb.append(Build.MODEL.length() % 10);
            sb.append(Build.PRODUCT.length() % 10);
            sb.append(Build.TAGS.length() % 10);
            sb.append(Build.TYPE.length() % 10);
            sb.append(Build.USER.length() % 10);

            // Where the Bluetooth MAC comes from depends on the API level: the static default
            // adapter up to API 17, the BluetoothManager service afterwards. With no adapter the
            // value stays empty.
            String bluetoothMac = "";
            if (Build.VERSION.SDK_INT <= 17) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (null != bluetoothAdapter) {
                    bluetoothMac = bluetoothAdapter.getAddress();
                }
            } else {
                BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
                if (null != bluetoothAdapter) {
                    bluetoothMac = bluetoothAdapter.getAddress();
                }
            }

            // ANDROID_ID, the WiFi MAC and the Bluetooth MAC are appended in that order after the
            // digits. Java string concatenation writes any null part as the text null. Because of
            // the fifteen leading digits, the result of this branch is never blank.
            strDeviceID = sb.toString() +
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) +
                    getWifiMacAddress(context) +
                    bluetoothMac;

        }

        // In multi-open mode the package name is appended so each app instance gets its own ID.
        // The contains check stops the suffix from being added twice when the ID already includes
        // the package name.
        if (EMMInitSettingUtil.getInstance().getInitSettings().getMulitMode() &&
             !TextUtils.isEmpty(strDeviceID) && !strDeviceID.contains(context.getPackageName())){
            strDeviceID = strDeviceID + context.getPackageName();
        }
        Log.i("TAG", "getRealDeviceID: 526 " + strDeviceID);
        return strDeviceID;
    }

    /**
     * 设备类型
     *
     * @return
     */
    protected static DeviceType getDeviceType(Context context) {
        // Starts as None so that a null context is reported as DeviceTypeNone rather than Phone.
        DeviceType devicetype = DeviceType.DeviceTypeNone;

        if (null == context) {
            return devicetype;
        }

        // default
        devicetype = DeviceType.DeviceTypePhone;

        // The choice rests only on the constant Constants.EMMPhoneType.PHONE_TYPE, not on screen
        // size or hardware. The context serves only the null check, and every value other than
        // android_pad gives Phone.
        if (Constants.EMMPhoneType.PHONE_TYPE.equals("android_pad")) {
            devicetype = DeviceType.DeviceTypePad;
        }

        DebugLogger.log(EMMLogLevel.INFO, DeviceInformation.class.getName(), "device type:" + devicetype);

        return devicetype;
    }

    /**
     * 获取设备名称
     *
     * @return
     */
    protected static String getDeviceName() {
        // Names are chosen in this order: the Bluetooth adapter name when it exists and is
        // non-empty, otherwise Android. When the device has no Bluetooth adapter at all,
        // Build.MANUFACTURER is returned as it stands.
        String deviceName = "Android";
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == bluetoothAdapter) {
            deviceName = Build.MANUFACTURER;
            return deviceName;
        }

        String bluetoothName = bluetoothAdapter.getName();
        if(!TextUtils.isEmpty(bluetoothName)) {
            deviceName = bluetoothName;
        }

        return TextUtils.isEmpty(deviceName)? "Android" : deviceName;
    }

    /**
     * 设备型号
     *
     * @return
     */
    protected static String getDeviceModel() {
        // A null or empty MODEL becomes an empty string, so this method never returns null.
        return (!TextUtils.isEmpty(Build.MODEL)) ? Build.MODEL : "";
    }

    /**
     * 手机品牌
     *
     * @return
     */
    protected static String getBrandName() {
        return Build.BRAND;
    }

    /**
     * 操作系统名称
     *
     * @return
     */
    protected static String getOSName() {
        return "Android";
    }

    /**
     * 操作系统版本
     *
     * @return
     */
    protected static String getOSVersion() {
        String osVersion = "";
        // RELEASE is checked for null so the result is an empty string rather than null.
        if (null != Build.VERSION.RELEASE) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    /**
     * 获取内存信息
     *
     * @return
     */
    protected static Map<String, String> getMemoryInfo(Context context) {
        // Values are byte counts stored as decimal strings. A null context returns an empty map,
        // and a failed read of /proc/meminfo leaves totalMemorySize at 0.
        Map<String, String> memoryMapInfo = new HashMap<String, String>();

        if (null == context) {
            return memoryMapInfo;
        }

        // 总内存
        long totalMemory = 0;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8192);
            // Only the first line of /proc/meminfo is read, which in the Linux format is the
            // MemTotal line. For example, MemTotal:  3858412 kB splits on whitespace into
            // MemTotal:, 3858412 and kB.
            String strMemLine = bufferedReader.readLine();
            String[] arrayMemStrs = strMemLine.split("\\s+");
            for (String str : arrayMemStrs) {
                // Each token is logged at INFO level, with the whole line used as the tag.
                DebugLogger.log(EMMLogLevel.INFO, strMemLine, str + "\t");
            }
            // Token 1 is in kB of 1024 bytes, so it is multiplied by 1024 to give bytes: 3858412 ×
            // 1024 = 3951013888.
            totalMemory = Long.valueOf(arrayMemStrs[1]) * 1024;
        } catch (IOException e) {
            DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getSimpleName(), "未获取到总内存", e);
        } finally {
            // The buffered reader and the underlying FileReader are closed separately, each with
            // its own catch, so a failed close of one does not skip the other.
            if (null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getSimpleName(), "getMemoryInfo", e);
                }
            }
            if (null != fileReader) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getSimpleName(), "getMemoryInfo", e);
                }
            }
        }
        memoryMapInfo.put("totalMemorySize", String.valueOf(totalMemory));

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();

        // availMem comes from ActivityManager while the total came from /proc/meminfo. If the
        // meminfo read failed, the total is 0 and usedMemory comes out negative.
        activityManager.getMemoryInfo(outInfo);
        memoryMapInfo.put("availableMemory", String.valueOf(outInfo.availMem));
        memoryMapInfo.put("usedMemory", String.valueOf(totalMemory - outInfo.availMem));

        return memoryMapInfo;
    }

    /**
     * 获取总的内存大小
     * 手机现存:内部存储（内存）
     *
     * @return
     */
    protected static String getTotalMemorySize(Context context) {
        //获取内部存储信息,手机其他分区存储总容量
        File road = Environment.getDataDirectory();
        StatFs stat = new StatFs(road.getPath());
        long blockSize = 0;
        long totalBlocks = 0;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();

        }
        //动态内存MemInfo
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);

        // The returned figure is RAM as ActivityManager.MemoryInfo.totalMem reports it, in bytes,
        // as a decimal string.
        return String.valueOf(outInfo.totalMem);
    }

    /**
     * Size in bytes of the filesystem holding the data directory, computed as block size times
     * block count.
     */
    private static long getInternalStorageTotalSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        if (Build.VERSION.SDK_INT >= 18) {
            return stat.getBlockSizeLong() * stat.getBlockCountLong();
        }
        // Before API 18 the StatFs getters return int, so one operand is widened to long before
        // multiplying. For example, 4096-byte blocks × 1000000 blocks is 4096000000, which would
        // overflow int arithmetic.
        return (long) stat.getBlockSize() * stat.getBlockCount();
    }

    //获得手机可用内存
    public static String getAvailMemory(Context context) {// 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        Log.e("TAG", "getAvailMemory: 74 " + Formatter.formatFileSize(context, mi.totalMem));
        // Free RAM is returned as Formatter.formatFileSize display text, not as a raw byte count,
        // so it cannot be parsed like the other memory values. Total RAM is only written to the
        // log.
        return Formatter.formatFileSize(context, mi.availMem);// 将获取的内存大小规格化
    }

    /**
     * 获取了已使用的内存大小
     * 手机现存:内部存储(内存）
     *
     * @return
     */
    protected static String getUsedMemorySize(Context context) {
        //内部存储InnerMemery
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        //手机其他分区存储容量
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = 0;
        long totalBlocks = 0;
        long availableBlocks = 0;

        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
            availableBlocks = stat.getAvailableBlocks();

        }

        // Used RAM is totalMem minus availMem taken from the same MemoryInfo snapshot. For
        // example, 4000000000 − 1500000000 = 2500000000 bytes.
        return String.valueOf(outInfo.totalMem - outInfo.availMem);
    }


    /**
     * sd卡存储信息
     *
     * @return
     */
    protected static Map<String, String> getSdCardInfo() {
        // Returns an empty map when external storage is not mounted, so callers that read
        // sdCardTotalSize from it get null.
        Map<String, String> sdCardMapInfo = new HashMap<String, String>();

        String sdCardStatus = android.os.Environment.getExternalStorageState();
        boolean sdcardExist = android.os.Environment.MEDIA_MOUNTED.equals(sdCardStatus);   //判断sd卡是否存在
        if (sdcardExist) {
            // When SECONDARY_STORAGE lists several mount points, only the first colon-separated
            // entry is measured. Without it, the primary external storage directory is used.
            String path = System.getenv("SECONDARY_STORAGE"); //判断是否存在多个外部存储，如果多个，则根据“：”分割
            if (TextUtils.isEmpty(path)) {
                path = Environment.getExternalStorageDirectory().getPath();//根据如上信息获取到了sd卡路径
            } else {
                String[] paths = path.split(":");
                path = paths[0];
            }

            StatFs stat;
            long blockCount = 0;
            long availableBlocks = 0;
            long blockSize = 0;

            // A failing StatFs is logged and leaves all counts at 0, so the three entries are
            // still written, each as 0.
            try {
                stat = new StatFs(path);
                if (Build.VERSION.SDK_INT >= 18) {
                    blockSize = stat.getBlockSizeLong();
                    blockCount = stat.getBlockCountLong();
                    availableBlocks = stat.getAvailableBlocksLong();
                } else {
                    blockSize = stat.getBlockSize();
                    blockCount = stat.getBlockCount();
                    availableBlocks = stat.getAvailableBlocks();
                }
            } catch (Exception e) {
                DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getName(), "getSDCardInfo", e);
            }
            // Sizes are block counts times block size. With 4096-byte blocks, 1000 total and 250
            // available blocks, the map holds total 4096000, available 1024000 and used 3072000.
            long sdCardTotalSize = blockSize * blockCount;
            long sdCardAvailableSize = blockSize * availableBlocks;
            long sdCardUsedSize = blockSize * (blockCount - availableBlocks);
            sdCardMapInfo.put("sdCardTotalSize", String.valueOf(sdCardTotalSize));
            sdCardMapInfo.put("sdCardAvailableSize", String.valueOf(sdCardAvailableSize));
            sdCardMapInfo.put("sdCardUsedSize", String.valueOf(sdCardUsedSize));
        }

        return sdCardMapInfo;
    }


    /**
     * 获取cpu信息
     *
     * @return
     */
    protected static Map<String, String> getCpuInfo() {
        // Each part is read on its own and has its own fallback: an empty name, 1 core on error,
        // or N/A for the frequency.
        Map<String, String> cpuInfo = new HashMap<String, String>();
        String cpuName = getCpuName(); //cpu型号
        int cpuCoreCount = getCpuCoreCount(); //cpu核心数
        String cpuMaxFrequency = getCpuMaxFrequency(); //cpu最大频率

        cpuInfo.put("cpuName", cpuName);
        cpuInfo.put("cpuCoreCount", String.valueOf(cpuCoreCount));
        cpuInfo.put("cpuMaxFrequency", cpuMaxFrequency);

        return cpuInfo;
    }

    /**
     * CPU型号
     *
     * @return
     */
    public static String getCpuName() {
        BufferedReader br = null;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String text = br.readLine();
            while (text != null) {
                // Scans /proc/cpuinfo for the first line containing Hardware and returns the text
                // between its first and second colons, untrimmed, so any leading whitespace stays.
                // Without such a line the result is an empty string.
                if (text.contains("Hardware")) {
                    String[] rs = text.split(":");
                    // Returning from inside the try still runs the finally block, which closes the
                    // reader.
                    return rs[1]; //rs[1]为需要的cpu型号
                }
                text = br.readLine();
            }
            br.close();
        } catch (IOException e) {
            DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getSimpleName(), "getCpuName", e);
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getSimpleName(), "getCpuName", e);
                }
            }
        }
        return "";
    }


    /**
     * 获取CPU核心数
     *
     * @return
     */
    protected static int getCpuCoreCount() {
        // Accepts only names made of cpu followed by exactly one digit. Entries such as cpufreq or
        // cpuidle are excluded, and the count can never exceed 10.
        class CPUFilter implements FileFilter {

            @Override
            public boolean accept(File pathname) {
                //check if filename is "cpu", followed by a single digit number
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }

        }

        try {
            File dir = new File("/sys/devices/system/cpu/");
            // listFiles returns null when the directory is missing or unreadable. The resulting
            // NullPointerException lands in the catch and the method reports 1 core.
            File[] files = dir.listFiles(new CPUFilter());//获取文件列表
            return files.length;
        } catch (Exception e) {
            //default to return 1 core
            DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getSimpleName(), "getCPUCoreCount has a error", e);
            return 1;
        }
    }

    /**
     * CPU 频率
     *
     * @return
     */
    protected static String getCpuMaxFrequency() {
        String freq = "";

        InputStream in = null;
        try {
            // Reads only the first core's maximum frequency, by running cat on its cpufreq sysfs
            // file, which by that interface's convention holds kHz.
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            in = process.getInputStream();
            // Output is gathered in 24-byte chunks. The buffer starts zero-filled, so for a short
            // value the trailing NUL characters and the newline are removed by the final trim.
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                String str = new String(re);
                freq = freq + str;
            }
        } catch (Exception e) {
            // Any failure to start or read the process gives N/A rather than an empty string.
            freq = "N/A";
            DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getSimpleName(), "getCPUMaxFrequency has a error", e);
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
            } catch (IOException e) {
                DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getSimpleName(), "getCPUMaxFrequency in.close() has a error", e);
            }
        }
        return freq.trim();
    }


    /**
     * 通过top命令获取CPU占用率最高的进程信息
     *
     * @param nNum 要获取的进程记录条数
     * @return
     */
    protected static JSONObject getCpuUseRateJson(int nNum) {
        // Result shape: all holds the overall user CPU figure, and data is an array of process
        // rows with pid, strprocessname and icpuusedper. If an exception stops the run, data is
        // not added.
        JSONObject jsonobjCPUUseRate = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        InputStream in = null;

        BufferedReader bri = null;

        try {
            // The arguments ask top for one iteration, at most nNum entries and sorting by cpu.
            // Stderr is merged into stdout, so any error text goes through the same parser.
            String cmd = "top -n 1 -m " + nNum + " -s cpu";
            String[] args = cmd.split(" ");
            ProcessBuilder procBuilder = new ProcessBuilder(args);
            procBuilder.redirectErrorStream(true);
            Process proc = procBuilder.start();
            in = proc.getInputStream();

            bri = new BufferedReader(new InputStreamReader(in));

            String line = null;

            boolean bAll = false;
            boolean bpid = false;

            while ((line = bri.readLine()) != null) {

                JSONObject cpuRateitem = null;
                // The first line starting with User supplies the overall figure. For example, User
                // 12%, System 5% loses the User prefix and the percent signs, is split on commas
                // and gives 12 for all. bAll stops later User lines from overwriting it.
                if (line.trim().startsWith("User") && !bAll) {
                    line = line.replace("User ", "").replace("%", "");

                    String[] str = line.split(",");
                    if (str != null && str.length > 0) {
                        jsonobjCPUUseRate.put("all", str[0]);
                    } else {
                        jsonobjCPUUseRate.put("all", "0");
                    }
                    bAll = true;

                }

                // Process rows are parsed only after the PID header has been seen. The header line
                // itself is skipped because bpid is set only after this block.
                if (bpid) {
                    // Columns are split on single spaces after trimming. The PID is the first
                    // token, the process name is the last token, and the CPU value is the first
                    // token containing a percent sign, kept with its sign. A row with no such
                    // token gets no icpuusedper key.
                    String[] str = line.trim().split(" ");
                    String pid = "";
                    String Cpu = "";
                    String name = "";
                    if (str != null && str.length > 0) {

                        pid = str[0];
                        name = str[str.length - 1];

                        cpuRateitem = new JSONObject();

                        for (String string : str) {

                            if (string.indexOf("%") >= 0) {
                                Cpu = string;
                                cpuRateitem.put("icpuusedper", Cpu);
                                break;
                            }
                        }
                        cpuRateitem.put("pid", pid);
                        cpuRateitem.put("strprocessname", name);
                        jsonArray.put(cpuRateitem);
                    }
                }

                if (line.trim().startsWith("PID") && !bpid) {

                    bpid = true;
                }
            }
            // Waits for top to exit only after its output has been read to the end.
            proc.waitFor();
            jsonobjCPUUseRate.put("data", jsonArray);
        } catch (InterruptedException e) {
            DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getSimpleName(), "读取cpu利用率失败（被打断）", e);
        } catch (JSONException e) {
            DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getSimpleName(), "JSON构建失败", e);
        } catch (IOException e) {
            DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getSimpleName(), "读取cpu利用率失败（IO）", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getSimpleName(), "getCPUUseRateJSON 关闭流失败", e);
                }
            }
            if (bri != null) {
                try {
                    bri.close();
                } catch (IOException e) {
                    DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getSimpleName(), "getCPUUseRateJSON 关闭流失败", e);
                }
            }
        }
        return jsonobjCPUUseRate;
    }


    /**
     * 获取CPU总使用率
     * 两次读取/proc/stat，根据间隔内的占用量和空闲量计算：
     * 使用率 = 占用量 * 100 / (占用量 + 空闲量)
     *
     * @return
     */
    protected static float getCpuTotalUseRate() {
        int rate = 0;
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/stat", "r");

            // The first line of /proc/stat is the aggregate line: cpu followed by two spaces.
            // Splitting on single spaces therefore leaves an empty token at index 1, and the
            // counters start at index 2 in the order user, nice, system, idle, iowait, irq,
            // softirq.
            String toks[] = reader.readLine().split(" ");

            // Idle is token 5. Busy time sums user, nice, system, iowait, irq and softirq, leaving
            // idle out.
            long idle1 = Long.parseLong(toks[5]);
            long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3])
                    + Long.parseLong(toks[4]) + Long.parseLong(toks[6])
                    + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            //休眠360ms
            try {
                // The two samples are taken 360 ms apart, and the calling thread blocks for that
                // time. An interrupted sleep is ignored and sampling continues.
                Thread.sleep(360);
            } catch (Exception e) {
            }
            // Seeking back to offset 0 rereads the file, and procfs regenerates its content on
            // every read.
            reader.seek(0);
            toks = reader.readLine().split(" ");

            long idle2 = Long.parseLong(toks[5]);
            long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3])
                    + Long.parseLong(toks[4]) + Long.parseLong(toks[6])
                    + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            // The rate is busy delta × 100 / total delta, truncated to an int. For example, busy
            // rising by 90 and idle by 270 gives 90 × 100 / 360 = 25. A zero total delta throws
            // ArithmeticException, which is caught and yields 0.
            rate = (int) ((cpu2 - cpu1) * 100 / ((cpu2 + idle2) - (cpu1 + idle1)));
            return rate;
        } catch (Exception e) {
            DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getSimpleName(), "getCPUTotalUseRate has a error", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getSimpleName(), "getCPUTotalUseRate 关闭流失败", e);
            }
        }
        return 0;
    }


    /**
     * 获取系统内核、网络等信息
     *
     * @return
     */
    protected static Map<String, String> getSystemInfo() {
        // The Build-based values are stored first so they survive a failing read of /proc/version.
        // The kernel entry is added only when that read succeeds.
        Map<String, String> systemInfo = new HashMap<String, String>();
        String model = Build.MODEL; // 手机型号
        String systemVersion = Build.DISPLAY; // 系统版本号
        String androidSystemVersion = Build.VERSION.RELEASE; // 安卓系统版本
        systemInfo.put("model", model);
        systemInfo.put("SystemVersion", systemVersion);
        systemInfo.put("OSVersion", androidSystemVersion);


        String line = "";
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/version");
            br = new BufferedReader(fr, 8192);
            line = br.readLine();
            // /proc/version begins with Linux version followed by the release, so after splitting
            // on whitespace, token 2 is the kernel release string.
            String[] strarrayVersionInfo = line.split("\\s+");

            //0：Linux；version；1：S3_REL；3.0；2：3；.0；.15；3：-；gff19ddf-00025-g5ac82c6
            String kernelVersion = strarrayVersionInfo[2];
            systemInfo.put("KernelVersion", kernelVersion);
        } catch (IOException e) {
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getSimpleName(), "getSystemInfo 关闭流失败", e);
                }
            }
            if (null != fr) {
                try {
                    fr.close();
                } catch (IOException e) {
                    DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getSimpleName(), "getSystemInfo 关闭流失败", e);
                }
            }
        }

        return systemInfo;
    }


    /**
     * 获取WiFi信息
     *
     * @return
     */
    protected static Map<String, String> getWifiInfo(Context context) {
        Map<String, String> wifiInfo = new HashMap<String, String>();

        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = mWifiManager.getConnectionInfo();
        // A non-null BSSID counts as connected, reported as 1. The other branch reports 2, with a
        // non-numeric placeholder for signalLevel, an empty ssid and 0Mbps.
        if (null != info && null != info.getBSSID()) {
            wifiInfo.put("connected", "1");
            int signalLevel = WifiManager.calculateSignalLevel(info.getRssi(), 5);
            wifiInfo.put("signalLevel", String.valueOf(signalLevel)); //wifi信号强度:强度分为0~4，数值越大表示信号越好
            wifiInfo.put("ssid", info.getSSID());
            wifiInfo.put("speed", info.getLinkSpeed() + "Mbps"); //链接速度:以Mbps为单位
        } else {
            wifiInfo.put("connected", "2");
            wifiInfo.put("signalLevel", "无");
            wifiInfo.put("ssid", "");
            wifiInfo.put("speed", "0Mbps");
        }

        return wifiInfo;
    }

    // 获取WiFi MAC地址
    protected static String getWifiMacAddress(Context context) {
        String wifiMac = "";

        // A null context gives an empty string.
        if (null == context) {
            return wifiMac;
        }

        // Android M 以前获取方法
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            wifiMac = wifiInfo.getMacAddress();
        } else { // Android M 之后获取方法

            // From API 23 on, the MAC is read from the wlan0 network interface through getMacAddr
            // instead of WifiInfo.
            wifiMac= getMacAddr();
        }

        return wifiMac;
    }

    /**
     * 通过NetworkInterface获取第一个非回环的IPv4地址
     */
    public static String getPhoneIp() {
        try {
            // Walks all interfaces in enumeration order and returns the first address that is IPv4
            // and not loopback, whatever interface it belongs to. An exception or no match gives
            // an empty string.
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Formats an int IPv4 address whose first octet sits in the lowest byte, the layout
     * WifiInfo.getIpAddress uses. For example, 0x0101A8C0 becomes 192.168.1.1.
     */
    private static String formatIpAddress(int ipAddress) {
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    /**
     * 获取Mac地址
     *
     * @return
     */
    public static String getMacAddr() {

        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 (case-insensitive) is considered. The loop
                // returns on the first match, so other interfaces never affect the result.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // A wlan0 interface without a hardware address gives an empty string, unlike the
                // no-wlan0 case below.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte is printed as two uppercase hex digits plus a colon, and %X prints
                    // a negative byte as its unsigned value. For example, 0x0A and 0x1B give
                    // 0A:1B:, and the trailing colon is then removed.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }

        // Returned when no wlan0 interface exists or when listing the interfaces throws.
        return "02:00:00:00:00:00";

    }


    /**
     * 通过su以root权限执行命令
     *
     * @param cmd
     * @return
     */
    public static DataInputStream Terminal(String cmd) {

        OutputStream out = null;

        InputStream in = null;

        DataInputStream is = null;

        Process process = null;

        boolean done = false;

        try {
            // Starts su and writes the command and then exit to its stdin, so the shell runs that
            // one command and ends. waitFor blocks until it does.
            process = Runtime.getRuntime().exec("su");
            out = process.getOutputStream();

            DataOutputStream os = new DataOutputStream(out);
            in = process.getInputStream();

            is = new DataInputStream(in);
            os.writeBytes(cmd + "\n");

            os.flush();
            os.writeBytes("exit\n");

            os.flush();
            process.waitFor();
            // done marks success. On success the input streams stay open for the caller, who must
            // read and close the returned stream; on failure they are closed here.
            done = true;

        } catch (Exception e) {
            DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getName(), "Terminal", e);
        } finally {

            if (!done && is != null) {
                try {
                    is.close();
                } catch (Exception t) {
                    DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getName(), "Terminal", t);
                }
            }

            if (!done && in != null) {
                try {
                    in.close();

                } catch (Exception t) {
                    DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getName(), "Terminal", t);
                }
            }

            // The su process's stdin is closed whether or not the call succeeded.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception t) {
                    DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getName(), "Terminal", t);
                }
            }

        }

        // Returns null if su could not be started, or an already closed stream if a later step
        // failed.
        return is;

    }

    /*************************************************************************
     *端设备信息获取接口
     *1.设备名称  
     2.设备型号 
     3.设备类型      
     4.手机品牌      
     5.操作系统名称
     6.终端内存信息   
     7.存储器信息      
     8.CPU信息      
     9.系统内核网络等信息
     10.MAC信息       
     11.蓝牙Mac信息      
     12.开关机时间信息
     13.是否root
     14.屏幕信息
     **************************************************************************/
    protected static Map<String, Object> getDeviceInfo(Context context) {
        // Values are mixed types: strings, an int root flag, the DeviceType value and nested maps.
        // A null context gives an empty map. There is no try around the getters here, so an
        // unchecked exception from any of them reaches the caller.
        Map<String, Object> deviceInfo = new HashMap<String, Object>();

        if (null == context) {
            return deviceInfo;
        }
        //DeviceID、DeviceName、DeviceModel、DeviceType、BrandName、OSName、MemoryInfo、SDCardInfo、CPUInfo、SystemInfo、WifiMacAddress
        //BluetoothMacAddress、SystemElapsedRealtime、SystemIsRooted、ScreenDisplayMetrics
        deviceInfo.put(DeviceInformationConst.DeviceID.toString() , getMd5DeviceId(context));
        deviceInfo.put(DeviceInformationConst.DeviceName.toString() , getDeviceName());
        deviceInfo.put(DeviceInformationConst.DeviceModel.toString() , getDeviceModel());
        deviceInfo.put(DeviceInformationConst.DeviceType.toString(), (getDeviceType(context)).getValue());  //DeviceType枚举
        deviceInfo.put(DeviceInformationConst.BrandName.toString(), getBrandName());
        deviceInfo.put(DeviceInformationConst.OSName.toString(), getOSName());
        deviceInfo.put(DeviceInformationConst.MemoryInfo.toString(), getMemoryInfo(context));
        deviceInfo.put(DeviceInformationConst.SDCardInfo.toString(), getSdCardInfo());
        deviceInfo.put(DeviceInformationConst.CPUInfo.toString(), getCpuInfo());
        deviceInfo.put(DeviceInformationConst.SystemInfo.toString(), getSystemInfo());
        deviceInfo.put(DeviceInformationConst.WifiMacAddress.toString(), getWifiMacAddress(context));
        deviceInfo.put(DeviceInformationConst.WifiIPAddress.toString(),getWifiIpAddress(context)); //wifi ip地址
        deviceInfo.put(DeviceInformationConst.BluetoothMacAddress.toString(), getBluetoothMacAddress(context));
        deviceInfo.put(DeviceInformationConst.SystemElapsedRealtime.toString(), getSystemElapsedRealtime());
        deviceInfo.put(DeviceInformationConst.SystemIsRooted.toString(), isSystemRooted());
        deviceInfo.put(DeviceInformationConst.ScreenDisplayMetrics.toString(), getScreenDisplayMetrics(context));

        return deviceInfo;
    }

    /**
     * 设备信息JSON字符串
     *
     * @param context
     * @param currentUsername 当前用户名
     * @param reserved        未使用
     * @return
     */
    protected static String getDeviceInfoJSONString(Context context, String currentUsername, int reserved) {
        // Fields are added one at a time, so if a step throws, the fields already put remain and
        // the partial object is still serialised.
        JSONObject deviceInfo = new JSONObject();

        if (null != context) {
            try {
                deviceInfo.put(DeviceInformationJSONConst.CurrentUsername.toString(), currentUsername);
                deviceInfo.put(DeviceInformationJSONConst.DeviceID.toString(), getMd5DeviceId(context));
                deviceInfo.put(DeviceInformationJSONConst.DeviceName.toString(), getDeviceName());
                deviceInfo.put(DeviceInformationJSONConst.DeviceModel.toString(), getDeviceModel());
                deviceInfo.put(DeviceInformationJSONConst.DeviceType.toString(), getDeviceType(context).getValue());
                deviceInfo.put(DeviceInformationJSONConst.BrandName.toString(), getBrandName());
                deviceInfo.put(DeviceInformationJSONConst.OSName.toString(), getOSName());
                deviceInfo.put(DeviceInformationJSONConst.OSVersion.toString(), getSystemInfo().get("OSVersion"));
                deviceInfo.put(DeviceInformationJSONConst.CPUName.toString(), getCpuInfo().get("cpuName"));
                deviceInfo.put(DeviceInformationJSONConst.KernelVersion.toString(), getSystemInfo().get("KernelVersion"));
                deviceInfo.put(DeviceInformationJSONConst.ScreenDisplayMetrics.toString(), getScreenDisplayMetrics(context));
                deviceInfo.put(DeviceInformationJSONConst.SystemIsRooted.toString(), isSystemRooted());
                // DeviceStatus appears, with value 1, only while the device is locked. Otherwise
                // the key is absent rather than 0.
                if (MDMUtils.getDeviceState(context) == DeviceState.Lock) {
                    deviceInfo.put(DeviceInformationJSONConst.DeviceStatus.toString(), 1);
                }
                deviceInfo.put(DeviceInformationJSONConst.WifiMacAddress.toString(), getWifiMacAddress(context));
                deviceInfo.put(DeviceInformationJSONConst.WifiMacAddress.toString(), getWifiMacAddress(context));
                deviceInfo.put(DeviceInformationJSONConst.BluetoothMacAddress.toString(), getBluetoothMacAddress(context));
                // 总存储 = 内存总大小 + sd卡总大小
                deviceInfo.put(DeviceInformationJSONConst.MemoryTotalSize.toString(),
                        String.valueOf(getInternalStorageTotalSize()
                                + Long.parseLong(getSdCardInfo().get("sdCardTotalSize"))));
            } catch (Exception e) {
                // Reached, among other cases, when external storage is unmounted. getSdCardInfo
                // then has no sdCardTotalSize, Long.parseLong(null) throws NumberFormatException,
                // and only MemoryTotalSize, the internal data storage size plus the SD card total,
                // is lost because it is put last.
                DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getName(), "getDeviceInfoJSONString", e);
            }
        }
        return deviceInfo.toString();
    }

    /**
     * 设备信息Map
     *
     * @param context
     * @return
     */
    protected static Map<String, String> getDeviceInfoMap(Context context) {
        Map<String, String> deviceInfo = new HashMap<String, String>();
        // The device ID is put before any try so it is always present. The IMEI step has its own
        // catch, so a failure there does not drop the remaining fields.
        deviceInfo.put(DeviceInformationJSONConst.DeviceID.toString(), getMd5DeviceId(context));
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The IMEI is requested at any API level when READ_PHONE_STATE is granted, unlike
            // getRealDeviceId, which asks only below API 29. Any exception is only printed.
            String imei = context.getPackageManager()
                    .checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName())
                    == PackageManager.PERMISSION_GRANTED ? tm.getDeviceId() : "";
            deviceInfo.put(DeviceInformationJSONConst.Imei.toString(), imei);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            deviceInfo.put(DeviceInformationJSONConst.DeviceName.toString(), getDeviceName());
            deviceInfo.put(DeviceInformationJSONConst.DeviceModel.toString(), getDeviceModel());
            // Every value in this map is a string, so the device type number and the root flag are
            // converted with String.valueOf, unlike in the JSON variant.
            deviceInfo.put(DeviceInformationJSONConst.DeviceType.toString(),
                    String.valueOf(getDeviceType(context).getValue().intValue()));
            deviceInfo.put(DeviceInformationJSONConst.BrandName.toString(), getBrandName());
            deviceInfo.put(DeviceInformationJSONConst.OSName.toString(), getOSName());
            // systemInfo is fetched once and reused for both OSVersion and KernelVersion.
            Map<String, String> systemInfo = getSystemInfo();
            deviceInfo.put(DeviceInformationJSONConst.OSVersion.toString(), systemInfo.get("OSVersion"));
            deviceInfo.put(DeviceInformationJSONConst.CPUName.toString(), getCpuInfo().get("cpuName"));
            deviceInfo.put(DeviceInformationJSONConst.KernelVersion.toString(), systemInfo.get("KernelVersion"));
            deviceInfo.put(DeviceInformationJSONConst.ScreenDisplayMetrics.toString(), getScreenDisplayMetrics(context));
            deviceInfo.put(DeviceInformationJSONConst.SystemIsRooted.toString(), String.valueOf(isSystemRooted()));
            if (MDMUtils.getDeviceState(context) == DeviceState.Lock) {
                deviceInfo.put(DeviceInformationJSONConst.DeviceStatus.toString(), "1");
            }
            deviceInfo.put(DeviceInformationJSONConst.WifiMacAddress.toString(), getWifiMacAddress(context));
            deviceInfo.put(DeviceInformationJSONConst.BluetoothMacAddress.toString(), getBluetoothMacAddress(context));
            // 总存储 = 内存总大小 + sd卡总大小
            deviceInfo.put(DeviceInformationJSONConst.MemoryTotalSize.toString(),
                    String.valueOf(getInternalStorageTotalSize()
                            + Long.parseLong(getSdCardInfo().get("sdCardTotalSize"))));
        } catch (Exception e) {
            // As in getDeviceInfoJSONString, an unmounted SD card makes the final MemoryTotalSize
            // parse fail. The map then lacks that key but keeps all the earlier ones.
            DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getName(), "getDeviceInfoMap", e);
        }
        return deviceInfo;
    }

    /**
     * 与本地保存的信息比较，返回发生变化的设备信息
     *
     * @param context
     * @return
     */
    protected static Map<String, String> getUpdateDeviceInfoMap(Context context) {
        // Returns only changed fields: SystemIsRooted when the root flag differs from the saved
        // one, and DeviceName when the name differs. DeviceStatus 1 is added whenever the device
        // is locked, whether or not anything changed.
        Map<String, String> updateInfo = new HashMap<String, String>();
        String curDeviceName = getDeviceName();
        int curIsRoot = isSystemRooted();
        try {
            // Stored values default to 0 and the empty string. With nothing saved yet, a rooted
            // device (flag 1) or any non-empty name therefore shows up as changed.
            SharedPreFile preFile = EMMInternalUtil.getShareFileContainer(context, "mdm_device_information");
            if (preFile != null) {
                int localRoot = preFile.getInt("DeviceManagerDeviceRootKey", 0);
                String localDeviceName = preFile.getString("DeviceManagerDeviceNameKey", "");
                if (curIsRoot != localRoot) {
                    updateInfo.put(DeviceInformationJSONConst.SystemIsRooted.toString(), String.valueOf(isSystemRooted()));
                    DebugLogger.log(EMMLogLevel.ERROR, "getUpdateDeviceInfoMap", "curIsRoot=" + curIsRoot + " curDeviceName:"
                            + curDeviceName + " localRoot:" + localRoot + " localDeviceName:" + localDeviceName);
                }
                if (!localDeviceName.equals(curDeviceName)) {
                    updateInfo.put(DeviceInformationJSONConst.DeviceName.toString(), getDeviceName());
                }
                DebugLogger.log(EMMLogLevel.ERROR, "getUpdateDeviceInfoMap", "curIsRoot=" + curIsRoot + " curDeviceName:"
                        + curDeviceName + " localRoot:" + localRoot + " localDeviceName:" + localDeviceName);
            }
        } catch (Exception e) {
            DebugLogger.log(EMMLogLevel.ERROR, "DeviceInformation", e);
        }
        // The lock check sits outside the try, so a locked device is still reported when the
        // preferences read fails.
        if (MDMUtils.getDeviceState(context) == DeviceState.Lock) {
            updateInfo.put(DeviceInformationJSONConst.DeviceStatus.toString(), "1");
        }
        return updateInfo;
    }

    /**
     * 设备系统运行信息JSON字符串
     *
     * @param context
     * @return
     */
    protected static String getDeviceSystemInfoJSONString(Context context) {
        // Several calls here block: getCpuUseRateJson waits for a top process, getCpuTotalUseRate
        // sleeps 360 ms and getBatteryPower sleeps 1 s. This method therefore holds its caller for
        // well over a second.
        JSONObject systemInfo = new JSONObject();

        if (null != context) {
            try {
                // getMd5DeviceId runs first and, through getRealDeviceId, sets the static context
                // that getBatteryState depends on below.
                systemInfo.put(DeviceSystemInformationJSONConst.DeviceID.toString(), getMd5DeviceId(context));
                systemInfo.put(DeviceSystemInformationJSONConst.CPUUseRate.toString(), getCpuUseRateJson(5));
                systemInfo.put(DeviceSystemInformationJSONConst.CPUTotalUseRate.toString(), getCpuTotalUseRate());
                systemInfo.put(DeviceSystemInformationJSONConst.MemoryTotalSize.toString(), getTotalMemorySize(context));
                systemInfo.put(DeviceSystemInformationJSONConst.MemoryUsedSize.toString(), getUsedMemorySize(context));
                Map<String, String> wifiInfo = getWifiInfo(context);
                systemInfo.put(DeviceSystemInformationJSONConst.WifiConnectionState.toString(), wifiInfo.get("connected"));
                systemInfo.put(DeviceSystemInformationJSONConst.WifiSignalLevel.toString(), wifiInfo.get("signalLevel"));
                systemInfo.put(DeviceSystemInformationJSONConst.WifiIPAddress.toString(), getWifiIpAddress(context));
                systemInfo.put(DeviceSystemInformationJSONConst.BatteryState.toString(), getBatteryState());
                systemInfo.put(DeviceSystemInformationJSONConst.BatteryPower.toString(), getBatteryPower(context));
                systemInfo.put(DeviceSystemInformationJSONConst.IsGPSOpened.toString(), isGpsOpened(context));
                // UpdateTime is the current time in milliseconds since the epoch.
                systemInfo.put(DeviceSystemInformationJSONConst.UpdateTime.toString(), new Date().getTime());
                Map<String, String> sdCardInfo = getSdCardInfo();
                systemInfo.put(DeviceSystemInformationJSONConst.SDCardTotalSize.toString(), sdCardInfo.get("sdCardTotalSize"));
                systemInfo.put(DeviceSystemInformationJSONConst.SDCardUsedSize.toString(), sdCardInfo.get("sdCardUsedSize"));
                // The IMEI lookup has its own try, so a failure there is only printed and does not
                // reach the outer log.
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    String imei = context.getPackageManager()
                            .checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName())
                            == PackageManager.PERMISSION_GRANTED ? tm.getDeviceId() : "";
                    systemInfo.put(DeviceSystemInformationJSONConst.Imei.toString(), imei);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getName(), "getDeviceSystemInfoJSONString", e);
            }
        }
        return systemInfo.toString();
    }

    /**
     * WiFi ip地址
     * 设备连上WiFi则显示“WiFi IP: X.X.X.X”，移动网络连接时显示“移动网络IP: X.X.X.X”，
     * 两者都连接时以“; ”拼接，两者都没有连接则为空白
     * @return
     */
    protected static String  getWifiIpAddress(Context context) {
        String wifiIpAddress = "";

        if(context == null){
            return wifiIpAddress;
        }
        String ip="";
        String mobileIP="";
        WifiManager wifiManager= (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // The WiFi part is added whenever WiFi is enabled; it is the connection info's int address
        // formatted by formatIpAddress.
        if(wifiManager!=null&&wifiManager.isWifiEnabled())
        {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int i = wifiInfo.getIpAddress();
            ip="WiFi IP: "+formatIpAddress(i);

        }
        ConnectivityManager cManager =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // The mobile part uses getPhoneIp, which returns the first non-loopback IPv4 of any
        // interface, not specifically the cellular one.
        if (mobInfo != null && mobInfo.isConnected()) {
            mobileIP="移动网络IP: "+getPhoneIp();
        }
        if((!ip.isEmpty())&&(!mobileIP.isEmpty())){
            wifiIpAddress = ip+"; "+mobileIP;
        }
        else {
            if(ip.isEmpty()){
                wifiIpAddress = mobileIP;
            }
            else{
                wifiIpAddress =ip;
            }
        }
        return wifiIpAddress;
    }

    /**
     * 判断root状态或设备名称是否与本地保存的不同
     *
     * @param context
     * @return
     */
    protected static boolean isDeviceInformationChanged(Context context) {
        // Returns true when the current root flag or device name differs from the saved values. A
        // missing container, matching values or an exception all give false.
        String curDeviceName = getDeviceName();
        int curIsRoot = isSystemRooted();
        try {
            SharedPreFile preFile = EMMInternalUtil.getShareFileContainer(context, "mdm_device_information");
            if (preFile != null) {
                int localRoot = preFile.getInt("DeviceManagerDeviceRootKey", 0);
                String localDeviceName = preFile.getString("DeviceManagerDeviceNameKey", "");
                if (curIsRoot != localRoot || !localDeviceName.equals(curDeviceName)) {
                    DebugLogger.log(EMMLogLevel.ERROR, "MDMStateAdaptCallback", "curIsRoot=" + curIsRoot + " curDeviceName:"
                            + curDeviceName + " localRoot:" + localRoot + " localDeviceName:" + localDeviceName);
                    return true;
                }
                DebugLogger.log(EMMLogLevel.ERROR, "MDMStateAdaptCallback", "curIsRoot=" + curIsRoot + " curDeviceName:"
                        + curDeviceName + " localRoot:" + localRoot + " localDeviceName:" + localDeviceName);
            }
        } catch (Exception e) {
            DebugLogger.log(EMMLogLevel.ERROR, "DeviceInformation", e);
        }
        return false;
    }

    /**
     * 保存当前root状态和设备名称
     *
     * @param context
     * @return
     */
    protected static boolean saveDeviceInformation(Context context) {
        String curDeviceName = getDeviceName();
        int curIsRoot = isSystemRooted();
        try {
            SharedPreFile preFile = EMMInternalUtil.getShareFileContainer(context, "mdm_device_information");
            if (preFile != null) {
                // Both values are written through one editor taken from SharedPreFile.edit(). True
                // means the puts were issued on an existing container.
                SharedPreEditor editor = preFile.edit();
                editor.putInt("DeviceManagerDeviceRootKey", curIsRoot);
                editor.putString("DeviceManagerDeviceNameKey", curDeviceName);
                return true;
            }
        } catch (Exception e) {
            DebugLogger.log(EMMLogLevel.ERROR, "DeviceInformation", e);
        }
        // The result is false when the container is missing or an exception occurs.
        return false;
    }

    /**
     * 是否首次上传设备信息
     *
     * @param context
     * @return
     */
    protected static boolean isFirstUploadDeviceInformation(Context context) {
        try {
            SharedPreFile preFile = EMMInternalUtil.getShareFileContainer(context, "mdm_device_information");
            if (preFile != null) {
                // With nothing stored, the default true reports a first upload. A missing
                // container reports false instead.
                return preFile.getBoolean("DeviceManagerDeviceFirstUploadKey", true);
            }
        } catch (Exception e) {
            DebugLogger.log(EMMLogLevel.ERROR, "isFirstUploadDeviceInformation", e);
        }
        return false;
    }

    /**
     * 设置是否首次上传设备信息
     *
     * @param context
     * @param isFirstUpload
     * @return
     */
    protected static boolean setFirstUploadDeviceInformation(Context context, boolean isFirstUpload) {
        try {
            SharedPreFile preFile = EMMInternalUtil.getShareFileContainer(context, "mdm_device_information");
            if (preFile != null) {
                // Returns whatever the editor's putBoolean reports. A missing container or an
                // exception gives false.
                return preFile.edit().putBoolean("DeviceManagerDeviceFirstUploadKey", isFirstUpload);
            }
        } catch (Exception e) {
            DebugLogger.log(EMMLogLevel.ERROR, "setFirstUploadDeviceInformation", e);
        }
        return false;
    }

    /**
     * 清除本地保存的设备信息
     *
     * @param context
     * @return
     */
    protected static boolean clearDeviceInformation(Context context) {
        try {
            SharedPreFile preFile = EMMInternalUtil.getShareFileContainer(context, "mdm_device_information");
            if (preFile != null) {
                // Resets the three keys to the same defaults the readers use: root 0, an empty
                // name and first upload true. After this, isFirstUploadDeviceInformation reports
                // true again.
                preFile.edit().putInt("DeviceManagerDeviceRootKey", 0);
                preFile.edit().putString("DeviceManagerDeviceNameKey", "");
                preFile.edit().putBoolean("DeviceManagerDeviceFirstUploadKey", true);
                return true;
            }
        } catch (Exception e) {
            DebugLogger.log(EMMLogLevel.ERROR, "clearDeviceInformation", e);
        }
        return false;
    }

    /**
     * 获取蓝牙MacAddress
     *
     * @return
     */
    protected static String getBluetoothMacAddress(Context context) {
        String bluetoothMac = "";
        // From API 23 the address is read from the secure setting bluetooth_address. Earlier
        // versions ask the default adapter, and exceptions there are logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bluetoothMac = android.provider.Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
        } else {
            try {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (null != bluetoothAdapter) {
                    bluetoothMac = bluetoothAdapter.getAddress();
                }
            } catch (Exception e) {
                DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getSimpleName(), "不能获取蓝牙地址", e);
            }

        }
        // A null from either source becomes an empty string.
        if (!TextUtils.isEmpty(bluetoothMac)) {
            return bluetoothMac;
        } else {
            return "";
        }
    }


    /**
     * @return 开机运行时长，格式：小时:分钟
     */
    protected static String getSystemElapsedRealtime() {
        long seconds = SystemClock.elapsedRealtime() / 1000;
        if (seconds == 0) {
            seconds = 1;
        }
        // Uptime since boot is taken in whole seconds, with 0 raised to 1. The number after the
        // colon is whole minutes modulo 60 and the number before it is whole hours, both unpadded.
        // For example, 7384 s gives 123 min % 60 = 3 and 2 h, so the result is 2:3.
        int shour = (int) ((seconds / (60)) % 60);
        int sminute = (int) (seconds / (3600));
        return sminute + ":" + shour;
    }

    //Root
    protected static int isSystemRooted() {
        // Returns 1 when RootDetectorTool reports root and 0 otherwise, including when the check
        // throws. This int is the value stored under DeviceManagerDeviceRootKey and compared
        // later.
        boolean isRooted = false;
        try {
            isRooted = RootDetectorTool.isRooted();
        } catch (Exception e) {
            DebugLogger.log(EMMLogLevel.ERROR, DeviceInformation.class.getName(), "isSystemRooted has a error", e);
        }
        return isRooted ? 1 : 0;
    }

    //屏幕信息
    protected static String getScreenDisplayMetrics(Context context) {
        if (null == context) {
            return "";
        }
        // Width and height in pixels joined by *, for example 1080*2340, taken from the current
        // resources' display metrics.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
    }


    /**
     * 获取电池电量
     * @return
     */
    protected static int  getBatteryPower(Context context) {

        if (null != context) {
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // The sticky ACTION_BATTERY_CHANGED broadcast is delivered to this receiver. It stores
            // level × 100 / scale into batteryPower and unregisters itself after the first
            // delivery; level 180 with scale 200 gives 90. A missing scale extra defaults to 0 and
            // makes the division throw.
            BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    int level = intent.getIntExtra("level",
                            0); // 获得当前电量
                    int scale =
                            intent.getIntExtra("scale",
                                    0); // 获得总电量
                    int percentage
                            = level * 100 / scale;
                    batteryPower = percentage;
                    receiverContext.unregisterReceiver(this);
                }
            };
            context.registerReceiver(batteryReceiver, batteryFilter);
        }
        try {
            Thread thread = new Thread();
            // The caller sleeps a fixed second to give the receiver time to run, then returns
            // whatever batteryPower holds. If delivery has not happened yet, that is the previous
            // reading or the initial 0.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return batteryPower;
    }

    /**
     * 判断GPS模块是否打开
     * @return
     */
    protected static boolean isGpsOpened(Context context) {
        boolean isGpsOpen = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reports only whether the GPS provider is enabled, not whether a location fix exists.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            isGpsOpen = true;
        }

        return isGpsOpen;
    }


    /**
     * 充电状态
     *
     * @return
     */
    protected static int getBatteryState() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver returns the last sticky battery intent without subscribing
        // to updates. This uses the static context, so setContext must already have run with a
        // non-null context.
        Intent batteryStatus = context.registerReceiver(null, intentFilter);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int state = 0;
        // Platform status codes are remapped to 0 unknown, 1 charging, 2 discharging, 3 not
        // charging and 4 full. A missing extra (-1) or any other code leaves 0.
        switch (status) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                state = 0;
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                state = 1;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                state = 2;
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                state = 3;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                state = 4;
                break;
            default:
                break;
        }
        return state;
    }

    protected static void setContext(Context context){

        // Overwrites the shared context on every call, so the last caller's context is the one
        // getBatteryState uses.
        DeviceInformation.context = context;
    }
}
