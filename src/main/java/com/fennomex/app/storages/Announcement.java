/*
 * Holds one announcement as five plain string fields, each with a getter and a setter. The date is
 * kept as text exactly as it was given. Through AnnounceEventParent it can share a list with
 * Event, and isAnnounce tells the two kinds apart.
 */
package com.fennomex.app.storages;

/**
 * This class is to store one announcement
 */
public class Announcement implements AnnounceEventParent {

	private String announcementid;
	private String date;
	private String title;
	private String shortdescription;
	private String longdescription;

	@Override
	public boolean isAnnounce() {
		return true;
	}

	public String getAnnouncementid() {
		return announcementid;
	}

	public void setAnnouncementid(String announcementid) {
		this.announcementid = announcementid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortdescription() {
		return shortdescription;
	}

	public void setShortdescription(String shortdescription) {
		this.shortdescription = shortdescription;
	}

	public String getLongdescription() {
		return longdescription;
	}

	public void setLongdescription(String longdescription) {
		this.longdescription = longdescription;
	}

}
