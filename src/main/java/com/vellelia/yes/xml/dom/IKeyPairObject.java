/*
 * Marks objects that expose a string key through getKey.
 */
package com.vellelia.yes.xml.dom;

public interface IKeyPairObject {
	public String getKey();
}
