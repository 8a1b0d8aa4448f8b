package com.vellelia.yigo.meta.form.component.panel.customlayoutpanel;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

public class MetaCustomLayoutPanel extends MetaPanel {
	public static final String TAG_NAME = "CustomLayoutPanel";

	@Override
	public int getControlType() {
		return ControlType.CUSTOMLAYOUTPANEL;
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
		MetaCustomLayoutPanel newObject = (MetaCustomLayoutPanel) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCustomLayoutPanel();
	}
}
