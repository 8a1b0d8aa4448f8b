/*
 * Panel with tag "PagePanel" and control type 4. It returns no properties object, and newLayout
 * returns null, so it builds no layout of its own.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;

public class MetaPagePanel extends MetaPanel{
	public static final String TAG_NAME = "PagePanel";
	

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 4;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPagePanel();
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
