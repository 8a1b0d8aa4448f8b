package com.vellelia.yigo.meta.form.component.bar;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaTreeMenuBar extends MetaComponent {
	public static final String TAG_NAME = "TreeMenuBar";

	@Override
	public int getControlType() {
		return ControlType.TREEMENUBAR;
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
		MetaTreeMenuBar newObject = (MetaTreeMenuBar) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTreeMenuBar();
	}
}
