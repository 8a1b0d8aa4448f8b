package com.vellelia.yes.dev.dataobject;

/**
 * Notified with the key and new value whenever an attribute changes; saves its attributes on
 * request.
 */
public interface IAttributeListener {
	
	public void fireAttributeChanged(String key, Object value);

	/**
	 * Writes the edited attributes back into the metadata.
	 */
	public void save();

}
