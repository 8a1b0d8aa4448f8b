/*
 * Keeps CacheExcelTemplate entries in insertion order and finds, tests or removes them by key.
 * Each of these does a linear scan that ignores case and stops at the first match. add accepts
 * duplicate keys, but lookups and removals only see the first of them. removeSolutionCache selects
 * entries by their project's solution key instead.
 */
package com.vellelia.yes.design.basis.cache.excel;

import com.vellelia.yigo.meta.solution.MetaSolution;

import java.util.ArrayList;
import java.util.Iterator;

public class CacheExcelTemplateList {

	private ArrayList<CacheExcelTemplate> excelTemplate = null;

	public CacheExcelTemplateList() {
		this.excelTemplate = new ArrayList<CacheExcelTemplate>();
	}

	public void add(CacheExcelTemplate excelTemplate) {
		this.excelTemplate.add(excelTemplate);
	}

	public int size() {
		return this.excelTemplate.size();
	}

	public CacheExcelTemplate get(int index) {
		return this.excelTemplate.get(index);
	}

	/**
	 * Returns null when nothing matches. key must be non-null, and entries whose key is null never
	 * match. Example: getBy("ABC") returns an entry keyed "abc".
	 */
	public CacheExcelTemplate getBy(String key) {
		CacheExcelTemplate result = null;

		Iterator<CacheExcelTemplate> it = this.excelTemplate.iterator();
		CacheExcelTemplate excelTemplate = null;

		while (it.hasNext()) {
			excelTemplate = it.next();

			if (key.equalsIgnoreCase(excelTemplate.getKey())) {
				result = excelTemplate;
				break;
			}
		}

		return result;
	}
	public boolean contains(String key) {
		boolean result = false;

		Iterator<CacheExcelTemplate> it = this.excelTemplate.iterator();
		CacheExcelTemplate excelTemplate = null;

		while (it.hasNext()) {
			excelTemplate = it.next();

			if (key.equalsIgnoreCase(excelTemplate.getKey())) {
				result = true;
				break;
			}
		}
		return result;
	}
	public CacheExcelTemplate removeBy(String key) {
		CacheExcelTemplate result = null;

		Iterator<CacheExcelTemplate> it = this.excelTemplate.iterator();
		CacheExcelTemplate excelTemplate = null;

		while (it.hasNext()) {
			excelTemplate = it.next();

			if (key.equalsIgnoreCase(excelTemplate.getKey())) {
				result = excelTemplate;
				it.remove();
				break;
			}
		}
		return result;
	}

	/**
	 * Drops every entry that belongs to a project of the given solution.
	 */
	public void removeSolutionCache(String solutionKey) {
		// Matches are collected first and removed afterwards, because removing inside the for-each
		// would throw ConcurrentModificationException. The solution key is compared exactly, with
		// case. removeAll drops entries by identity, since CacheExcelTemplate keeps Object.equals.
		ArrayList<CacheExcelTemplate> removed = new ArrayList<CacheExcelTemplate>();
		for (CacheExcelTemplate item : excelTemplate) {
			if (solutionKey.equals(item.getProject().getSolution().getKey())) {
				removed.add(item);
			}
		}
		excelTemplate.removeAll(removed);
	}
}
