/*
 * Copies the ParaIndex and ErrorInfo attributes between a RelationCheckArg element and a
 * MetaRelationCheckArg.
 */
package com.vellelia.yes.meta.persist.dom.relation.path;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.path.line.MetaRelationCheckArg;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a RelationCheckArg element.
 */
public class MetaRelationCheckArgAction extends BaseDomAction<MetaRelationCheckArg> {

	@Override
	public void load(Document document, Element element, MetaRelationCheckArg meta, int runType) {
		// ParaIndex goes through readInt with a boxed Integer fallback of -1, and save hands
		// writeAttr the same boxed -1, so both sides agree on the fallback.
		meta.setParaindex(DomHelper.readInt(element, "ParaIndex", Integer.valueOf(-1)));
		meta.setErrorInfo(DomHelper.readAttr(element, "ErrorInfo", ""));
	}

	@Override
	public void save(Document document, Element element, MetaRelationCheckArg meta, int runType) {
		DomHelper.writeAttr(element, "ParaIndex", meta.getParaindex(), Integer.valueOf(-1));
		DomHelper.writeAttr(element, "ErrorInfo", meta.getErrorInfo(), "");
	}
}
