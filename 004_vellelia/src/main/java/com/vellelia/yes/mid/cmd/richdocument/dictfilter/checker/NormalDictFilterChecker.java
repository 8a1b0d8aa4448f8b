/*
 * Checks one dictionary ID by locating it through the dictionary IO for its key, with the
 * document's filter for that grid field applied. The ID passes if an item is found.
 */
package com.vellelia.yes.mid.cmd.richdocument.dictfilter.checker;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.mid.dict.io.DictIOProxy;
import com.vellelia.yigo.struct.dict.Item;

/**
 * 普通字典检查实现
 */
public class NormalDictFilterChecker extends AbstractDictFilterChecker {

	public NormalDictFilterChecker(RichDocument doc) {
		super(doc);
	}

	@Override
	protected boolean checkDictID(RichDocumentContext context, String gridKey, String key, String dictKey, Object id) throws Throwable {
		BaseItemFilter filter = this.document.getDictFilter(gridKey, key, dictKey);
		// The filter is passed into locate, so an ID that exists but falls outside the filter
		// returns null and fails.
		Item item = DictIOProxy.getInstance().createDictIO(context.getVE(), dictKey).locate(context, dictKey, "OID", id, filter,
				null, 7, true, 0,gridKey,key);
		if (item != null) {
			return true;
		}
		return false;
	}
}
