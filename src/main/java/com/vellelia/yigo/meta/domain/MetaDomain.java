/*
 * Holds one domain entry: the key, caption, control type, data type, size (length, precision,
 * scale), case, source type, group and item keys, and multi-selection flag that a group of fields
 * shares. Key and caption start as "", while every other field is boxed and starts null, so null
 * means no value was set. The class has no children, and clone copies every field.
 */
package com.vellelia.yigo.meta.domain;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A domain (element Domain of the domain definition): the data type, size and control a group of fields shares.
 */
public class MetaDomain extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Domain";

	private String key = "";
	private String caption = "";
	/**
	 * Callers must test these Integer values for null before unboxing them, since assigning null
	 * to an int throws NullPointerException.
	 */
	private Integer refControlType = null;
	private Integer dataType = null;
	private Integer length = null;
	/**
	 * precision and scale are stored as given; nothing here checks them against each other or
	 * against length.
	 */
	private Integer precision = null;
	private Integer scale = null;
	/**
	 * The field is named caseType, but its accessors are getCase and setCase.
	 */
	private Integer caseType = null;
	private Integer sourceType = null;
	private String groupKey = null;
	private String itemKey = null;
	private Boolean allowMultiSelection = null;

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

	/** A control type code. */
	public Integer getRefControlType() {
		return this.refControlType;
	}

	public void setRefControlType(Integer refControlType) {
		this.refControlType = refControlType;
	}

	/** A DataType code. */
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

	/** A CaseType code. */
	public Integer getCase() {
		return this.caseType;
	}

	public void setCase(Integer caseType) {
		this.caseType = caseType;
	}

	/** A ComboBoxSourceType code. */
	public Integer getSourceType() {
		return this.sourceType;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	public String getGroupKey() {
		return this.groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public String getItemKey() {
		return this.itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	/** Null when the Domain element does not say. */
	public Boolean isAllowMultiSelection() {
		// Returns a Boolean rather than a boolean, so using the result directly in an if throws
		// NullPointerException while it is null.
		return this.allowMultiSelection;
	}

	public void setAllowMultiSelection(Boolean allowMultiSelection) {
		this.allowMultiSelection = allowMultiSelection;
	}

	@Override
	public boolean needPreLoad() {
		return true;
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
		// A Domain element has no child elements, so no child tag produces a meta object.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// All twelve fields are copied by reference. That is enough because String, Integer and
		// Boolean are immutable, so the copy cannot change the original.
		MetaDomain newObject = new MetaDomain();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.refControlType = this.refControlType;
		newObject.dataType = this.dataType;
		newObject.length = this.length;
		newObject.precision = this.precision;
		newObject.scale = this.scale;
		newObject.caseType = this.caseType;
		newObject.sourceType = this.sourceType;
		newObject.groupKey = this.groupKey;
		newObject.itemKey = this.itemKey;
		newObject.allowMultiSelection = this.allowMultiSelection;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDomain();
	}
}
