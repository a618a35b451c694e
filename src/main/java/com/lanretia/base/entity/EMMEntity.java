/*
 * Empty serializable base class; EMMInfo extends it.
 */
package com.lanretia.base.entity;

import java.io.Serializable;

public class EMMEntity implements Serializable {
}
