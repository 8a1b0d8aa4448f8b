package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * How a template cell shows its value (element Format): data type, format string, dictionary and fields.
 */
public class MetaExcelFormat extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Format";

	private int dataType = -1;
	private String formatString = "";
	private String itemKey = "";
	private String fieldKeys = "";

	/** A DataType code. */
	public int getDataType() {
		return this.dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getFormatString() {
		return this.formatString;
	}

	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}

	public String getItemKey() {
		return this.itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getFieldKeys() {
		return this.fieldKeys;
	}

	public void setFieldKeys(String fieldKeys) {
		this.fieldKeys = fieldKeys;
	}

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
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaExcelFormat newObject = new MetaExcelFormat();
		newObject.dataType = this.dataType;
		newObject.formatString = this.formatString;
		newObject.itemKey = this.itemKey;
		newObject.fieldKeys = this.fieldKeys;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExcelFormat();
	}
}
