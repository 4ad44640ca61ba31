/*
 * Parses an XML string into a DOM Document and reports the outcome through the CheckError
 * callback. On success the callback gets "Success" and the Document; on failure it gets the
 * exception's simple class name and a null Document. External entities and entity expansion are
 * turned off before parsing. setErrorCheck must be called before getDomElement.
 */
package com.fennomex.app.request.classes;

import android.util.Log;

import com.fennomex.app.storages.CheckError;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLParser {

	private CheckError errorCheck;
	
	public void getDomElement(String xml, String tag) {
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities from the server response
		try {
			// If the factory lacks these features, a warning is logged and parsing goes ahead with
			// the remaining settings.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			Log.w("XMLParser", "External entity features not supported");
		}
		dbf.setExpandEntityReferences(false);

		try {

			DocumentBuilder db = dbf.newDocumentBuilder();

			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);
			// The callback runs synchronously on the caller's thread before getDomElement returns.
			getErrorCheck().checkError("Success", doc, tag);
		} catch (ParserConfigurationException e) {
			Log.e("Error: ", e.getMessage());
			getErrorCheck().checkError("ParserConfigurationException", null,
					tag);
		} catch (SAXException e) {
			Log.e("Error: ", e.getMessage());
			getErrorCheck().checkError("SAXException", null, tag);
		} catch (IOException e) {
			Log.e("Error: ", e.getMessage());
			getErrorCheck().checkError("IOException", null, tag);
		}
	}

	public void setErrorCheck(CheckError error) {
		errorCheck = error;
	}

	private CheckError getErrorCheck() {
		return errorCheck;
	}
}
