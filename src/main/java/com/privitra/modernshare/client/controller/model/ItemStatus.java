package com.privitra.modernshare.client.controller.model;

/**
 * Represents the status in which a share can be.
 * 
 */
public enum ItemStatus {
    /**
     * A share is set to disable when its directory is found missing.
     */
    active, deactive, disable
}
