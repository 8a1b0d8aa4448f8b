/*
 * Contract for entries that SaveableContainer indexes by type and ID.
 */
package com.vellelia.yes.mid.saveable;

public interface ISaveable {
	int getType();
	long getID();
	Object getObject();
	boolean save() throws Throwable;
}
