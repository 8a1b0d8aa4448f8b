/*
 * Panel with tag "BorderLayoutPanel" and control type 8 whose layout is derived from its child
 * components, and which returns no properties object.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.view.layout.MetaBorderLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutDirection;

import java.util.Iterator;

public class MetaBorderLayoutPanel extends MetaPanel{
	public static final String TAG_NAME = "BorderLayoutPanel";
	

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 8;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBorderLayoutPanel();
	}

	/**
	 * Builds a new layout on every call, keyed like the panel. It holds one MetaLayoutDirection
	 * per entry of componentArray, in iteration order, carrying that component's key, its area as
	 * the value, and its width and height. Example: two components keyed "north" and "center" give
	 * two direction entries, and an empty panel gives a layout with no entries.
	 */
	@Override
	public MetaBorderLayout newLayout() {
		MetaBorderLayout layout = new MetaBorderLayout();
		layout.setKey(key);
		Iterator<MetaComponent> iterator = componentArray.iterator();
		MetaComponent component = null;
		MetaLayoutDirection withKeyObject = null;
		while (iterator.hasNext()) {
			component = iterator.next();
			withKeyObject = new MetaLayoutDirection();
			withKeyObject.setKey(component.getKey());
			withKeyObject.setValue(component.getArea());
			withKeyObject.setWidth(component.getWidth());
			withKeyObject.setHeight(component.getHeight());
			layout.add(withKeyObject);
		}
		return layout;
	}
	

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

}
