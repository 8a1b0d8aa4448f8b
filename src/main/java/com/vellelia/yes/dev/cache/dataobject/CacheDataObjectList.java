/*
 * Ordered list of CacheDataObject instances that can be reached by index, by key or by the
 * instance itself; add does not check for duplicates.
 */
package com.vellelia.yes.dev.cache.dataobject;

import java.util.ArrayList;
import java.util.Iterator;

public class CacheDataObjectList {
	private ArrayList<CacheDataObject> dataObjects = null;

	public CacheDataObjectList(){
		this.dataObjects = new ArrayList<CacheDataObject>();
	}

	public void add(CacheDataObject dataObject){
		this.dataObjects.add(dataObject);
	}

	public int size(){
		return this.dataObjects.size();
	}

	public CacheDataObject get(int index){
		return this.dataObjects.get(index);
	}

	public CacheDataObject getBy(String key){
		CacheDataObject result = null;
		Iterator<CacheDataObject> it = this.dataObjects.iterator();
		CacheDataObject dataObject = null;
		while(it.hasNext()){
			dataObject = it.next();
			// Key matching here is case-sensitive, unlike contains(String): with an object keyed
			// "Sale", getBy("sale") returns null while contains("sale") is true.
			if(key.equals(dataObject.getKey())){
				result = dataObject;
				break;
			}
		}
		return result;
	}

	/**
	 * CacheDataObject does not override equals, so this method and remove(CacheDataObject) match
	 * by identity; a clone of a stored object is not found.
	 */
	public boolean contains(CacheDataObject dataObject){
		return this.dataObjects.contains(dataObject);
	}

	public boolean contains(String key){
		boolean result = false;
		Iterator<CacheDataObject> it = this.dataObjects.iterator();
		CacheDataObject dataObject = null;
		while(it.hasNext()){
			dataObject = it.next();
			if(key.equalsIgnoreCase(dataObject.getKey())){
				result = true;
				break;
			}
		}
		return result;
	}

	public void remove(CacheDataObject dataObject){
		this.dataObjects.remove(dataObject);
	}

	public CacheDataObject removeBy(String key){
		CacheDataObject result = null;
		Iterator<CacheDataObject> it = this.dataObjects.iterator();
		CacheDataObject dataObject = null;
		while(it.hasNext()){
			dataObject = it.next();
			// Case-sensitive like getBy, and removes only the first exact match.
			if(key.equals(dataObject.getKey())){
				result = dataObject;
				it.remove();
				break;
			}
		}
		return result;
	}
}
