package com.vellelia.yes.mid.base;

/**
 * A data source of the system, known by its name; subclasses hold how to reach it.
 */
public abstract class DSNItem {

	/**
	 * Null until setName is called.
	 */
	protected String name = null;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * The DBType code of the database behind this source, -1 when unknown.
	 */
	public abstract int getDBType();
}
