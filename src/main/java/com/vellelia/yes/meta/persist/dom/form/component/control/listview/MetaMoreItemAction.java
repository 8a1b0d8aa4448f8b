/*
 * Adds an Icon attribute to the script data that MetaBaseScriptAction already loads and saves for
 * a more-item entry.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.listview;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.listview.MetaMoreItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMoreItemAction extends MetaBaseScriptAction<MetaMoreItem> {

	@Override
	public void load(Document document, Element element, MetaMoreItem meta, int runType) {
		// The base script action runs first in both methods, then Icon is handled with an empty
		// string as its default both ways.
		super.load(document, element, meta, runType);
		meta.setIcon(DomHelper.readAttr(element, "Icon", ""));
	}

	@Override
	public void save(Document document, Element element, MetaMoreItem meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "Icon", meta.getIcon(), "");
	}
}
