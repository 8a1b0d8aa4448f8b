/*
 * Describes a panel whose child components are laid out as a flex box, and turns its own component
 * list into a MetaFlexBox layout that names each child by key.
 */
package com.vellelia.yigo.meta.form.component.panel.FlexBoxPanel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlexBox;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;

import java.util.Iterator;

public class MetaFlexBoxPanel extends MetaPanel{
	public static final String TAG_NAME = "FlexBoxPanel";
	
	/**
	 * Defaults to 3 when setRepeatCount is never called; newLayout does not read it.
	 */
	private int repeatCount = 3;

	public String getTagName() {
		return TAG_NAME;
	}

	public int getControlType() {
		return 16;
	}
	
	public AbstractMetaObject getProperties() {
		// There is no separate properties object for this panel, so callers get null.
		return null;
	}

	public AbstractMetaObject newInstance() {
		return new MetaFlexBoxPanel();
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	/**
	 * Builds a new layout on every call, with one MetaLayoutFlowIndex per component in
	 * componentArray's iteration order, each holding only that child's key; the layout takes the
	 * panel's key, and a panel with no components yields a layout with no items.
	 */
	public MetaFlexBox newLayout() {
		MetaFlexBox layout = new MetaFlexBox();
		layout.setKey(key);
		Iterator<MetaComponent> it = componentArray.iterator();
		MetaComponent metaComponent = null;
		while (it.hasNext()) {
			metaComponent = it.next();
			MetaLayoutFlowIndex item = new MetaLayoutFlowIndex();
			item.setKey(metaComponent.getKey());
			layout.add(item);
		}
		return layout;
	}
}
