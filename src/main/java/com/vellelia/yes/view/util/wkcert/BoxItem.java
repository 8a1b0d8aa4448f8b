/*
 * Holds one found box: serial gets the port string, port gets its WKBSERIAL.
 */
package com.vellelia.yes.view.util.wkcert;

public class BoxItem {
	public Object serial = null;

	public Object port = null;
}
