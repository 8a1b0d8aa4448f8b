/*
 * Orders composite keys by the hash codes of their parts, compared element by element in insertion
 * order, where the first unequal hash decides.
 */
package com.vellelia.yes.mid.scache;

import java.util.ArrayList;

public class SKey implements java.lang.Comparable<SKey> {
	
	private java.util.ArrayList<Integer> keyList = new java.util.ArrayList<Integer>();

	public void put(Object key){
		keyList.add(key.hashCode());
	}
	
	@Override
	public int compareTo(SKey objKey) {
		for (int i = 0; i < keyList.size(); i++) {
			int rs = keyList.get(i).compareTo(objKey.keyList.get(i));
			if (rs != 0){
				return rs;
			}
		}
		return 0;
	}

}
