package com.vellelia.yes.excel.cmd.stamp.input.strategy;

import com.vellelia.yes.excel.cmd.stamp.input.doc.in.IInDocument;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.IInTable;

import java.util.Collection;
import java.util.Iterator;

/**
 * Walks the documents an input strategy read from the workbook, in the collection's order; the
 * collection cannot be changed through it.
 */
public class InDocumentListIterator implements Iterator<IInDocument<IInTable>> {
	private final Iterator<IInDocument<IInTable>> iterator;

	/**
	 * The collection's iterator is taken once, here. Changes to the collection afterwards follow
	 * that iterator's own rules.
	 */
	public InDocumentListIterator(Collection<IInDocument<IInTable>> documents) {
		this.iterator = documents.iterator();
	}

	@Override
	public boolean hasNext() {
		return this.iterator.hasNext();
	}

	@Override
	public IInDocument<IInTable> next() {
		return this.iterator.next();
	}
}
