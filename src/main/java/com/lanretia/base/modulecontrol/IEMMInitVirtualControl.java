/*
 * Declares parameter reads and writes; the single-key read and both writes match
 * IEMMAppVitrualControl's signatures.
 */
package com.lanretia.base.modulecontrol;

public interface IEMMInitVirtualControl {

    String readPram(final String key);

    void writePram(final String key, final String value);

    void writePram(final String key, final String value, final String config);

    String readPram(final String key, final String mJsonKey);

}
