package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaTiledList extends MetaComponent {
	public static final String TAG_NAME = "TiledList";

	@Override
	public int getControlType() {
		return ControlType.TILEDLIST;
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
		MetaTiledList newObject = (MetaTiledList) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTiledList();
	}
}
