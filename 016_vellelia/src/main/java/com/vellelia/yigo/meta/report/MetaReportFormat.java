package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * How a report cell shows its value (element Format): data type, format string, dictionary and fields, transformer.
 */
public class MetaReportFormat extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Format";

	private int dataType = -1;
	private String transformer = "";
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

	public String getTransformer() {
		return this.transformer;
	}

	public void setTransformer(String transformer) {
		this.transformer = transformer;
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
		MetaReportFormat newObject = new MetaReportFormat();
		newObject.dataType = this.dataType;
		newObject.transformer = this.transformer;
		newObject.formatString = this.formatString;
		newObject.itemKey = this.itemKey;
		newObject.fieldKeys = this.fieldKeys;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportFormat();
	}
}
