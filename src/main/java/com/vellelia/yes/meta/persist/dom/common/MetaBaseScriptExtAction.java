/*
 * Fills a MetaBaseScript from an XML element much like MetaBaseScriptAction, but Type and RunType
 * default to empty strings, and the CDATA text is read with a null default and not trimmed. save
 * leaves the node unchanged.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.ScriptRunType;
import com.vellelia.yigo.common.def.ScriptType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaBaseScriptExtAction<T extends MetaBaseScript> extends BaseDomAction<T> {

	@Override
	public void load(Document doc, Element node, T meta, int type) {
		meta.setKey(DomHelper.readAttr(node, "Key", ""));
		meta.setTagName(node.getTagName());
		meta.setType(ScriptType.parse(DomHelper.readAttr(node, "Type", "")));
		meta.setRunType(ScriptRunType.parse(DomHelper.readAttr(node, "RunType", "")));
		meta.setContent(DomHelper.readCDATAContent(node, null));
	}

	@Override
	public void save(Document doc, Element node, T meta, int type) {
	}
}
