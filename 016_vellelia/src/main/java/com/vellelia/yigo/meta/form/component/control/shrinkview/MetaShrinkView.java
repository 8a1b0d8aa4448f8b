package com.vellelia.yigo.meta.form.component.control.shrinkview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaShrinkView extends MetaComponent {
	public static final String TAG_NAME = "ShrinkView";

	@Override
	public int getControlType() {
		return ControlType.SHRINKVIEW;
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
		MetaShrinkView newObject = (MetaShrinkView) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaShrinkView();
	}
}
