package com.vellelia.yes.mid.cache;

import java.util.ArrayList;

/**
 * Orders keys by the hash codes of their parts; where those are equal, the values put decide, so two
 * different values with equal hashes stay different keys. A key filled through getKeyList holds no
 * values and is compared by the hash codes only.
 */
public class RowKey implements Comparable<RowKey> {
	private ArrayList<Integer> keyList = new ArrayList<Integer>();
	private ArrayList<Object> valueList = new ArrayList<Object>();

	public void put(Object obj) {
		this.keyList.add(obj.hashCode());
		this.valueList.add(obj);
	}

	public void clear() {
		this.keyList.clear();
		this.valueList.clear();
	}

	@Override
	@SuppressWarnings("unchecked")
	public int compareTo(RowKey rhs) {
		for (int i = 0; i < keyList.size(); i++) {
			int c = this.keyList.get(i).compareTo(rhs.keyList.get(i));
			if (c != 0) {
				return c;
			}
		}
		int size = Math.min(this.valueList.size(), rhs.valueList.size());
		for (int i = 0; i < size; i++) {
			int c = ((Comparable<Object>) this.valueList.get(i)).compareTo(rhs.valueList.get(i));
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
