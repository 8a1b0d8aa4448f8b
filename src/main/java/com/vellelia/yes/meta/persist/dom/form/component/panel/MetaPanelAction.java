/*
 * Copies panel display attributes between a DOM Element and a MetaPanel: overflow on both axes,
 * the background image with its position and repeat flags, and a layout animation name. Both load
 * and save run the MetaComponentAction step first, then handle these seven attributes in the same
 * order. ScrollType and DirectionType convert the enumerated values from their stored strings on
 * load and back into strings on save.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.common.def.ScrollType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Generic, so layout-specific panels such as the split panel can add their own attributes after
 * calling these methods.
 */
public class MetaPanelAction<T extends MetaPanel> extends MetaComponentAction<T> {

	@Override
	public void load(Document document, Element root, T meta, int paraType) {
		super.load(document, root, meta, paraType);

		meta.setOverflowX(ScrollType.parse(DomHelper.readAttr(root, "OverflowX", "Visible")));
		meta.setOverflowY(ScrollType.parse(DomHelper.readAttr(root, "OverflowY", "Visible")));
		meta.setBackImage(DomHelper.readAttr(root, "BackImage", ""));
		meta.setBackImagePosition(DirectionType.parse(DomHelper.readAttr(root, "BackImagePosition", "")));
		meta.setBackImageRepeatX(DomHelper.readAttr(root, "BackImageRepeatX", false));
		meta.setBackImageRepeatY(DomHelper.readAttr(root, "BackImageRepeatY", false));
		meta.setLayoutAnim(DomHelper.readAttr(root, "LayoutAnim", ""));
	}

	@Override
	public void save(Document dom, Element root, T meta, int paraType) {
		super.save(dom, root, meta, paraType);

		// Each fallback given to writeAttr here repeats the one given to readAttr in load, so
		// changing one side alone breaks that pairing.
		DomHelper.writeAttr(root, "OverflowX", ScrollType.toString(meta.getOverflowX()), "Visible");
		DomHelper.writeAttr(root, "OverflowY", ScrollType.toString(meta.getOverflowY()), "Visible");
		DomHelper.writeAttr(root, "BackImage", meta.getBackImage(), "");
		DomHelper.writeAttr(root, "BackImagePosition", DirectionType.toString(meta.getBackImagePosition()), "");
		DomHelper.writeAttr(root, "BackImageRepeatX", meta.isBackImageRepeatX(), false);
		DomHelper.writeAttr(root, "BackImageRepeatY", meta.isBackImageRepeatY(), false);
		DomHelper.writeAttr(root, "LayoutAnim", meta.getLayoutAnim(), "");
	}

}
