package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

/**
 * What a row of the column grid stands for: the column's metadata and its entry in the design
 * cache.
 */
public class ColumnInfo {
	private MetaColumn metaColumn = null;
	private CacheColumn cacheColumn = null;

	/**
	 * Keeps both references as given, with no check and no copy, so either part may be null.
	 */
	public ColumnInfo(MetaColumn metaColumn, CacheColumn cacheColumn) {
		this.metaColumn = metaColumn;
		this.cacheColumn = cacheColumn;
	}

	public MetaColumn getMetaColumn() {
		return this.metaColumn;
	}

	public CacheColumn getCacheColumn() {
		return this.cacheColumn;
	}
}
