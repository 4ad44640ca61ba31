/*
 * Holds one stream entry as plain strings: a title, audio and video links, the next stream time,
 * pledge figures and an id. Every field starts null and is set only through its setter.
 * ServerRequest fills a fresh instance when a Stream reply is parsed, and later overwrites the
 * pledge count after a pledge is sent.
 */
package com.fennomex.app.storages;

/**
 * This class is to store the stream URL's
 */

public class Stream {
	
	private String title;
	private String audiourl;
	private String videourl;
	private String nextstreamdt;
	/**
	 * Holds the server's reply text after a pledge rather than a parsed number, so callers convert
	 * it themselves.
	 */
	private String pledgecount;
	private String pledgetext;
	private String userpledgeCount;
	private String pledgeOn;
	private String id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAudiourl() {
		return audiourl;
	}

	public void setAudiourl(String audiourl) {
		this.audiourl = audiourl;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getNextstreamdt() {
		return nextstreamdt;
	}

	public void setNextstreamdt(String nextstreamdt) {
		this.nextstreamdt = nextstreamdt;
	}
	
	public String getPledgecount() {
		return pledgecount;
	}

	public void setPledgecount(String pledgecount) {
		this.pledgecount = pledgecount;
	}
	
	public String getPledgetext() {
		return pledgetext;
	}

	public void setPledgetext(String pledgetext) {
		this.pledgetext = pledgetext;
	}
	
	public String getUserpledgeCount() {
		return userpledgeCount;
	}

	public void setUserpledgeCount(String userpledgeCount) {
		this.userpledgeCount = userpledgeCount;
	}

	public String getPledgeOn() {
		return pledgeOn;
	}

	public void setPledgeOn(String pledgeOn) {
		this.pledgeOn = pledgeOn;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
