package com.fennomex.app.request.classes;

/**
 * This class is used to store server and google analytics URL address
 */
public interface URLAddress {


    /**
     * To store google analytics key
     */
    String GOOGLE_ANALYTICS_KEY = "YOUR_GOOGLE_ANALYTICS_KEY";

    /**
     * To store push notification sender id
     */
    String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

   /**
    * To store base URL
    */
    String FCPM_API = "http://appserver.example/app-admin/api/";

    /**
     * To store push notification URL
     */
    String PUSH_NOTIFICATION = "push_registration.php";

    /**
     * To store announcement URL
     */
    String ANNOUNCEMENT = "getAnnouncement.php";

    /**
     * To store events URL
     */
    String EVENTS = "getEvent.php";

    /**
     * To store social URL
     */
	String SOCIAL = "getSocialurl.php";

    /**
     * To store stream URL
     */
    String STREAM = "getStreamurl.php?deviceid=";

    /**
     * To store pledges URL
     */
    String PLEDGES = "insertpledge.php";

    /**
     * To store link
     */
    String LINK = "Link";


}
