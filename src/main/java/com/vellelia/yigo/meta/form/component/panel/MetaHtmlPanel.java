/*
 * Panel with tag "HtmlPanel" and control type 6. It returns no properties object, and newLayout
 * returns null, so it builds no layout of its own.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;

public class MetaHtmlPanel extends MetaPanel{
	public static final String TAG_NAME = "HtmlPanel";
	

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 6;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaHtmlPanel();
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
