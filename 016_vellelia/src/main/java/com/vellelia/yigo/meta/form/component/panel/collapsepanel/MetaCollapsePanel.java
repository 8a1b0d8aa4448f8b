package com.vellelia.yigo.meta.form.component.panel.collapsepanel;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

public class MetaCollapsePanel extends MetaPanel {
	public static final String TAG_NAME = "CollapsePanel";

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
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCollapsePanel();
	}
}
