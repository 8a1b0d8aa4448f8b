/*
 * Performs the uncached check by building the document's filter for this field and dictionary,
 * then looking the ID up by OID under that filter.
 */
package com.vellelia.yes.mid.cmd.richdocument.dictfilter.checker;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.mid.dict.io.DictIOProxy;

public class NormalDictFilterChecker extends AbstractDictFilterChecker {
	
	public NormalDictFilterChecker(RichDocument document) {
		super(document);
	}

	@Override
	protected boolean checkDictID(RichDocumentContext context, String itemKey, String fieldKey, String dictKey, Object dictID) throws Throwable {	
		BaseItemFilter filter = this.document.getDictFilter(itemKey, fieldKey, dictKey);
		// A null result means the ID is absent or excluded by the filter, and either case counts
		// as a failure.
		return DictIOProxy.getInstance().createDictIO(context.getVE(), dictKey)
				.locate(context, dictKey, "OID", dictID, filter, null, 7, true) != null;
	}

}
