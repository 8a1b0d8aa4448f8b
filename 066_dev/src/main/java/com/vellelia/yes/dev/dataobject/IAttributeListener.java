package com.vellelia.yes.dev.dataobject;

/**
 * Notified with the key and new value whenever an attribute changes.
 */
public interface IAttributeListener {
	
	public void fireAttributeChanged(String key, Object value);

}
