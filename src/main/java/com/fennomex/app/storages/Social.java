/*
 * Collects five social and web addresses as strings, each set by its own setter; it offers no
 * getters.
 */
package com.fennomex.app.storages;

/**
 * This class is to store the social URL's
 */
public class Social {

	private String facebook;
	private String socialnetwork;
	private String twitter;
	private String website;
	private String youtube;

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public void setSocialnetwork(String socialnetwork) {
		this.socialnetwork = socialnetwork;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setYoutube(String youtube) {
		this.youtube = youtube;
	}

}
