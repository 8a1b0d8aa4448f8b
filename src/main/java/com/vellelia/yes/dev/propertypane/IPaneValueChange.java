/*
 * Receives one edited value from a pane, keyed by property or control id.
 */
package com.vellelia.yes.dev.propertypane;

public interface IPaneValueChange {
	public void callBack(String key, Object value);
}
