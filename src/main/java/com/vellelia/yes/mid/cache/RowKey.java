package com.vellelia.yes.mid.cache;

import java.util.ArrayList;

/**
 * Orders keys by the hash codes of their parts, so two different values with equal hashes count as
 * the same key.
 */
public class RowKey implements Comparable<RowKey> {
	private ArrayList<Integer> keyList = new ArrayList<Integer>();

	public void put(Object obj) {
		this.keyList.add(obj.hashCode());
	}

	public void clear() {
		this.keyList.clear();
	}

	@Override
	public int compareTo(RowKey rhs) {
		for (int i = 0; i < keyList.size(); i++) {
			int c = this.keyList.get(i).compareTo(rhs.keyList.get(i));
			if (c != 0) {
				return c;
			}
		}

		return 0;
	}

	public ArrayList<Integer> getKeyList() {
		return keyList;
	}

}
