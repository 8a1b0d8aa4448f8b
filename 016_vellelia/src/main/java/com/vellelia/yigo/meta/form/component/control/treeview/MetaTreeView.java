package com.vellelia.yigo.meta.form.component.control.treeview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaTreeView extends MetaComponent {
	public static final String TAG_NAME = "TreeView";

	@Override
	public int getControlType() {
		return ControlType.TREEVIEW;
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
		MetaTreeView newObject = (MetaTreeView) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTreeView();
	}
}
