/*
 * Holds fixed label strings for analytics events, one per tracked tap, each naming the control and
 * the screen it sits on. AnnouncementActivity passes Announcement_Row or Event_Row as the label
 * argument of trackEvent, and picks between them by the list heading it shows.
 */
package com.fennomex.app;

public class AnalyticMessage {

    public static final String Splash_Btn = "Northbeam button clicked on Splash Screen";

    /**
     * Home screen controls. Each value is sent as-is as the event label, so editing a value
     * changes the label recorded from then on.
     */
    public static final String Home_PLAY_Btn = "Play button clicked on Home Screen";
    public static final String Home_Menu_Btn = "Menu button clicked on Home Screen";
    public static final String Home_FORTY_DUROOD_Btn = "40 DUROOD button clicked on Home Screen";
    public static final String Home_HUNDRED_DUROOD_Btn = "100 DUROOD button clicked on Home Screen";
    public static final String Home_QASIDE_Btn = "QASIDA BURDA button clicked on Home Screen";
    public static final String Home_book_sebeel_Btn = "Sabeel book button clicked on Home Screen";
    public static final String Home_book_hadyae_Btn = "Hadyae book button clicked on Home Screen";
    public static final String Home_Announcement_Btn = "Announcements button clicked on Home Screen";
    public static final String Home_Events_Btn = "Events button clicked on Home Screen";
    public static final String Home_Pledges_Btn = "Pledges button clicked on Home Screen";
    public static final String Home_CONTACTS_Btn = "CONTACTS button clicked on Home Screen";
    public static final String Home_FCPM_WEBSITE_Btn = "FCPM WEBSITE button clicked on Home Screen";
    public static final String Home_FCPM_ON_FACEBOOK_Btn = "FCPM FACEBOOK button clicked on Home Screen";
    public static final String Home_FCPM_TWITTER_Btn = "FCPM TWITTER button clicked on Home Screen";
    public static final String Home_FCPM_YOUTUBE_Btn = "FCPM YOUTUBE button clicked on Home Screen";
    public static final String Home_TEXT_US_Btn = "TEXT US button clicked on Home Screen";

    public static final String Pledge_SUBMIT_Btn = "Submit button clicked on Pledge Screen";

    /**
     * Row taps on the shared list screen. Which of these two is sent depends on whether that
     * screen's heading reads Announcements or Events.
     */
    public static final String Event_Row = "Event row clicked on Event Screen";

    public static final String Announcement_Row = "Announcement row clicked on Announcement Screen";

}
