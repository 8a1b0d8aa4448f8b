/*
 * Keeps CacheDataObject entries in insertion order without duplicate checks. Key lookups differ in
 * case handling: getBy and removeBy compare exactly, while contains(String) ignores case. So for
 * an entry keyed "ABC", contains("abc") is true while getBy("abc") returns null. The object
 * overloads of contains and remove use List equality, which CacheDataObject does not override, so
 * they match by identity.
 */
package com.vellelia.yes.design.basis.cache.dataobject;

import java.util.ArrayList;
import java.util.Iterator;

public class CacheDataObjectList {
	private ArrayList<CacheDataObject> dataObjects = null;

	public CacheDataObjectList() {
		this.dataObjects = new ArrayList<CacheDataObject>();
	}

	public void add(CacheDataObject dataObject) {
		this.dataObjects.add(dataObject);
	}

	public int size() {
		return this.dataObjects.size();
	}

	public CacheDataObject get(int i) {
		return this.dataObjects.get(i);
	}

	public CacheDataObject getBy(String key) {
		CacheDataObject result = null;
		Iterator<CacheDataObject> i = this.dataObjects.iterator();
		CacheDataObject dataObject = null;
		while (i.hasNext()) {
			dataObject = i.next();
			if (key.equals(dataObject.getKey())) {
				result = dataObject;
				break;
			}
		}
		return result;
	}

	public boolean contains(CacheDataObject dataObject) {
		return this.dataObjects.contains(dataObject);
	}

	public boolean contains(String dataObjectKey) {
		boolean result = false;
		Iterator<CacheDataObject> i = this.dataObjects.iterator();
		CacheDataObject dataObject = null;
		while (i.hasNext()) {
			dataObject = i.next();
			if (dataObjectKey.equalsIgnoreCase(dataObject.getKey())) {
				result = true;
				break;
			}
		}
		return result;
	}

	public void remove(CacheDataObject dataObject) {
		this.dataObjects.remove(dataObject);
	}

	/**
	 * Removes the first exact match through the iterator and returns it, or null when none
	 * matches.
	 */
	public CacheDataObject removeBy(String key) {
		CacheDataObject result = null;
		Iterator<CacheDataObject> i = this.dataObjects.iterator();
		CacheDataObject dataObject = null;
		while (i.hasNext()) {
			dataObject = i.next();
			if (key.equals(dataObject.getKey())) {
				result = dataObject;
				i.remove();
				break;
			}
		}
		return result;
	}
}
