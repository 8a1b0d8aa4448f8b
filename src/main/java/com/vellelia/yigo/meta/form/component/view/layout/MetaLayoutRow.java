/*
 * Holds the height of one layout row as a DefSize that stays null until set; a LayoutRow node has
 * no children it reads.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaLayoutRow extends AbstractMetaObject {

	/**
	 * Null until setHeight is called.
	 */
	private DefSize height = null;

	public static final String TAG_NAME = "LayoutRow";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	public void setHeight(DefSize height) {
		this.height = height;
	}

	public DefSize getHeight() {
		return this.height;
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
		// Only height is set on the clone, and it shares the same DefSize reference.
		MetaLayoutRow newRow = new MetaLayoutRow();
		newRow.setHeight(this.height);
		return newRow;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLayoutRow();
	}

}
