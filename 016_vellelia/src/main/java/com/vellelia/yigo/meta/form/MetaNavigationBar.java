package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaNavigationBar extends MetaComponent {
	public static final String TAG_NAME = "NavigationBar";

	@Override
	public int getControlType() {
		return ControlType.NAVIGATIONBAR;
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
		MetaNavigationBar newObject = (MetaNavigationBar) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNavigationBar();
	}
}
