/*
 * Holds one column of the workflow migration table: caption, default value, optional DB column
 * name, DataType code, sizes and a free attribute string. MetaBPMMTable creates these empty for
 * each Column element, or filled from a data object column in join, where missing numbers fall
 * back to the same defaults the fields have here: -1 for the type, 0 for the sizes.
 * getBindingDBColumnName decides which physical column name applies.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A column the workflow migration table carries (element Column of the BPMSetting Table).
 */
public class MetaBPMMColumn extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Column";

	private String key = "";
	private String caption = "";
	private String defaultValue = "";
	/**
	 * join copies MetaColumn.getDBColumnName() unchanged, so whatever that returns, null included,
	 * lands here; getBindingDBColumnName allows for both null and empty.
	 */
	private String DBColumnName = "";
	/**
	 * -1 until set, the same fallback MetaBPMMTable.join uses when a data object column has no
	 * type.
	 */
	private int dataType = -1;
	private int length = 0;
	private int precision = 0;
	private int scale = 0;
	private String attribute = "";

	/**
	 * Not an override: this class extends AbstractMetaObject directly, not KeyPairMetaObject.
	 */
	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDBColumnName() {
		return this.DBColumnName;
	}

	public void setDBColumnName(String DBColumnName) {
		this.DBColumnName = DBColumnName;
	}

	/** A DataType code. */
	public int getDataType() {
		return this.dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getLength() {
		return this.length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getPrecision() {
		return this.precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public int getScale() {
		return this.scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public String getAttribute() {
		return this.attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	/** The database column: DBColumnName when set, else the key. */
	public String getBindingDBColumnName() {
		// Example: key "OID" with DBColumnName "" or null gives "OID"; with DBColumnName "F_OID"
		// it gives "F_OID".
		return (this.DBColumnName == null || this.DBColumnName.isEmpty()) ? this.key : this.DBColumnName;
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
		MetaBPMMColumn newObject = new MetaBPMMColumn();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.defaultValue = this.defaultValue;
		newObject.DBColumnName = this.DBColumnName;
		newObject.dataType = this.dataType;
		newObject.length = this.length;
		newObject.precision = this.precision;
		newObject.scale = this.scale;
		newObject.attribute = this.attribute;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBPMMColumn();
	}
}
