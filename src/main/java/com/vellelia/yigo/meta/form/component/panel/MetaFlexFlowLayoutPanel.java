/*
 * A panel whose newLayout lists its children by key only, in child order, in a flex flow layout
 * keyed by the panel's key; it reports ControlType.FLEXFLOWLAYOUTPANEL and adds no fields.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlexFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;

public class MetaFlexFlowLayoutPanel extends MetaPanel {
	public static final String TAG_NAME = "FlexFlowLayoutPanel";

	/**
	 * One flow entry per child, in child order.
	 */
	@Override
	public MetaFlexFlowLayout newLayout() {
		// Each call builds a new layout from the current children, carrying no size or position;
		// an empty panel gives an empty layout.
		MetaFlexFlowLayout layout = new MetaFlexFlowLayout();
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
		return ControlType.FLEXFLOWLAYOUTPANEL;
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
		// There is nothing to copy beyond the panel's own clone, which clones each child.
		MetaFlexFlowLayoutPanel newObject = (MetaFlexFlowLayoutPanel) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFlexFlowLayoutPanel();
	}
}
