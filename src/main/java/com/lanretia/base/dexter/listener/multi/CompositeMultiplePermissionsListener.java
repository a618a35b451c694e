package com.lanretia.base.dexter.listener.multi;

import com.lanretia.base.dexter.MultiplePermissionsReport;
import com.lanretia.base.dexter.PermissionToken;
import com.lanretia.base.dexter.listener.PermissionRequest;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Listener that forwards each event to every listener it holds, in order
 */
public class CompositeMultiplePermissionsListener implements MultiplePermissionsListener {

    private final Collection<MultiplePermissionsListener> listeners;

    public CompositeMultiplePermissionsListener(MultiplePermissionsListener... listeners) {
        this.listeners = Arrays.asList(listeners);
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        for (MultiplePermissionsListener listener : listeners) {
            listener.onPermissionsChecked(report);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        for (MultiplePermissionsListener listener : listeners) {
            listener.onPermissionRationaleShouldBeShown(permissions, token);
        }
    }
}
