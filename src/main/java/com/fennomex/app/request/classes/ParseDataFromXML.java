/*
 * Turns parsed DOM documents into model objects: announcements and events are added to one shared
 * AnnounceEventParent list, social blocks to a Social list, and stream blocks fill a single
 * Stream. Each parse method finds its elements by tag name anywhere in the document, casts each to
 * Element and reads child values through getTagValue. The methods append to the lists they are
 * given and never clear them. The class keeps no state, and getParseDataFromXML returns a new
 * instance on each call.
 */
package com.fennomex.app.request.classes;

import android.util.Log;

import com.fennomex.app.storages.AnnounceEventParent;
import com.fennomex.app.storages.Announcement;
import com.fennomex.app.storages.Event;
import com.fennomex.app.storages.Social;
import com.fennomex.app.storages.Stream;

import java.util.ArrayList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParseDataFromXML {
	

	public static  ParseDataFromXML getParseDataFromXML()
	{
		return new ParseDataFromXML();
	}
	
	/**
	 * Announcements and events share this list type, so the list a caller passes may already hold
	 * entries from parseEventData.
	 */
	public  void parseAnnouncementData(Document doc,ArrayList<AnnounceEventParent> list)
	{
		Announcement announcement;
		
		NodeList nodeList = doc.getElementsByTagName("announcement");

		// nodeList is not iterable, so we are using for loop
		for (int i = 0; i < nodeList.getLength(); i++) {

			Node node = nodeList.item(i);
			// The cast holds because getElementsByTagName returns only element nodes.
			Element fstElmnt = (Element) node;
			announcement = new Announcement();
			announcement.setAnnouncementid(getTagValue("announcementid", fstElmnt));
			announcement.setDate(getTagValue("date", fstElmnt));
			announcement.setLongdescription(getTagValue("longdescription", fstElmnt));
			announcement.setShortdescription(getTagValue("shortdescription", fstElmnt));
			announcement.setTitle(getTagValue("title", fstElmnt));
			list.add(announcement);
		}
		
		System.out.println("Size of the ArrayList :"+list.size());
	}
	
	public  void parseStreamData(Document doc,Stream stream)
	{
		NodeList nodeList=doc.getElementsByTagName("streamurls");
		// Every streamurls element writes into the same Stream, so the values from the last block
		// in document order remain.
		for (int i = 0; i < nodeList.getLength(); i++) {
		
	Node n=nodeList.item(i);
	Element fstElm=(Element) n;
	
	stream.setTitle(getTagValue("title", fstElm));
	stream.setAudiourl(getTagValue("audiourl", fstElm));
	stream.setVideourl(getTagValue("videourl", fstElm));
	stream.setNextstreamdt(getTagValue("nextstreamdt", fstElm));
	stream.setPledgecount(getTagValue("pledgecount", fstElm));	
	stream.setPledgetext(getTagValue("pledgetext", fstElm));
	stream.setPledgeOn(getTagValue("pledgeon", fstElm));	
	stream.setUserpledgeCount(getTagValue("userpledgecount", fstElm));
	System.out.println("Print the Tag :"+getTagValue("audiourl", fstElm));
	System.out.println("Print the Tag :"+getTagValue("nextstreamdt", fstElm));
	System.out.println("Print the Tag :"+getTagValue("pledgecount", fstElm));
	System.out.println("Print the Tag :"+getTagValue("pledgetext", fstElm));
	System.out.println("Print the Tag :"+getTagValue("pledgeon", fstElm));
               }
	System.out.println("Size of the Stream Data :"+stream.getAudiourl());	
    } 
	
	public  void parseEventData(Document doc,ArrayList<AnnounceEventParent> list)
	{
		Event event;
		
		NodeList nodeList = doc.getElementsByTagName("event");

		// nodeList is not iterable, so we are using for loop
		for (int i = 0; i < nodeList.getLength(); i++) {

			Node node = nodeList.item(i);
			Element fstElmnt = (Element) node;
			event = new Event();
			event.setTitle(getTagValue("title", fstElmnt));
			event.setDate(getTagValue("date", fstElmnt));
			event.setEventid(getTagValue("eventid", fstElmnt));
			event.setLongdescription(getTagValue("longdescription", fstElmnt));
			event.setShortdescription(getTagValue("shortdescription", fstElmnt));
			event.setVenue(getTagValue("venue", fstElmnt));
			list.add(event);
		}
		
		System.out.println("Size of the Event Data :"+list.size());
	}

	/**
	 * A missing child tag leaves that field set to the empty string rather than null.
	 */
	public  void parseSocialData(Document doc,ArrayList<Social> list)
	{
		Social social;
		
		NodeList nodeList = doc.getElementsByTagName("socialurls");

		// nodeList is not iterable, so we are using for loop
		for (int i = 0; i < nodeList.getLength(); i++) {

			Node node = nodeList.item(i);
			Element fstElmnt = (Element) node;
			social = new Social();
			social.setFacebook(getTagValue("facebook", fstElmnt));
			social.setSocialnetwork(getTagValue("socialnetwork", fstElmnt));
			social.setTwitter(getTagValue("twitter", fstElmnt));
			social.setWebsite(getTagValue("website", fstElmnt));
			social.setYoutube(getTagValue("youtube", fstElmnt));
			list.add(social);
		}
		
		System.out.println("Size of the Social Data :"+list.size());
	}	
	
	
	/*
	 * Method to get value from the document, it return the element value.
	 */
	private static String getTagValue(String sTag, Element eElement) {
		String str_Value = "";
		try {
			// Searches all descendants, not only direct children, and takes the first match in
			// document order.
			Element tagElement = (Element) eElement.getElementsByTagName(sTag).item(0);
			if (tagElement != null) {
				NodeList nlList = tagElement.getChildNodes();
				// Only the first child is read. For <title>Hi</title> this gives "Hi", and for
				// <title/> there is no child, so the empty default stays. If the first child is an
				// element, its node value is null under DOM, and null is returned.
				Node nValue = nlList.item(0);
	            if (nValue!=null) {
	                str_Value = nValue.getNodeValue();
	            }
			}
		} catch (DOMException e) {
			// On a DOMException the value stays the empty default.
			Log.e("FCPM", e.getMessage(), e);
		}
		return str_Value;
	}
}
