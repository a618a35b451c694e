/*
 * Declares an empty class with no fields or methods.
 */
package com.lanretia.base.entity;

public class AppInfo {
}
