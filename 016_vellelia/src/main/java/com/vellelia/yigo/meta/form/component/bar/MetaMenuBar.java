package com.vellelia.yigo.meta.form.component.bar;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaMenuBar extends MetaComponent {
	public static final String TAG_NAME = "MenuBar";

	@Override
	public int getControlType() {
		return ControlType.MENUBAR;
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
		MetaMenuBar newObject = (MetaMenuBar) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMenuBar();
	}
}
