package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaSlidingLayoutPanel extends MetaPanel {
	public static final String TAG_NAME = "SlidingLayoutPanel";

	@Override
	public int getControlType() {
		return ControlType.SLIDINGLAYOUTPANEL;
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
		MetaSlidingLayoutPanel newObject = (MetaSlidingLayoutPanel) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSlidingLayoutPanel();
	}
}
