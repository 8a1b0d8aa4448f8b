/*
 * Forwards hasNext and next to the iterator field, which CacheTable sets before returning it.
 * remove and forEachRemaining do nothing, and the table field is only stored.
 */
package com.vellelia.yes.mid.cache;

import java.util.Iterator;
import java.util.function.Consumer;

final class TableIterator<C> implements Iterator<C> {
	private CacheTable table = null;
	Iterator<C> iterator = null;

	private TableIterator(CacheTable table) {
		this.table = table;
	}

	TableIterator(CacheTable table, byte unused) {
		this(table);
	}

	public final boolean hasNext() {
		return this.iterator.hasNext();
	}

	public final C next() {
		return this.iterator.next();
	}

	public final void remove() {
	}

	@Override
	public void forEachRemaining(Consumer<? super C> action) {
	}
}
