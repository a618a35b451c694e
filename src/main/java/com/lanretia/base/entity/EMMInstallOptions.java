package com.lanretia.base.entity;

/**
 * 虚拟沙箱安装应用时的选项
 */
public class EMMInstallOptions {
}
