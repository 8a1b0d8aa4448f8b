/*
 * Copies the Path attribute between a RefFile element and its MetaRefFile object.
 */
package com.vellelia.yes.meta.persist.dom.app;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.app.MetaRefFile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRefFileAction extends BaseDomAction<MetaRefFile> {
	@Override
	public void load(Document document, Element objectNode, MetaRefFile object, int runtimeType) {
		// A missing Path loads as the empty string.
		object.setPath(DomHelper.readAttr(objectNode, "Path", ""));
	}

	@Override
	public void save(Document document, Element objectNode, MetaRefFile object, int runtimeType) {
		// Uses the same empty default as load, so a blank path is handled alike in both
		// directions.
		DomHelper.writeAttr(objectNode, "Path", object.getPath(), "");
	}
}
