/*
 * Persists an animation set's ShareInterpolator flag as a boolean DOM attribute, on top of the
 * base item load and save, with false as the default in both directions.
 */
package com.vellelia.yes.meta.persist.dom.form.anim.item;

import com.vellelia.yes.meta.persist.dom.form.anim.MetaAnimItemAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.anim.Item.MetaAnimSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaAnimSetAction extends MetaAnimItemAction<MetaAnimSet> {

	@Override
	public void load(Document doc, Element node, MetaAnimSet obj, int version) {
		super.load(doc, node, obj, version);
		obj.setShareInterpolator(DomHelper.readAttr(node, "ShareInterpolator", false));
	}

	@Override
	public void save(Document doc, Element node, MetaAnimSet obj, int version) {
		super.save(doc, node, obj, version);
		// The default passed here, false, is the same one load uses.
		DomHelper.writeAttr(node, "ShareInterpolator", obj.isShareInterpolator(), false);
	}
}
