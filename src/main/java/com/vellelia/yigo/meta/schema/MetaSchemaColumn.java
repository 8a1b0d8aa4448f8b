/*
 * Describes one database column as the schema maintenance sees it, and its compare method decides
 * whether an existing column must be altered. Type and size fields are nullable Integers, so "not
 * given" (null) stays distinct from zero. Caption, autoGen and partition are carried along but
 * never compared. MetaSchemaTable.compare calls compare for each column found under the same key
 * in both tables.
 */
package com.vellelia.yigo.meta.schema;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;
import java.util.Objects;

/**
 * A column of a database table as the schema maintenance builds it: name (key), DataType code,
 * size and default.
 */
public class MetaSchemaColumn extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "SchemaColumn";

	private String key = "";
	private String caption = "";
	/**
	 * Null until set; compare treats null as equal only to null, so a column with length 10
	 * against one with no length counts as changed.
	 */
	private Integer dataType = null;
	private Integer length = null;
	private Integer precision = null;
	private Integer scale = null;
	/**
	 * Null and the empty string differ for compare, since Objects.equals(null, "") is false.
	 */
	private String defaultValue = null;
	private boolean PK = false;
	private boolean autoGen = false;
	private boolean partition = false;

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public Integer getDataType() {
		return this.dataType;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	public Integer getLength() {
		return this.length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public Integer getPrecision() {
		return this.precision;
	}

	public void setPrecision(Integer precision) {
		this.precision = precision;
	}

	public Integer getScale() {
		return this.scale;
	}

	public void setScale(Integer scale) {
		this.scale = scale;
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/** True for a column of the primary key. */
	public boolean isPK() {
		return this.PK;
	}

	public void setPK(boolean PK) {
		this.PK = PK;
	}

	@Override
	public boolean isAutoGen() {
		return this.autoGen;
	}

	public void setAutoGen(boolean autoGen) {
		this.autoGen = autoGen;
	}

	/** True for a column the table is partitioned by. */
	public boolean isPartition() {
		return this.partition;
	}

	public void setPartition(boolean partition) {
		this.partition = partition;
	}

	/** True when the database column differs: type, size, default or key membership. */
	public boolean compare(MetaSchemaColumn old) {
		// old must be non-null because its fields are read directly. Example: this has dataType 1
		// and length 20, old has dataType 1 and length 10; the type test passes and the length
		// test yields true at once. A change to caption, autoGen or partition alone returns false.
		return !Objects.equals(this.dataType, old.dataType) || !Objects.equals(this.length, old.length)
				|| !Objects.equals(this.precision, old.precision) || !Objects.equals(this.scale, old.scale)
				|| !Objects.equals(this.defaultValue, old.defaultValue) || this.PK != old.PK;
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
		// Every field is an immutable String or Integer or a primitive, so copying the references
		// leaves the two objects independent.
		MetaSchemaColumn newObject = new MetaSchemaColumn();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.dataType = this.dataType;
		newObject.length = this.length;
		newObject.precision = this.precision;
		newObject.scale = this.scale;
		newObject.defaultValue = this.defaultValue;
		newObject.PK = this.PK;
		newObject.autoGen = this.autoGen;
		newObject.partition = this.partition;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSchemaColumn();
	}
}
