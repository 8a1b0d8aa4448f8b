package com.vellelia.yigo.meta.form.component.control.map;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaMapDraw extends MetaComponent {
	public static final String TAG_NAME = "Map";

	@Override
	public int getControlType() {
		return ControlType.MAP;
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
		MetaMapDraw newObject = (MetaMapDraw) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMapDraw();
	}
}
