/*
 * Contract for events that carry named attributes, which can be set, removed, read and listed by
 * name.
 */
package com.vellelia.yes.mid.event;

import java.util.Enumeration;

public interface Event {
	
	void setAttribute(String name, Object o);
	
	void removeAttribute(String name);
	
	Object getAttribute(String name);
	
	Enumeration<String> getAttributeNames();
}
