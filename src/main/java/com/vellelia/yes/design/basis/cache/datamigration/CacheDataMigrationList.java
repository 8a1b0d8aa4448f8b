/*
 * Keeps CacheDataMigration entries in insertion order, and add does not check for duplicates.
 * Lookup, test and removal by key use a case-insensitive linear scan that stops at the first
 * match, so when keys repeat only the earliest entry is seen or removed. removeSolutionCache drops
 * entries by the solution of their project instead.
 */
package com.vellelia.yes.design.basis.cache.datamigration;

import com.vellelia.yigo.meta.solution.MetaSolution;

import java.util.ArrayList;
import java.util.Iterator;

public class CacheDataMigrationList {
	private ArrayList<CacheDataMigration> dataMigrations = null;

	public CacheDataMigrationList() {
		this.dataMigrations = new ArrayList<CacheDataMigration>();
	}

	public void add(CacheDataMigration dataMigration) {
		this.dataMigrations.add(dataMigration);
	}

	public int size() {
		return this.dataMigrations.size();
	}

	public CacheDataMigration get(int i) {
		return this.dataMigrations.get(i);
	}

	/**
	 * key must not be null, since equalsIgnoreCase is called on it. Returns null when nothing
	 * matches; getBy("abc") finds an entry keyed "ABC".
	 */
	public CacheDataMigration getBy(String key) {
		CacheDataMigration result = null;
		Iterator<CacheDataMigration> i = this.dataMigrations.iterator();
		CacheDataMigration dataMigration = null;
		while (i.hasNext()) {
			dataMigration = i.next();
			if (key.equalsIgnoreCase(dataMigration.getKey())) {
				result = dataMigration;
				break;
			}
		}
		return result;
	}

	public boolean contains(String key) {
		boolean result = false;
		Iterator<CacheDataMigration> i = this.dataMigrations.iterator();
		CacheDataMigration dataMigration = null;
		while (i.hasNext()) {
			dataMigration = i.next();
			if (key.equalsIgnoreCase(dataMigration.getKey())) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Removes through the iterator so the list is not changed behind its own scan, and returns the
	 * removed entry or null.
	 */
	public CacheDataMigration removeBy(String key) {
		CacheDataMigration result = null;
		Iterator<CacheDataMigration> i = this.dataMigrations.iterator();
		CacheDataMigration dataMigration = null;
		while (i.hasNext()) {
			dataMigration = i.next();
			if (key.equalsIgnoreCase(dataMigration.getKey())) {
				result = dataMigration;
				i.remove();
				break;
			}
		}
		return result;
	}

	/**
	 * Drops every entry that belongs to a project of the given solution.
	 */
	public void removeSolutionCache(String solutionKey) {
		// Matches are collected first and removed afterwards, because removing from dataMigrations
		// inside the for-each loop would throw ConcurrentModificationException. The solution key
		// comparison is case-sensitive, unlike the key lookups above.
		ArrayList<CacheDataMigration> removed = new ArrayList<CacheDataMigration>();
		for (CacheDataMigration item : dataMigrations) {
			if (item.getProject() != null && solutionKey.equals(item.getProject().getSolution().getKey())) {
				removed.add(item);
			}
		}
		dataMigrations.removeAll(removed);
	}
}
