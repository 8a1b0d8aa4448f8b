package com.vellelia.yigo.meta.form.component.control.tableview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaTableView extends MetaComponent {
	public static final String TAG_NAME = "TableView";

	@Override
	public int getControlType() {
		return ControlType.TABLEVIEW;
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
		MetaTableView newObject = (MetaTableView) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTableView();
	}
}
