/*
 * A panel that reports ControlType.COLUMNLAYOUTPANEL. Its newLayout turns the current children
 * into a column layout keyed by the panel's key, with each child's position and spans.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.view.layout.MetaColumnLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;

public class MetaColumnLayoutPanel extends MetaPanel {
	public static final String TAG_NAME = "ColumnLayoutPanel";

	/**
	 * One span per child, in child order, taken from the child's X, Y and spans.
	 */
	@Override
	public MetaColumnLayout newLayout() {
		// Built fresh on each call from componentArray, so it reflects the children as they are
		// now, and an empty panel gives a layout with no spans. For example, a child at X 1, Y 0
		// with XSpan 2 gives a span with those same three values.
		MetaColumnLayout layout = new MetaColumnLayout();
		layout.setKey(key);
		for (MetaComponent component : componentArray) {
			MetaLayoutSpan span = new MetaLayoutSpan();
			span.setKey(component.getKey());
			span.setX(component.getX());
			span.setY(component.getY());
			span.setXSpan(component.getXSpan());
			span.setYSpan(component.getYSpan());
			span.setHeight(component.getHeight());
			layout.add(span);
		}
		return layout;
	}

	@Override
	public int getControlType() {
		return ControlType.COLUMNLAYOUTPANEL;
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
		MetaColumnLayoutPanel newObject = (MetaColumnLayoutPanel) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaColumnLayoutPanel();
	}
}
