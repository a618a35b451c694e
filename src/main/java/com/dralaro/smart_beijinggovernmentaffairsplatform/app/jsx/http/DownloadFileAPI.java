/*
 * Downloads a file with OkGo to the given directory and name, and forwards progress and the final
 * outcome to a DownloadIF. On error the file at that path is deleted before false is reported.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.http;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * 下载文件到 dir/fileName，下载过程中回报进度（已下载的比例、总字节数），结束时回报成功与否。
 */
public class DownloadFileAPI implements INetModel {
    private final String url;
    private final String dir;
    private final String fileName;
    private final DownloadIF downloadIF;

    public interface DownloadIF {
        /**
         * progress runs from 0 to 1, and this class always passes 0 as id.
         */
        void inProgress(float progress, long total, int id);

        void result(boolean result);
    }

    public DownloadFileAPI(String url, String dir, String fileName, DownloadIF downloadIF) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.downloadIF = downloadIF;
    }

    @Override
    public void request() {
        OkGo.<File>get(url).execute(new FileCallback(dir, fileName) {
            @Override
            public void downloadProgress(Progress progress) {
                // Skipped when the server gives no size, which also avoids dividing by zero; 512
                // of 2048 bytes reports 0.25.
                if (progress.totalSize > 0) {
                    downloadIF.inProgress(progress.currentSize / (float) progress.totalSize, progress.totalSize, 0);
                }
            }

            @Override
            public void onSuccess(Response<File> response) {
                downloadIF.result(true);
            }

            @Override
            public void onError(Response<File> response) {
                new File(dir, fileName).delete();
                downloadIF.result(false);
            }
        });
    }
}
