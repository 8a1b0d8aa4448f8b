/*
 * Describes one table column: its key, database type code, the Java type code derived from it, the
 * handler object looked up for that type, and settings such as position, default value,
 * primary-key flag, scale, length, access control and case conversion. The Java type code and its
 * handler are kept in step: the public constructor, fromJSON and putAttr each set userDataType and
 * then fetch dataTypeAction for it. A column can be filled by the constructor, by fromJSON, or
 * attribute by attribute through putAttr, and DataTableMetaData assigns its position through the
 * package-private setColumnIndex.
 */
package com.vellelia.yigo.struct.datatable;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yes.struct.datatype.DataTypeAction;
import com.vellelia.yes.struct.datatype.DataTypeActionFactory;
import com.vellelia.yes.struct.document.IJSONHandler;
import com.vellelia.yigo.common.json.JSONSerializable;
import com.vellelia.yigo.struct.exception.StructException;

import org.json.JSONException;
import org.json.JSONObject;

public class ColumnInfo implements JSONSerializable, IJSONHandler {
	// 数据库数据类型
	private int dataType;
	private String columnKey = null;
	// java中的数据类型
	private int userDataType;
	// 数据类型处理对象
	private DataTypeAction dataTypeAction = null;
	// columnindex
	private int columnIndex = -1;
	// 是否进行访问控制
	private boolean accessControl = false;
	// 默认值
	private String defaultValue = null;
	// 是否为主键
	private boolean isPrimary = false;
	// 小数点位数
	private int scale = -1;

	// 字符串长度
	private int length = 0;

	// 关联编码的column key
	private String codeColumnKey = "";
	/**
	 * Both rights flags start true and are changed only through their setters.
	 */
	private boolean hasReadRights = true;
	private boolean hasWriteRights = true;
	
	//字符大小写转换
	private int caseType = 0;

	/**
	 * Interning makes columns with equal keys share one String instance, and a null key throws
	 * NullPointerException here. The Java type is derived from the database type and the handler
	 * is then chosen from that Java type, so the two lookups must run in this order.
	 */
	public ColumnInfo(String columnKey, int dataType) throws StructException {
		this.columnKey = columnKey.intern();
		this.dataType = dataType;
		// 字符串类型默认长度255
		if (dataType == 1002) {
			this.length = 255;
		}
		this.userDataType = DBTypeUtil.dataType2JavaDataType(dataType);
		dataTypeAction = DataTypeActionFactory.getDataType(userDataType);
	}

	/**
	 * Leaves every field at its initial value and dataTypeAction null; deepClone and
	 * DataTableMetaData.newHandler fill the fields afterwards.
	 */
	ColumnInfo() {
	}

