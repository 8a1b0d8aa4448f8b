/*
 * Keeps a template column's key, 1-based index and width as plain values with no child elements;
 * clone copies all three into a new object.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A column of an Excel template sheet (element Column): its 1-based index and width.
 */
public class MetaExcelColumn extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Column";

	private String key = "";
	/**
	 * The index starts at -1 and the width at 0 until the reader sets them, so -1 marks a column
	 * whose index was never given.
	 */
	private int columnIndex = -1;
	private int width = 0;

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getColumnIndex() {
		return this.columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public int getWidth() {
		return this.width;
	}

	public void setWidth(int width) {
		this.width = width;
	}


	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Column elements are not expected to nest anything, so every tag returns null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaExcelColumn newObject = new MetaExcelColumn();
		newObject.key = this.key;
		newObject.columnIndex = this.columnIndex;
		newObject.width = this.width;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExcelColumn();
	}
}
