package com.vellelia.yigo.meta.form.component.control.refresh;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaRefreshControl extends MetaComponent {
	public static final String TAG_NAME = "RefreshControl";

	@Override
	public int getControlType() {
		return ControlType.REFRESHCONTROL;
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
		MetaRefreshControl newObject = (MetaRefreshControl) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRefreshControl();
	}
}
