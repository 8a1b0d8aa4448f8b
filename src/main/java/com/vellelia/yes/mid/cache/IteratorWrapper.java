/*
 * Iterator whose hasNext and next forward to the wrapped iterator held in the package-visible
 * field, which must be set before use.
 */
package com.vellelia.yes.mid.cache;

import java.util.Iterator;
import java.util.function.Consumer;

final class IteratorWrapper<C> implements Iterator<C> {
	Iterator<C> iterator;
	
	@Override
	public final boolean hasNext() {
		return iterator.hasNext();
	}

	@Override
	public final void forEachRemaining(Consumer<? super C> action) {}

	@Override
	public final C next() {
		return iterator.next();
	}

	@Override
	public final void remove() {}

}
