package com.lanretia.base.dexter.listener;

/**
 * Interface to be notified of any error about one of Dexter's operation
 */
public interface PermissionRequestErrorListener {

  /**
   * Called when an error occurs in one of the operations inside Dexter
   */
  void onError(DexterError error);
}
