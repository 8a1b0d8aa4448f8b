/*
 * Caches the allowed dictionary IDs for a field whose filter depends on other fields, which may
 * sit in detail tables. Each initCache reads the current values of the dependency fields into the
 * shared DepandInfo. It then reuses a cache item whose stored dependency values match those, or
 * queries and stores a new one. check answers against the item chosen by the most recent
 * initCache, so initCache must run first, because currentCacheItem starts as null.
 */
package com.vellelia.yes.mid.cmd.richdocument.dictfilter.policy;

import com.vellelia.yes.mid.cmd.richdocument.dictfilter.DepCacheItem;
import com.vellelia.yes.mid.cmd.richdocument.dictfilter.depand.DepandInfo;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;

/**
 *带明细表中的依赖字段的过滤，如果依赖字段发生变化，需要重新统计可以值属性的部分
 */
public class DepDetailDictCachePolicy extends AbstractDictCachePolicy {

	private DepandInfo depandInfo = null;
	/**
	 * Holds one item per distinct set of dependency values seen so far. It is searched linearly
	 * and only grows.
	 */
	private ArrayList<DepCacheItem> cacheItems = null;
	private DepCacheItem currentCacheItem = null;

	public DepDetailDictCachePolicy(String dictFieldKey, RichDocument document, DepandInfo depandInfo) {
		super(dictFieldKey, document);
		this.depandInfo = depandInfo;

		this.cacheItems = new ArrayList<DepCacheItem>();
	}

	@Override
	public void initCache(String dictKey, RichDocumentContext context) throws Throwable {
		initDepandValues(context);

		currentCacheItem = getOrCreateCacheItem(dictKey, depandInfo, context);
	}

	@Override
	public boolean check(Long value) throws Throwable {
		return currentCacheItem.existID(value);
	}

	private void initDepandValues(RichDocumentContext context) throws Throwable {
		Object fieldValue = null;

		for (String fieldKey : depandInfo.getDepandFieldKeys()) {
			String tabKey = idLookup.getTabKeyByFieldKey(fieldKey);
			// A dependency field with no data table in the document is evaluated through the
			// parser. Otherwise its value is read at the table's current bookmark row.
			if (this.document.getDataTable(tabKey) == null) {
				// 没有明细表的依赖项
				fieldValue = context.getMidParser().eval(0,fieldKey);
			} else {
				int detailMark = document.getCurrentBookMark(tabKey);// 由于依赖项在明细变中需要保证该值不能改变
				fieldValue = document.getValue(fieldKey, detailMark);
			}

			depandInfo.initDepandValue(fieldKey, fieldValue);
		}
	}

	private DepCacheItem getOrCreateCacheItem(String dictKey, DepandInfo depandInfo, RichDocumentContext context)
			throws Throwable {
		for (DepCacheItem cacheItem : cacheItems) {
			if (cacheItem.checkDepandInfo(depandInfo)) {
				return cacheItem;
			}
		}

		// The new item stores a clone because depandInfo itself is overwritten on the next
		// initDepandValues. A stored reference would always match later lookups.
		DepCacheItem newCacheItem = new DepCacheItem(depandInfo.Clone());
		cacheItems.add(newCacheItem);

		// 统计可以ID属性
		this.cacheDictFieldIDs(dictKey, context, newCacheItem);

		return newCacheItem;
	}
}
