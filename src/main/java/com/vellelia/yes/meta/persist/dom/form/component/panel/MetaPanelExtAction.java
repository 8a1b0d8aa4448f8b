/*
 * Reads the same panel attributes as MetaPanelAction, but builds on MetaComponentExtAction
 * instead. Its fallbacks are empty or null rather than concrete values, and its save writes
 * nothing.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.common.def.ScrollType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaPanelExtAction<T extends MetaPanel> extends MetaComponentExtAction<T> {

	@Override
	public void load(Document document, Element root, T meta, int paraType) {
		super.load(document, root, meta, paraType);

		// Unlike MetaPanelAction, overflow falls back to an empty string rather than to Visible.
		meta.setOverflowX(ScrollType.parse(DomHelper.readAttr(root, "OverflowX", "")));
		meta.setOverflowY(ScrollType.parse(DomHelper.readAttr(root, "OverflowY", "")));
		meta.setBackImage(DomHelper.readAttr(root, "BackImage", null));// null表示没设置
		meta.setBackImagePosition(DirectionType.parse(DomHelper.readAttr(root, "BackImagePosition", "")));
		// readBool takes null as its fallback here, where the base panel mapping uses false.
		meta.setBackImageRepeatX(DomHelper.readBool(root, "BackImageRepeatX", null));
		meta.setBackImageRepeatY(DomHelper.readBool(root, "BackImageRepeatY", null));
		meta.setLayoutAnim(DomHelper.readAttr(root, "LayoutAnim", ""));
	}

	@Override
	public void save(Document dom, Element root, T meta, int paraType) {
		// 扩展属性不保存
	}

}