	public String getColumnKey() {
		return columnKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public DataTypeAction getDataTypeAction() {
		return dataTypeAction;
	}

	/**
	 * The clone shares the same DataTypeAction instance rather than looking up a new one, and
	 * keeps the original's columnIndex, which is what keeps positions right in
	 * DataTableMetaData.deepClone.
	 */
	public ColumnInfo deepClone() {
		ColumnInfo clone = new ColumnInfo();
		clone.dataType = dataType;
		clone.columnKey = columnKey;
		clone.userDataType = userDataType;
		clone.dataTypeAction = dataTypeAction;
		clone.columnIndex = columnIndex;
		clone.accessControl = accessControl;
		clone.scale = scale;
		clone.length = length;
		clone.codeColumnKey = codeColumnKey;
		clone.caseType = caseType;
		return clone;
	}

	/**
	 * Each field is passed with a fallback value that matches the one fromJSON uses when reading
	 * the same key, for example -1 for "index" and 0 for "length".
	 */
	@Override
	public JSONObject toJSON() throws SerializationException, JSONException {
		JSONObject jsonObj = new JSONObject();
		JSONHelper.writeToJSON(jsonObj, "key", this.columnKey, "");
		JSONHelper.writeToJSON(jsonObj, "data_type", this.dataType, -1);
		JSONHelper.writeToJSON(jsonObj, "user_type", this.userDataType, -1);
		JSONHelper.writeToJSON(jsonObj, "index", this.columnIndex, -1);
		JSONHelper.writeToJSON(jsonObj, "accesscontrol", this.accessControl, false);
		JSONHelper.writeToJSON(jsonObj, "defaultValue", this.defaultValue, null);
		JSONHelper.writeToJSON(jsonObj, "isPrimary", this.isPrimary, false);
		JSONHelper.writeToJSON(jsonObj, "scale", this.scale, -1);
		JSONHelper.writeToJSON(jsonObj, "length", this.length, 0);
		JSONHelper.writeToJSON(jsonObj, "codeColumnKey", this.codeColumnKey, "");
		JSONHelper.writeToJSON(jsonObj, "caseType", this.caseType, 0);
		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) throws SerializationException, JSONException {
		this.columnKey = JSONHelper.readFromJSON(jsonObj, "key", "");
		this.dataType = JSONHelper.readFromJSON(jsonObj, "data_type", -1);
		this.userDataType = JSONHelper.readFromJSON(jsonObj, "user_type", -1);
		// The handler must be fetched after user_type is read because it is looked up from
		// userDataType; a missing user_type yields -1 and the factory is asked for type -1.
		this.dataTypeAction = DataTypeActionFactory.getDataType(this.userDataType);
		this.columnIndex = JSONHelper.readFromJSON(jsonObj, "index", -1);
		this.accessControl = JSONHelper.readFromJSON(jsonObj, "accesscontrol", false);
		this.defaultValue = JSONHelper.readFromJSON(jsonObj, "defaultValue", null);
		this.isPrimary = JSONHelper.readFromJSON(jsonObj, "isPrimary", false);
		this.scale = JSONHelper.readFromJSON(jsonObj, "scale", -1);
		this.length = JSONHelper.readFromJSON(jsonObj, "length", 0);
		this.codeColumnKey = JSONHelper.readFromJSON(jsonObj, "codeColumnKey", "");
		this.caseType = JSONHelper.readFromJSON(jsonObj, "caseType", 0);
	}

	public int getDataType() {
		return dataType;
	}

	public int getUserDataType() {
		return userDataType;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public boolean isAccessControl() {
		return accessControl;
	}

	public void setAccessControl(boolean accessControl) {
		this.accessControl = accessControl;
	}

	/**
	 * The boxed overloads treat null as no value and leave the current setting unchanged; passing
	 * a primitive selects the other overload.
	 */
	public void setAccessControl(Boolean accessControl) {
		if(accessControl!=null)this.accessControl = accessControl;
	}

	/**
	 * Non-null defaults are interned so equal strings share one instance; null is stored as given.
	 */
	public void setDefaultValue(String defaultValue) {
		if (defaultValue != null)
			defaultValue = defaultValue.intern();
		this.defaultValue = defaultValue;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setScale(Integer scale) {
		if(scale!=null)this.scale = scale;
	}

	public boolean isPrimary() {
		return isPrimary;
	}

	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	public void setPrimary(Boolean isPrimary) {
		if(isPrimary!=null)this.isPrimary = isPrimary;
	}

	public String getCodeColumnKey() {
		return codeColumnKey;
	}

	public void setCodeColumnKey(String codeColumnKey) {
		if(codeColumnKey!=null)codeColumnKey = codeColumnKey.intern();
		this.codeColumnKey = codeColumnKey;
	}

	@Override
	public IJSONHandler newHandler(String token) {
		return null;
	}

	@Override
	public void putAttr(String name, String value) {
		if ("user_type".equals(name)) {
			this.userDataType = Integer.parseInt(value);
			this.dataTypeAction = DataTypeActionFactory.getDataType(userDataType);
		} else if ("data_type".equals(name)) {
			this.dataType = Integer.parseInt(value);
		} else if ("key".equals(name)) {
			this.columnKey = value;
		} else if ("index".equals(name)) {
			this.columnIndex = Integer.parseInt(value);
		} else if ("accesscontrol".equals(name)) {
			this.accessControl = Boolean.parseBoolean(value);
		}
	}

	@Override
	public void endHandler() {
	}

	@Override
	public void endChildHandler(IJSONHandler handler) {
	}

	public boolean isHasReadRights() {
		return hasReadRights;
	}

	public void setHasReadRights(boolean hasReadRights) {
		this.hasReadRights = hasReadRights;
	}

	public boolean isHasWriteRights() {
		return hasWriteRights;
	}

	public void setHasWriteRights(boolean hasWriteRights) {
		this.hasWriteRights = hasWriteRights;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setLength(Integer length) {
		if(length!=null)this.length = length;
	}

	public int getCaseType() {
		return caseType;
	}

	public void setCaseType(Integer caseType) {
		if(caseType!=null)this.caseType = caseType;
	}

}
