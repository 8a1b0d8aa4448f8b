package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The columns the workflow migration table carries (element Table of the BPMSetting), in order.
 */
public class MetaBPMMTable extends GenericNoKeyCollection<MetaBPMMColumn> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Table";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		MetaBPMMColumn column = null;
		if (MetaBPMMColumn.TAG_NAME.equals(tagName)) {
			column = new MetaBPMMColumn();
			add(column);
		}
		return column;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBPMMTable();
	}
}
