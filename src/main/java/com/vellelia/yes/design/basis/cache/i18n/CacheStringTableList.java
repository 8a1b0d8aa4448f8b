/*
 * Holds CacheStringTable entries in insertion order, with access by index or key. getBy and remove
 * compare the key exactly, while contains ignores case. So contains("ab") can be true for an entry
 * keyed "AB" for which getBy("ab") returns null.
 */
package com.vellelia.yes.design.basis.cache.i18n;

import java.util.ArrayList;
import java.util.Iterator;

public class CacheStringTableList {

	private ArrayList<CacheStringTable> stringTables = new ArrayList<CacheStringTable>();

	public void add(CacheStringTable stringTable) {
		this.stringTables.add(stringTable);
	}

	public int size() {
		return this.stringTables.size();
	}

	public CacheStringTable get(int index) {
		return this.stringTables.get(index);
	}

	public CacheStringTable getBy(String key) {
		CacheStringTable result = null;

		Iterator<CacheStringTable> it = this.stringTables.iterator();
		CacheStringTable form = null;

		while (it.hasNext()) {
			form = it.next();

			if (key.equals(form.getKey())) {
				result = form;
				break;
			}
		}

		return result;
	}

	public boolean contains(String key) {
		boolean result = false;

		Iterator<CacheStringTable> it = this.stringTables.iterator();
		CacheStringTable stringTable = null;

		while (it.hasNext()) {
			stringTable = it.next();

			if (key.equalsIgnoreCase(stringTable.getKey())) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Removes only the first exact match, through the iterator, and returns it, or null when
	 * nothing matches.
	 */
	public CacheStringTable remove(String key) {
		CacheStringTable result = null;

		Iterator<CacheStringTable> it = this.stringTables.iterator();
		CacheStringTable stringTable = null;

		while (it.hasNext()) {
			stringTable = it.next();

			if (key.equals(stringTable.getKey())) {
				result = stringTable;
				it.remove();
				break;
			}
		}

		return result;
	}

	/**
	 * Returns the live list, so additions or removals made through it change this object.
	 */
	public ArrayList<CacheStringTable> getStringTables() {
		return this.stringTables;
	}
}
