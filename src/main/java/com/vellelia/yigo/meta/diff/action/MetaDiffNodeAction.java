/*
 * Maps a MetaDiffNode to its Key attribute and its removed attribute names, which are stored
 * together as one comma-separated DeleteAttrs value.
 */
package com.vellelia.yigo.meta.diff.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.diff.MetaDiffNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes a diff node (element DiffNode): its key and the attributes it removes (DeleteAttrs, comma separated).
 */
public class MetaDiffNodeAction extends BaseDomAction<MetaDiffNode> {

	@Override
	public void load(Document document, Element element, MetaDiffNode meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// Each piece is trimmed, blanks are skipped and addDeleteAttr drops repeats, so "a, b,,a"
		// loads as [a, b]. Because addDeleteAttr also marks the node changed, a node loaded with
		// any DeleteAttrs reports isChanged true.
		for (String attr : DomHelper.readAttr(element, "DeleteAttrs", "").split(",")) {
			if (!attr.trim().isEmpty()) {
				meta.addDeleteAttr(attr.trim());
			}
		}
	}

	@Override
	public void save(Document document, Element element, MetaDiffNode meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		// An empty list joins to "", the same value load falls back to when the attribute is
		// missing.
		DomHelper.writeAttr(element, "DeleteAttrs", String.join(",", meta.getDeleteAttrList()), "");
	}
}
