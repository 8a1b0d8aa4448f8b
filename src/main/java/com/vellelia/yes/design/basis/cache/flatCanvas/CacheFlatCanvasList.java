/*
 * Keeps CacheFlatCanvas entries in insertion order and looks them up by key with a linear scan
 * that ignores case. Only the first matching entry is ever returned or removed.
 * removeSolutionCache instead selects entries by the key of their project's solution, which is
 * compared exactly, with case.
 */
package com.vellelia.yes.design.basis.cache.flatCanvas;

import com.vellelia.yigo.meta.solution.MetaSolution;

import java.util.ArrayList;
import java.util.Iterator;

public class CacheFlatCanvasList {

	private ArrayList<CacheFlatCanvas> flatcanvasList = null;

	public CacheFlatCanvasList() {
		flatcanvasList = new ArrayList<CacheFlatCanvas>();
	}

	public void add(CacheFlatCanvas flatcanvas) {
		flatcanvasList.add(flatcanvas);
	}

	public int size() {
		return flatcanvasList.size();
	}

	public CacheFlatCanvas get(int index) {
		return flatcanvasList.get(index);
	}

	/**
	 * Returns null when no entry matches. key must be non-null, and entries with a null key never
	 * match.
	 */
	public CacheFlatCanvas getBy(String key) {
		CacheFlatCanvas result = null;

		Iterator<CacheFlatCanvas> it = flatcanvasList.iterator();
		CacheFlatCanvas flatcanvas = null;

		while (it.hasNext()) {
			flatcanvas = it.next();

			if (key.equalsIgnoreCase(flatcanvas.getKey())) {
				result = flatcanvas;
				break;
			}
		}

		return result;
	}

	public boolean contains(String key) {
		boolean result = false;

		Iterator<CacheFlatCanvas> it = flatcanvasList.iterator();
		CacheFlatCanvas flatcanvas = null;

		while (it.hasNext()) {
			flatcanvas = it.next();

			if (key.equalsIgnoreCase(flatcanvas.getKey())) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Removes through the iterator so the loop stays valid. Returns the removed canvas, or null if
	 * none matched.
	 */
	public CacheFlatCanvas removeBy(String key) {
		CacheFlatCanvas result = null;

		Iterator<CacheFlatCanvas> it = flatcanvasList.iterator();
		CacheFlatCanvas flatcanvas = null;

		while (it.hasNext()) {
			flatcanvas = it.next();

			if (key.equalsIgnoreCase(flatcanvas.getKey())) {
				result = flatcanvas;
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
		// Matches are gathered first and removed afterwards, because removing inside the for-each
		// would throw ConcurrentModificationException. Every entry must have a project with a
		// solution, since each one is dereferenced.
		ArrayList<CacheFlatCanvas> removed = new ArrayList<CacheFlatCanvas>();
		for (CacheFlatCanvas item : flatcanvasList) {
			if (solutionKey.equals(item.getProject().getSolution().getKey())) {
				removed.add(item);
			}
		}
		flatcanvasList.removeAll(removed);
	}
}
