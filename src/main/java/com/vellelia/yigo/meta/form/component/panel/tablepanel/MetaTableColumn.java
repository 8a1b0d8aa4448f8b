/*
 * Holds the width of one table panel column as a DefSize that stays null until set; a TableColumn
 * node has no children it reads.
 */
package com.vellelia.yigo.meta.form.component.panel.tablepanel;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaTableColumn extends AbstractMetaObject {

	/**
	 * Null until setWidth is called.
	 */
	private DefSize width = null;

	public static final String TAG_NAME = "TableColumn";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	public void setWidth(DefSize width) {
		this.width = width;
	}

	public DefSize getWidth() {
		return width;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv originEnv, Object currentDoc, Object currentNode,
			String childTagName, Object currentInfo, int operationType) throws MetaException {
		// Every child tag gives null, so no child objects are created.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Only width is set on the clone, and it shares the same DefSize reference.
		MetaTableColumn newObject = new MetaTableColumn();
		newObject.setWidth(this.width);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTableColumn();
	}

}
