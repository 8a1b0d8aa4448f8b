package com.vellelia.yigo.meta.form.component.control.dictview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaDictView extends MetaComponent {
	public static final String TAG_NAME = "DictView";

	@Override
	public int getControlType() {
		return ControlType.DICTVIEW;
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
		MetaDictView newObject = (MetaDictView) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDictView();
	}
}
