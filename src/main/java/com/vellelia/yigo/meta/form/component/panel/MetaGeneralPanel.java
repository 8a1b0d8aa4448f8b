/*
 * Plain panel with tag "Panel" and control type 0. It returns no properties object, and newLayout
 * returns null, so it builds no layout of its own.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;

public class MetaGeneralPanel extends MetaPanel{
	public static final String TAG_NAME = "Panel";
	

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 0;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGeneralPanel();
	}
	

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public MetaComponentLayout<?> newLayout() {
		return null;
	}

}
