package com.vellelia.yigo.meta.form.component.container;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaContainer extends MetaComponent {
	public static final String TAG_NAME = "Container";

	@Override
	public int getControlType() {
		return ControlType.CONTAINER;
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
		MetaContainer newObject = (MetaContainer) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaContainer();
	}
}
