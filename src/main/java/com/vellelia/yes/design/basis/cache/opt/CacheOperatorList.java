/*
 * Holds CacheOperator entries in insertion order. getBy returns the first entry whose key matches
 * without regard to case, or null when none does.
 */
package com.vellelia.yes.design.basis.cache.opt;

import java.util.ArrayList;
import java.util.Iterator;

public class CacheOperatorList {

	private ArrayList<CacheOperator> operators = null;

	public CacheOperatorList() {
		this.operators = new ArrayList<CacheOperator>();
	}

	public void add(CacheOperator operator) {
		this.operators.add(operator);
	}

	public int size() {
		return this.operators.size();
	}

	public CacheOperator get(int index) {
		return this.operators.get(index);
	}

	public CacheOperator getBy(String key) {
		CacheOperator result = null;

		Iterator<CacheOperator> it = this.operators.iterator();
		CacheOperator operator = null;

		while (it.hasNext()) {
			operator = it.next();

			if (key.equalsIgnoreCase(operator.getKey())) {
				result = operator;
				break;
			}
		}

		return result;
	}

	/**
	 * Removes only the first match and returns nothing. A caller that needs to know whether the
	 * key existed must call getBy first.
	 */
	public void removeBy(String key) {
		Iterator<CacheOperator> it = this.operators.iterator();
		CacheOperator operator = null;

		while (it.hasNext()) {
			operator = it.next();

			if (key.equalsIgnoreCase(operator.getKey())) {
				it.remove();
				break;
			}
		}

	}

}
