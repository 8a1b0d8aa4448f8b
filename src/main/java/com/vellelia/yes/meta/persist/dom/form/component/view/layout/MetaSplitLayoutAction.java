package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.view.layout.MetaSplitLayout;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Adds the Orientation of a SplitLayout element to the attributes every component layout has; meta must
 * be a MetaSplitLayout or the cast throws.
 */
public class MetaSplitLayoutAction extends MetaComponentLayoutAction {

	@Override
	public void load(Document document, Element element, AbstractMetaObject meta, int runType) {
		// The shared layout attributes are read before the cast, so a meta that is not a
		// MetaSplitLayout fails only after they are set. Orientation defaults to 0.
		super.load(document, element, meta, runType);
		((MetaSplitLayout) meta).setOrientation(DomHelper.readAttr(element, "Orientation", 0));
	}

	@Override
	public void save(Document document, Element element, AbstractMetaObject meta, int runType) {
		super.save(document, element, meta, runType);
		// Saved with the same 0 default that load uses.
		DomHelper.writeAttr(element, "Orientation", ((MetaSplitLayout) meta).getOrientation(), 0);
	}
}
