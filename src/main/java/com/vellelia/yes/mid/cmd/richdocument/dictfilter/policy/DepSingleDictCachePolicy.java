/*
 * Caches the allowed dictionary IDs for a field whose filter depends only on main-table fields. It
 * therefore queries once, on the first initCache, and check then reads that single cache item.
 * Later initCache calls, even with a different dictKey, do nothing.
 */
package com.vellelia.yes.mid.cmd.richdocument.dictfilter.policy;

import com.vellelia.yes.mid.cmd.richdocument.dictfilter.DepCacheItem;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 只带主表依赖的过滤
 */
public class DepSingleDictCachePolicy extends AbstractDictCachePolicy {

	private boolean initialized = false;
	private DepCacheItem cacheItem = null;

	public DepSingleDictCachePolicy(String dictFieldKey, RichDocument document) {
		super(dictFieldKey, document);

		this.dictFieldKey = dictFieldKey;
		this.document = document;

		cacheItem = new DepCacheItem();
	}

	@Override
	public void initCache(String dictKey, RichDocumentContext context) throws Throwable {
		if (initialized) {
			return;
		}

		// 统计可以ID属性
		this.cacheDictFieldIDs(dictKey, context, cacheItem);

		// The flag is set only after the queries succeed, so a call that throws is retried on the
		// next initCache.
		initialized = true;
	}

	@Override
	public boolean check(Long value) throws Throwable {
		return cacheItem.existID(value);
	}
}
