/*
 * Registry of archive data-source items keyed by item name, with a shared static instance. The
 * public constructor also allows separate registries. Adding an item under an existing name
 * replaces the earlier one.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yes.common.struct.StringHashMap;

import java.util.Iterator;

public class ArchiveDSNItems implements Iterable<ArchiveDBDSNItem> {
	public static final ArchiveDSNItems instance = new ArchiveDSNItems();

	private StringHashMap<ArchiveDBDSNItem> items = null;

	public ArchiveDSNItems() {
		super();
		this.items = new StringHashMap<ArchiveDBDSNItem>();
	}

	public void addDSNItem(ArchiveDBDSNItem dsnItem) {
		this.items.put(dsnItem.getName(), dsnItem);
	}

	public ArchiveDBDSNItem getDSNItem(String key) {
		return this.items.get(key);
	}

	// 返回集合，用于迭代器处理
	public StringHashMap<ArchiveDBDSNItem> getDSNItemMap() {
		return this.items;
	}

	@Override
	public Iterator<ArchiveDBDSNItem> iterator() {
		return this.items.values().iterator();
	}

	public boolean isEmpty() {
		return this.items.isEmpty();
	}

	public int getDSNItemSize() {
		return this.items.size();
	}

	public void clear() {
		this.items.clear();
	}
}
