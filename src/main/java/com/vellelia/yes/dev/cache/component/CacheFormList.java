/*
 * Keeps cached forms in insertion order and finds, tests or removes them by key with a linear
 * scan. Lookups by key differ in case handling: getBy and remove are case-sensitive, while
 * contains and getFormsByViewKey ignore case.
 */
package com.vellelia.yes.dev.cache.component;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheFormList {

	private ArrayList<CacheForm> forms;
	
	public CacheFormList() {
		forms = new ArrayList<CacheForm>();
	}

	/**
	 * No duplicate check; getBy and remove then reach only the earlier form with the same key.
	 */
	public void add(CacheForm formInfo) {
		forms.add(formInfo);
	}

	public int size() {
		return forms.size();
	}

	public CacheForm get(int index) {
		return forms.get(index);
	}

	/**
	 * Case-sensitive: with a form keyed "Order", contains("order") is true while getBy("order")
	 * returns null.
	 */
	public CacheForm getBy(String key) {
		CacheForm result = null;

		Iterator<CacheForm> it = forms.iterator();
		CacheForm form = null;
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

		Iterator<CacheForm> it = forms.iterator();
		CacheForm form = null;
		while (it.hasNext()) {
			form = it.next();
			if (key.equalsIgnoreCase(form.getKey())) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Case-sensitive like getBy. It removes only the first match and returns it, or null.
	 */
	public CacheForm remove(String key) {
		CacheForm result = null;

		Iterator<CacheForm> it = forms.iterator();
		CacheForm form = null;
		while (it.hasNext()) {
			form = it.next();
			if (key.equals(form.getKey())) {
				result = form;
				it.remove();
				break;
			}
		}

		return result;
	}

	public ArrayList<CacheForm> getForms(){
		return forms;
	}
	
	/**
	 * Builds a new list on each call, so the caller can change it without affecting this list.
	 * viewKey must be non-null, and matching ignores case.
	 */
	public List<CacheForm> getFormsByViewKey(String viewKey){
		List<CacheForm> list = new ArrayList<CacheForm>();
		for(CacheForm cacheForm : forms) {
			if(viewKey.equalsIgnoreCase(cacheForm.getViewKey())) {
				list.add(cacheForm);
			}
		}
		return list;
	}
}
