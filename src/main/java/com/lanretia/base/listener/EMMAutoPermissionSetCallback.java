/*
 * Lets an accessibility service delegate events. isCanAutoPermissionSet answers yes or no for an
 * event, and onAutoPermissionSet receives both the service and the event.
 */
package com.lanretia.base.listener;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

public interface EMMAutoPermissionSetCallback {

    void onAutoPermissionSet(AccessibilityService accessibilityService, AccessibilityEvent accessibilityEvent);

    boolean isCanAutoPermissionSet(AccessibilityEvent accessibilityEvent);
}
