/*
 * Maps a MetaMove to and from five attributes of a Move element: Key, MoveTag, ParentTag,
 * TargetContainerKey and PreviousKey. Each falls back to "", matching the empty defaults MetaMove
 * starts with.
 */
package com.vellelia.yigo.meta.diff.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.diff.MetaMove;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes a moved element (element Move).
 */
public class MetaMoveAction extends BaseDomAction<MetaMove> {

	@Override
	public void load(Document document, Element element, MetaMove meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setMoveTag(DomHelper.readAttr(element, "MoveTag", ""));
		meta.setParentTag(DomHelper.readAttr(element, "ParentTag", ""));
		meta.setTargetContainerKey(DomHelper.readAttr(element, "TargetContainerKey", ""));
		meta.setPreviousKey(DomHelper.readAttr(element, "PreviousKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaMove meta, int runType) {
		// A name changed here must also be changed in load, or that value reads back empty after a
		// save.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "MoveTag", meta.getMoveTag(), "");
		DomHelper.writeAttr(element, "ParentTag", meta.getParentTag(), "");
		DomHelper.writeAttr(element, "TargetContainerKey", meta.getTargetContainerKey(), "");
		DomHelper.writeAttr(element, "PreviousKey", meta.getPreviousKey(), "");
	}
}
