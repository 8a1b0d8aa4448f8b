/*
 * Holds the width and minimum width of one grid column definition as DefSize values that stay null
 * until set; a ColumnDef node has no children it reads.
 */
package com.vellelia.yigo.meta.form.component.panel.gridpanel;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaColumnDef extends AbstractMetaObject {

	/**
	 * Null means no width was given; minWidth follows the same rule.
	 */
	private DefSize width = null;

	private DefSize minWidth = null;

	public static final String TAG_NAME = "ColumnDef";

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
		// ColumnDef has no child elements, so every child tag gives null and nothing is created.
		return null;
	}

	public void setWidth(DefSize width) {
		this.width = width;
	}

	public DefSize getWidth() {
		return this.width;
	}

	public void setMinWidth(DefSize minWidth) {
		this.minWidth = minWidth;
	}

	public DefSize getMinWidth() {
		return this.minWidth;
	}

	@Override
	public AbstractMetaObject clone() {
		// Only width and minWidth are set on the new object, and both DefSize references are
		// shared with this one, not copied.
		MetaColumnDef newObject = new MetaColumnDef();
		newObject.setWidth(this.width);
		newObject.setMinWidth(this.minWidth);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaColumnDef();
	}
}
