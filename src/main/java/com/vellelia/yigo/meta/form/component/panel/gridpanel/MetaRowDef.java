/*
 * Holds the height of one grid row definition as a DefSize that stays null until set; a RowDef
 * node has no children it reads.
 */
package com.vellelia.yigo.meta.form.component.panel.gridpanel;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRowDef extends AbstractMetaObject {

	/**
	 * Null until setHeight is called.
	 */
	private DefSize height = null;

	public static final String TAG_NAME = "RowDef";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv originEnv, Object currentDoc, Object currentNode,
			String childTagName, Object currentInfo, int operationType) throws MetaException {
		// Every child tag gives null, so no child objects are ever created.
		return null;
	}

	public void setHeight(DefSize height) {
		this.height = height;
	}

	public DefSize getHeight() {
		return this.height;
	}

	@Override
	public AbstractMetaObject clone() {
		// Only height is set on the new object, and the same DefSize reference is shared between
		// the two.
		MetaRowDef newObject = new MetaRowDef();
		newObject.setHeight(this.height);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRowDef();
	}
}
