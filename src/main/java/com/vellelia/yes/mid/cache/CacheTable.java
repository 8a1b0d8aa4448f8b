/*
 * Table whose rows are kept in insertion order in a list and indexed by RowKey in a sorted map;
 * internalAddRow and internalRemoveRow change both together. deleteRow removes a new row at once
 * but only marks a stored row as deleted (state 3), so it stays for a database submit. visableRows
 * walks the list and skips the marked rows.
 */
package com.vellelia.yes.mid.cache;

import com.vellelia.yes.struct.abstractdatatable.IDataTable;
import com.vellelia.yes.struct.abstractdatatable.IRow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Spliterator;
import java.util.TreeMap;
import java.util.function.Consumer;

public abstract class CacheTable<T extends Row> implements IDataTable<IRow>, Iterable<T> {
	protected ArrayList<T> rowList = new ArrayList<T>();
	protected TreeMap<RowKey, T> rowMap = new TreeMap<RowKey, T>();

	public boolean internalAddRow(T row) {
		RowKey key = row.getKey();
		// A duplicate key is refused with false and nothing is added, so the list and the map stay
		// the same size.
		if (this.isHasKey(key)) {
			return false;
		} else {
			this.rowList.add(row);
			this.rowMap.put(key, row);
			return true;
		}
	}

	public void internalRemoveRow(T row) {
		this.rowMap.remove(row.getKey());
		this.rowList.remove(row);
	}

	public T getRow(RowKey key) {
		return this.rowMap.get(key);
	}

	public boolean isHasKey(RowKey key) {
		return this.rowMap.containsKey(key);
	}

	public void deleteRow(T row) {
		if (row.isNew()) {
			this.internalRemoveRow(row);
		} else {
			row.setDeleted();
		}
	}

	public boolean addRow(T row) {
		return internalAddRow(row);
	}

	public int size() {
		return this.rowList.size();
	}

	@Override
	public T getRowByIndex(int index) {
		return this.rowList.get(index);
	}

	@Override
	public Iterator<T> iterator() {
		// Walks every row in list order, deleted ones included.
		TableIterator<T> iter = new TableIterator<>(this, (byte) 0);
		iter.iterator = this.rowList.iterator();
		return iter;
	}

	public Iterable<T> visableRows() {
		return new VisibleRows<>(this, (byte) 0);
	}

	@Override
	public void forEach(Consumer<? super T> consumer) {
	}

	@Override
	public Spliterator<T> spliterator() {
		return null;
	}

	// 只遍历未删除的行
	private static final class VisibleRows<T extends Row> implements Iterable<T> {
		CacheTable<T> table = null;

		private VisibleRows(CacheTable<T> table, byte unused) {
			this.table = table;
		}

		public Iterator<T> iterator() {
			VisibleRowIterator<T> iter = new VisibleRowIterator<>(this.table, (byte) 0);
			iter.list = this.table.rowList;
			return iter;
		}
	}

}
