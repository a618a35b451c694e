/*
 * Declares native file operations: init takes a root path, and openFile returns an int descriptor
 * that fileSeek, writeFile and closeFile then take.
 */
package com.lanretia.sandbox.jni;

public class EMMFileSystemNative {
	public static native int  init(String rootPath);
	public static native int  openFile(String filePath);
	public static native int  fileSeek(int fd, int offset);
	public static native int  writeFile(int fd,byte[] data,int offset,boolean findMode,boolean sfm);
	public static native boolean fileExists(String path);
	public static native int closeFile(int fd);
}
