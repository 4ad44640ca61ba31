/*
 * Holds SoundCloud API URLs for individual tracks as public static strings, each track with a
 * stream form and a download form. Each URL carries a client_id query parameter.
 */
package com.fennomex.app.global;

/**
 * The fields are static but not final, so any code can reassign them at runtime.
 */
public class UrlPath {
	
	/**
	 * The number in the path picks the track. Replacing "/stream" with "/download" gives the
	 * download URL of the same track, as each pair below shows.
	 */
	public static String ThalaamShaykhSufyanIqbalStream = "http://api.soundcloud.com/tracks/157205270/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
	public static String ThalaamShaykhSufyanIqbalDownload = "http://api.soundcloud.com/tracks/157205270/download?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";

	public static String KidderminsterJalsahHafidhAtharMahmoodStream = "http://api.soundcloud.com/tracks/157205274/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
	public static String KidderminsterJalsahHafidhAtharMahmoodDownload = "http://api.soundcloud.com/tracks/157205274/download?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";

	public static String HadhratShaykhalHadithMaulanaYusufMotalaStream = "http://api.soundcloud.com/tracks/157205275/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
	public static String HadhratShaykhalHadithMaulanaYusufMotalaDownload = "http://api.soundcloud.com/tracks/157205275/download?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";

	public static String ShaykhYunusPatelStream = "http://api.soundcloud.com/tracks/157205276/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
	public static String ShaykhYunusPatelDownload = "http://api.soundcloud.com/tracks/157205276/download?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";

	public static String ShaykhAlHadithMStream = "http://api.soundcloud.com/tracks/157205277/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
	public static String ShaykhAlHadithMDownload = "http://api.soundcloud.com/tracks/157205277/download?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";

	public static String ShaykhAbdulRaheeStream = "http://api.soundcloud.com/tracks/157205279/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
	public static String ShaykhAbdulRaheeDownload = "http://api.soundcloud.com/tracks/157205279/download?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";

	public static String MuftiAbdulRahmanStream = "http://api.soundcloud.com/tracks/157205280/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
	public static String MuftiAbdulRahmanDownload = "http://api.soundcloud.com/tracks/157205280/download?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";

	public static String MaulanaNaeemMotaStream = "http://api.soundcloud.com/tracks/157205282/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
	public static String MaulanaNaeemMotaDownload = "http://api.soundcloud.com/tracks/157205282/download?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
}
