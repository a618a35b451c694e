/*
 * Decides whether a file path may be uploaded, based on where the path resolves on disk. A path
 * that resolves inside the app's internal files directory is allowed only if it contains one of
 * the whitelisted directories. Any other resolvable path is allowed, and empty or unresolvable
 * paths are refused. The constructor fills the static fields that every instance reads, and
 * getInstance builds the first instance lazily from a Context.
 */
package com.lanretia.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.container.FileContainer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EMMFileWhiteUtil {
    private static EMMFileWhiteUtil sInstance;
    private static List<String> sWhiteFilePaths;
    private static String sInternalPath = "";

    public EMMFileWhiteUtil(Context context) {
        sWhiteFilePaths = new ArrayList<String>();
        String internalPath = context.getFilesDir().getPath();
        // The raw path is its own fallback, so sInternalPath stays non-null even if canonical
        // resolution fails.
        sInternalPath = canonicalPath(internalPath, internalPath);
        FileContainer fileContainer =  EMMSandboxUtil.getFileContainer(context);
        if(fileContainer !=null){
            // The audio directory is whitelisted only when a sandbox file container exists; with
            // no container the list stays empty and every internal path is refused.
            String audioPath = fileContainer.getFileBasePath()+"/audio";
            sWhiteFilePaths.add(canonicalPath(audioPath, audioPath));
        }
    }

    public static EMMFileWhiteUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (EMMFileWhiteUtil.class) {
                if (sInstance == null) {
                    sInstance = new EMMFileWhiteUtil(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isAllowUpload(String path) {
        boolean checkedFile = false;
        if (!TextUtils.isEmpty(path)) {
            // With a null fallback, a path that cannot be resolved becomes null and is refused;
            // resolving first means a path such as "x/../files/a" is compared by its real
            // location.
            path = canonicalPath(path, null);
            checkedFile = path != null;
            if (checkedFile && path.startsWith(sInternalPath)) { //内部存储，仅白名单目录允许上传
                checkedFile = false;
                for (int i = 0; i < sWhiteFilePaths.size(); i++) {
                    // This is a substring match, so a whitelisted directory appearing anywhere in
                    // the path counts, not only as a prefix.
                    if (path.contains(sWhiteFilePaths.get(i))) {
                        checkedFile = true;
                        break;
                    }
                }
            }
        }
        return checkedFile;
    }

    private static String canonicalPath(String path, String fallback) {
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return fallback;
        }
    }
}
