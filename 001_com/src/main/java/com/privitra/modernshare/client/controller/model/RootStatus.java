/*
 * Root monitoring states; LocalRoot runs its watcher only when active.
 */
package com.privitra.modernshare.client.controller.model;

public enum RootStatus {
  active(), deactive(), disable();
}
