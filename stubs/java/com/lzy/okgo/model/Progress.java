// Stand-in for OkGo 3's download progress (not served by any registry). totalSize is -1 when the
// server sends no length.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
}
