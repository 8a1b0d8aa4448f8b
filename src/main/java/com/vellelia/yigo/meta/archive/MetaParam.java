package com.vellelia.yigo.meta.archive;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A value a field condition of an archive rule compares with (element Param): text and its DataType.
 */
public class MetaParam extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Param";

	/**
	 * The parameter text; empty until set.
	 */
	private String value = "";
	/**
	 * A data type code read from the file; 0 until set.
	 */
	private int dataType = 0;

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** The parameter's text (its value), as the archive SQL binds it. */
	public String getContent() {
		// Same field as getValue(), so setValue changes both.
		return this.value;
	}

	public int getDataType() {
		return this.dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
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
		// Param has no child elements.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaParam newObject = new MetaParam();
		// Both fields are copied; a new field must be added here.
		newObject.value = this.value;
		newObject.dataType = this.dataType;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaParam();
	}
}
