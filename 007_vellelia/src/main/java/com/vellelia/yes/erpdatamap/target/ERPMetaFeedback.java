/*
 * Holds the metadata of one Feedback element, which names a target data object, table and field to
 * write back to. Alongside those keys it keeps a condition, an op sign, a constant value, type
 * conversion settings and a post class path. While the element is read, createChildMetaObject
 * builds its PostTrigger and PostFormulaTrigger scripts, and getChildMetaObjects reports those
 * same two scripts as its children. getKey joins the form, table and field keys into one identity
 * string.
 */
package com.vellelia.yes.erpdatamap.target;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class ERPMetaFeedback extends KeyPairMetaObject implements Cloneable {
	public final static String TAG_NAME = "Feedback";

	private String dataObjectKey = ""; // 目标文档关键字
	private String tableKey = "";// 表关键字
	private String fieldKey = "";// 字段关键字

	private String condition = "";// 反馈条件

	/**
	 * Starts at 1 and keeps that value unless setOpSign is called; clone carries it over.
	 */
	private int opSign = 1;

	private MetaBaseScript postFormulaTrigger = null; // 写值公式
	private MetaBaseScript postTrigger = null;

	private String feedFormKey = "";// 执行反馈的单据关键字

	private Object constValue;// 常量值

	private boolean isNeedTypeConvert = false;

	/**
	 * Stays -1 until setTargetFieldDataType is called.
	 */
	private int targetFieldDataType = -1;

	private String postClassPath = null;

	/**
	 * Hands both script fields to addAll whether or not each has been created yet.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> superList) {
		addAll(superList, new AbstractMetaObject[] { postTrigger, postFormulaTrigger });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Only the PostTrigger and PostFormulaTrigger tags create a child, and a repeated tag replaces
	 * the earlier script of that name. Any other tag returns null and leaves both scripts
	 * unchanged.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object parent, Object constructor, String tagName, Object noUsed, int index) throws MetaException {
		MetaBaseScript result = null;
		if ("PostTrigger".equals(tagName)) {
			this.postTrigger = new MetaBaseScript("PostTrigger");
			result = this.postTrigger;
		} else if ("PostFormulaTrigger".equals(tagName)) {
			this.postFormulaTrigger = new MetaBaseScript("PostFormulaTrigger");
			result = this.postFormulaTrigger;
		}
		return result;
	}

	/**
	 * The copy holds the key fields, condition, opSign, triggers, feedFormKey, constValue,
	 * type conversion settings and postClassPath of the original.
	 */
	public AbstractMetaObject clone() {
		// The copy shares the same MetaBaseScript instances and constValue object as this one,
		// because the setters store the references they are given.
		ERPMetaFeedback type = new ERPMetaFeedback();
		type.setDataObjectKey(this.dataObjectKey);
		type.setTableKey(this.tableKey);
		type.setFieldKey(this.fieldKey);
		type.setCondition(this.condition);
		type.setOpSign(opSign);
		type.setPostTrigger(this.postTrigger);
		type.setPostFormulaTrigger(this.postFormulaTrigger);
		type.setFeedFormKey(this.feedFormKey);
		type.setConstValue(this.constValue);
		type.setNeedTypeConvert(this.isNeedTypeConvert);
		type.setTargetFieldDataType(this.targetFieldDataType);
		type.setPostClassPath(this.postClassPath);
		return type;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new ERPMetaFeedback();
	}

	public String getDataObjectKey() {
		return dataObjectKey;
	}

	public void setDataObjectKey(String dataObjectKey) {
		this.dataObjectKey = dataObjectKey;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String targetFieldDefinition) {
		this.fieldKey = targetFieldDefinition;
	}

	public int getOpSign() {
		return opSign;
	}

	public void setOpSign(int opSign) {
		this.opSign = opSign;
	}

	public MetaBaseScript getPostTrigger() {
		return postTrigger;
	}

	public void setPostTrigger(MetaBaseScript postTrigger) {
		this.postTrigger = postTrigger;
	}

	public Object getConstValue() {
		return constValue;
	}

	public void setConstValue(Object constValue) {
		this.constValue = constValue;
	}

	public boolean isNeedTypeConvert() {
		return isNeedTypeConvert;
	}

	public void setNeedTypeConvert(boolean isNeedTypeConvert) {
		this.isNeedTypeConvert = isNeedTypeConvert;
	}

	public int getTargetFieldDataType() {
		return targetFieldDataType;
	}

	public void setTargetFieldDataType(int dataType) {
		this.targetFieldDataType = dataType;
	}

	public String getPostClassPath() {
		return this.postClassPath;
	}

	public void setPostClassPath(String postClassPath) {
		this.postClassPath = postClassPath;
	}

	public String getCondition() {
		return condition;
	}

	public MetaBaseScript getPostFormulaTrigger() {
		return postFormulaTrigger;
	}

	public void setPostFormulaTrigger(MetaBaseScript postFormulaTrigger) {
		this.postFormulaTrigger = postFormulaTrigger;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setFeedFormKey(String feedFormKey) {
		this.feedFormKey = feedFormKey;
	}

	public String getFeedFormKey() {
		return feedFormKey;
	}

	@Override
	public String getKey() {
		return this.feedFormKey + this.tableKey + this.fieldKey;
	}
}
