/*
 * Walks a row list from a cursor and skips rows in state 3; the caller must set list before use.
 * next returns the next such row and moves the cursor past it.
 */
package com.vellelia.yes.mid.cache;

import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

final class VisibleRowIterator<V extends Row> implements Iterator<V> {
	private CacheTable table = null;
	private int cursor = 0;
	List<V> list;

	private VisibleRowIterator(CacheTable table) {
		this.table = table;
		this.cursor = 0;
	}

	VisibleRowIterator(CacheTable table, byte unused) {
		this(table);
	}

	// 状态3为已删除，跳过
	public final boolean hasNext() {
		// Scans without moving the cursor, so repeated calls give the same answer.
		for (int i = this.cursor; i < this.list.size(); i++) {
			if (list.get(i).getState() != 3) {
				return true;
			}
		}
		return false;
	}

	public final void remove() {
	}

	public final void forEachRemaining(Consumer<? super V> action) {
	}

	public final V next() {
		for (int i = this.cursor; i < this.list.size(); i++) {
			V row = this.list.get(i);
			if (row.getState() != 3) {
				this.cursor = i + 1;
				return row;
			}
		}
		// Returns null instead of throwing once no visible row is left.
		return null;
	}
}
