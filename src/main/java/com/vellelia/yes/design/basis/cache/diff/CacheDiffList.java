/*
 * Holds CacheDiff entries in insertion order and finds them by key with linear scans that stop at
 * the first matching entry.
 */
package com.vellelia.yes.design.basis.cache.diff;

import java.util.ArrayList;
import java.util.Iterator;

public class CacheDiffList {

	private ArrayList<CacheDiff> diffs = new ArrayList<CacheDiff>();
	
	public void add(CacheDiff cacheDiff) {
		this.diffs.add(cacheDiff);
	}
	
	public int size() {
		return this.diffs.size();
	}
	
	public CacheDiff get(int index) {
		return this.diffs.get(index);
	}
	
	public CacheDiff getBy(String key) {
	  CacheDiff res = null;
    int size = this.diffs.size();
    for (int index = 0; index < size; index++) {
      CacheDiff cacheDiff = this.diffs.get(index);
      // Case-sensitive match; key must be non-null because equals is called on it.
      if (key.equals(cacheDiff.getKey())) {
        res = cacheDiff;
        break;
      }
    }
    return res;
  }
	
  public boolean contains(String key) {
    boolean contains = false;
    int size = this.diffs.size();
    for (int index = 0; index < size; index++) {
      CacheDiff cacheDiff = this.diffs.get(index);
      // Ignores case, unlike getBy and remove: an entry keyed "abc" makes contains("ABC") true
      // while getBy("ABC") returns null.
      if (key.equalsIgnoreCase(cacheDiff.getKey())) {
        contains = true;
        break;
      }
    }
    return contains;
  }
  
  public CacheDiff remove(String key) {
    CacheDiff res = null;
    Iterator<CacheDiff> it = this.diffs.iterator();
    while (it.hasNext()) {
      CacheDiff o = it.next();
      if (key.equals(o.getKey())) {
        res = o;
        // Only the first matching entry is removed.
        it.remove();
        break;
      }
    }
    return res;
  }
	
	public ArrayList<CacheDiff> getDiffs() {
		// Returns the backing list itself, so changes made through it alter this object.
		return this.diffs;
	}
}
