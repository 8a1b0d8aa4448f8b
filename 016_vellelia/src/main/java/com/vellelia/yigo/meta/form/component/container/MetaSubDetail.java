package com.vellelia.yigo.meta.form.component.container;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaSubDetail extends MetaComponent {
	public static final String TAG_NAME = "SubDetail";

	@Override
	public int getControlType() {
		return ControlType.SUBDETAIL;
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
		MetaSubDetail newObject = (MetaSubDetail) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSubDetail();
	}
}
