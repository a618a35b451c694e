package com.lanretia.secure.db.util;

/**
 * 唯一标识，与沙箱使用的 UID 相同
 */
public class UID extends com.lanretia.sandbox.util.UID {
}
