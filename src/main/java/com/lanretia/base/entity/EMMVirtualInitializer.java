package com.lanretia.base.entity;

/**
 * 虚拟机需要的一些初始化操作，可以拥有两个进程空间，VA隔离一个进程空间，宿主一个进程空间。可根据实际需求进行初始化
 */
public abstract class EMMVirtualInitializer {
    /**
     * 宿主初始化
     */
    public void onMainProcess(){

    }

    /**
     * VA进程空间初始化(插件化)
     */
    public void onVirtualProcess(){

    }

    /**
     * VA隔离的最外层进程。（独立于VA进程，在下载安装时使用）
     */
    public void onServerProcess(){

    }

    /**
     * 子进程初始化
     */
    public void onChildProcess(){

    }
}
