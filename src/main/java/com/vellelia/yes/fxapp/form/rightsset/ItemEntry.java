package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.property.SimpleBooleanProperty;

/**
 * One dictionary item in the rights tree: its OID, code and name, whether it has rights now, the
 * rights it had when loaded, and whether the user changed it (or a parent's change reached it).
 */
class ItemEntry {
	/**
	 * OID is -1 until it is set; code and name start as empty strings, not null.
	 */
	private long OID = -1;
	private String code = "";
	private String name = "";
	private SimpleBooleanProperty rights = new SimpleBooleanProperty(false);
	/**
	 * isRightsChanged compares against this, so it must be set to the loaded rights, or a loaded
	 * true would count as a change.
	 */
	private boolean oldRights = false;
	private boolean changed = false;

	public ItemEntry() {
	}

	public long getOID() {
		return OID;
	}

	public void setOID(long OID) {
		this.OID = OID;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SimpleBooleanProperty hasRights() {
		return rights;
	}

	public void setRights(boolean b) {
		rights.set(b);
	}

	public void setOldRights(boolean b) {
		this.oldRights = b;
	}

	/** Whether the rights now differ from those loaded. */
	public boolean isRightsChanged() {
		return rights.get() != oldRights;
	}

	public boolean isChanged() {
		return changed;
	}

	/**
	 * Independent of isRightsChanged: an item can be marked changed while its rights are back at
	 * their old value.
	 */
	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
