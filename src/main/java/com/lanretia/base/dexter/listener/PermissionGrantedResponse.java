package com.lanretia.base.dexter.listener;

/**
 * Value object to contain information about the granted permission request
 */

public final class PermissionGrantedResponse {

  /**
   * Requested permission
   */
  private final PermissionRequest requestedPermission;

  public PermissionGrantedResponse(PermissionRequest requestedPermission) {
    this.requestedPermission = requestedPermission;
  }

  /**
   * Builds a response from a name alone by wrapping it in a new PermissionRequest.
   */
  public static PermissionGrantedResponse from(String name) {
    return new PermissionGrantedResponse(new PermissionRequest(name));
  }

  /**
   * Returns the information about the granted permission request
   */
  public PermissionRequest getRequestedPermission() {
    return requestedPermission;
  }

  /**
   * Returns the granted permission request name
   */
  public String getPermissionName() {
    // Throws NullPointerException if the response was built with a null request.
    return requestedPermission.getName();
  }
}
