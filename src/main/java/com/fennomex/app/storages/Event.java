/*
 * Holds one event as six plain string fields with getters and setters: the same fields as
 * Announcement, plus a venue, with eventid instead of announcementid. As an AnnounceEventParent it
 * can sit in a list with announcements.
 */
package com.fennomex.app.storages;

/**
 * This class is to store one event
 */
public class Event implements AnnounceEventParent {

	private String eventid;
	private String date;
	private String title;
	private String venue;
	private String shortdescription;
	private String longdescription;

	@Override
	public boolean isAnnounce() {
		return false;
	}

	public String getEventid() {
		return eventid;
	}

	public void setEventid(String eventid) {
		this.eventid = eventid;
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

	public String getVenue() {
		return venue;
	}

	public void setVenue(String venue) {
		this.venue = venue;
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
