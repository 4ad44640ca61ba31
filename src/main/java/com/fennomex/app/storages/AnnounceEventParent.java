package com.fennomex.app.storages;

/**
 * Store all the common fields of Announcement and Event Object
 */
public interface AnnounceEventParent {

	boolean isAnnounce();

}
