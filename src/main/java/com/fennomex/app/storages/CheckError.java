package com.fennomex.app.storages;

import org.w3c.dom.Document;

/**
 * Interface written to control the errors
 */

public interface CheckError {

	/**
	 * This method reply with the Error category, Document, TAG used to parse
	 * the XML
	 * 
	 * @param error
	 * @param doc
	 * @param tag
	 */
	void checkError(String error, Document doc, String tag);
}
