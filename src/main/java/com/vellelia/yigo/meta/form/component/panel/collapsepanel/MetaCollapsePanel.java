/*
 * Holds the metadata of a collapse panel: a MetaCollapseCollection of items and an integer
 * collapse type, reported as COLLAPSEPANEL with the tag CollapsePanel. clone clones the items
 * collection when present and copies the collapse type onto the copy from MetaPanel.
 */
package com.vellelia.yigo.meta.form.component.panel.collapsepanel;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

public class MetaCollapsePanel extends MetaPanel {
	public static final String TAG_NAME = "CollapsePanel";
	/**
	 * Null until setItems is called; clone keeps a null collection null.
	 */
	private MetaCollapseCollection items = null;
	private int collapseType = 0;

	public MetaCollapseCollection getItems() {
		return items;
	}

	public void setItems(MetaCollapseCollection items) {
		this.items = items;
	}

	public int getCollapseType() {
		return collapseType;
	}

	public void setCollapseType(int collapseType) {
		this.collapseType = collapseType;
	}

	@Override
	public int getControlType() {
		return ControlType.COLLAPSEPANEL;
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
		MetaCollapsePanel newObject = (MetaCollapsePanel) super.clone();
		newObject.setItems(items == null ? null : (MetaCollapseCollection) items.clone());
		newObject.setCollapseType(collapseType);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCollapsePanel();
	}
}
