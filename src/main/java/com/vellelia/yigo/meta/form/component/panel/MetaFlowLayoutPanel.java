/*
 * Same as the flex flow panel except for the layout type: newLayout lists each child by key only,
 * in child order, in a flow layout keyed by the panel's key, and the control type is
 * FLOWLAYOUTPANEL.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;

public class MetaFlowLayoutPanel extends MetaPanel {
	public static final String TAG_NAME = "FlowLayoutPanel";

	/**
	 * One flow entry per child, in child order.
	 */
	@Override
	public MetaFlowLayout newLayout() {
		// Rebuilt on every call from componentArray, so later changes to the children show up in
		// the next layout; position and size are not carried.
		MetaFlowLayout layout = new MetaFlowLayout();
		layout.setKey(key);
		for (MetaComponent component : componentArray) {
			MetaLayoutFlowIndex item = new MetaLayoutFlowIndex();
			item.setKey(component.getKey());
			layout.add(item);
		}
		return layout;
	}

	@Override
	public int getControlType() {
		return ControlType.FLOWLAYOUTPANEL;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaFlowLayoutPanel newObject = (MetaFlowLayoutPanel) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFlowLayoutPanel();
	}
}
