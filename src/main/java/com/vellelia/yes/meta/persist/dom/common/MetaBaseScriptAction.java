/*
 * Maps a MetaBaseScript, or any subclass, to and from one XML element. load copies the Key, Type
 * and RunType attributes, the element's tag name and its CDATA text into the object. save writes
 * back everything except the tag name, using the same defaults.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.ScriptRunType;
import com.vellelia.yigo.common.def.ScriptType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaBaseScriptAction<T extends MetaBaseScript> extends BaseDomAction<T> {

	@Override
	public void load(Document doc, Element node, T meta, int type) {
		meta.setKey(DomHelper.readAttr(node, "Key", ""));
		meta.setTagName(node.getTagName());
		// A missing Type attribute is parsed from "Formula" and a missing RunType from
		// "Undefined"; save passes those same strings as its defaults.
		meta.setType(ScriptType.parse(DomHelper.readAttr(node, "Type", "Formula")));
		meta.setRunType(ScriptRunType.parse(DomHelper.readAttr(node, "RunType", "Undefined")));
		// Content is trimmed on load, so whitespace around the CDATA text is dropped.
		meta.setContent(DomHelper.readCDATAContent(node).trim());
	}

	@Override
	public void save(Document doc, Element node, T meta, int type) {
		DomHelper.writeAttr(node, "Key", meta.getKey(), "");
		DomHelper.writeAttr(node, "Type", ScriptType.toString(meta.getType()), "Formula");
		DomHelper.writeAttr(node, "RunType", ScriptRunType.toString(meta.getRunType()), "Undefined");
		DomHelper.writeCDATAContent(doc, node, meta.getContent());
	}
}
