/*
 * A panel whose newLayout copies each child's width, height and weight into a linear layout keyed
 * by the panel's key, reporting ControlType.LINEARLAYOUTPANEL. It adds one orientation integer,
 * default 1, which clone copies after the panel's own copy.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearLayout;

public class MetaLinearLayoutPanel extends MetaPanel {
	public static final String TAG_NAME = "LinearLayoutPanel";
	/**
	 * Starts at 1; it is stored and cloned here, but newLayout does not copy it into the layout.
	 */
	private int orientation = 1;

	/**
	 * One entry per child, in child order, with the child's width, height and weight.
	 */
	@Override
	public MetaLinearLayout newLayout() {
		// A child with width 100, height 40 and weight 1 becomes an entry holding those same three
		// values under the child's key.
		MetaLinearLayout layout = new MetaLinearLayout();
		layout.setKey(key);
		for (MetaComponent component : componentArray) {
			MetaLinearItem item = new MetaLinearItem();
			item.setKey(component.getKey());
			item.setWidth(component.getWidth());
			item.setHeight(component.getHeight());
			item.setWeight(component.getWeight());
			layout.add(item);
		}
		return layout;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	@Override
	public int getControlType() {
		return ControlType.LINEARLAYOUTPANEL;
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
		MetaLinearLayoutPanel newObject = (MetaLinearLayoutPanel) super.clone();
		newObject.setOrientation(orientation);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLinearLayoutPanel();
	}
}
