/*
 * Holds the settings of one Feedback entry: the data object, table and field keys, an overwrite
 * condition string with an integer sign, an optional constant value, a type-conversion flag and
 * target data type, a class path, and two optional trigger scripts. While metadata is being
 * loaded, createChildMetaObject is called for each child tag and stores the PostTrigger or
 * PostFormulaTrigger script it creates, and getChildMetaObjects then reports both scripts. clone
 * builds a separate copy with its own trigger scripts, and getKey joins the form, table and field
 * keys into the entry's identity.
 */
package com.vellelia.yes.erpdatamap.target;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

/**
 * Describes a write-back to a field of the source data object, with an optional overwrite
 * condition and post triggers.
 */
public class ERPMetaFeedback extends KeyPairMetaObject implements Cloneable {

	/**
	 * getTagName returns the same text as a literal rather than this constant, so a change to one
	 * must be made to the other.
	 */
	public static final String	TAG_NAME				= "Feedback";


	// 源的数据对象标示
	private String				dataObjectKey			= "";
	// 表格,单表时可忽略
	private String				tableKey				= "";
	// 标识字段
	private String				fieldKey				= "";
	// 覆盖条件:新值['=='、'!='、'>'、'>='、'<'、'<=']旧值
	private String				condition				= "";

	// 覆盖符号
	private int					opSign					= 1;

	// 公式
	private MetaBaseScript		postFormulaTrigger		= null;

	/**
	 * Stays null until a PostTrigger child tag is parsed or the setter is called;
	 * getChildMetaObjects passes it along even when null.
	 */
	private MetaBaseScript		postTrigger				= null;
	//反馈的公式单据元数据标识
	private String				feedFormKey	= "";
	/**
	 * No default is set, so it starts as null; clone copies the reference, so a mutable value is
	 * shared between the original and the copy.
	 */
	private Object constValue;
	/**
	 * Starts false and changes only through the setter or clone.
	 */
	private boolean needTypeConvert = false;
	/**
	 * Starts at -1 until a setter assigns a data type; clone copies it unchanged.
	 */
	private int targetFieldDataType = -1;
	/**
	 * Unlike the string keys, which default to "", this starts as null, so readers must allow for
	 * null.
	 */
	private String postClassPath = null;

	public void getChildMetaObjects(LinkedList<Object> allMetaObjs) {
		// Only the two trigger scripts count as child meta objects; either may be null.
		addAll(allMetaObjs, new AbstractMetaObject[] { postTrigger, postFormulaTrigger });
	}

	@Override
	public String getTagName() {
		return "Feedback";
	}

	/**
	 * Unknown tags return null; a repeated trigger tag replaces the earlier script.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv partEnv, Object owner, Object metaFactory, String tagName,
													Object arg, int recursiveLevel) throws MetaException {
		MetaBaseScript metaObject = null;
		// The tag test is case-sensitive, and calling equals on the literal means a null tagName
		// just falls through to a null result.
		if ("PostTrigger".equals(tagName)) {
			metaObject = new MetaBaseScript("PostTrigger");
			postTrigger = metaObject;
		}else if("PostFormulaTrigger".equals(tagName)) {
			metaObject = new MetaBaseScript("PostFormulaTrigger");
			postFormulaTrigger = metaObject;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// The clone is built fresh and copies every field; triggers are cloned when present.
		ERPMetaFeedback feedback = new ERPMetaFeedback();
		// Every copied string is immutable, so sharing the reference with the copy is harmless.
		feedback.setDataObjectKey(this.dataObjectKey);
		feedback.setTableKey(this.tableKey);
		feedback.setFieldKey(this.fieldKey);
		feedback.setCondition(this.condition);
		feedback.setOpSign(this.opSign);
		feedback.setFeedFormKey(this.feedFormKey);
		feedback.setPostTrigger(this.postTrigger == null ? null : (MetaBaseScript) this.postTrigger.clone());
		feedback.setPostFormulaTrigger(this.postFormulaTrigger == null ? null : (MetaBaseScript) this.postFormulaTrigger.clone());
		feedback.setConstValue(this.constValue);
		feedback.setNeedTypeConvert(this.needTypeConvert);
		feedback.setTargetFieldDataType(this.targetFieldDataType);
		feedback.setPostClassPath(this.postClassPath);

		return feedback;
	}

	/**
	 * Gives a blank object with field defaults, unlike clone, which copies state.
	 */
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

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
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
		return this.constValue;
	}

	public void setConstValue(Object constValue) {
		this.constValue = constValue;
	}

	public boolean isNeedTypeConvert() {
		return this.needTypeConvert;
	}

	public void setNeedTypeConvert(boolean needTypeConvert) {
		this.needTypeConvert = needTypeConvert;
	}

	public int getTargetFieldDataType() {
		return this.targetFieldDataType;
	}

	public void setTargetFieldDataType(int targetFieldDataType) {
		this.targetFieldDataType = targetFieldDataType;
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

	/**
	 * The key is plain concatenation, so different splits can collide, e.g. "AB"+"C" and "A"+"BC"
	 * with the same field key.
	 */
	@Override
	public String getKey() {
		// For example, feedFormKey "F1", an empty tableKey for a single table and fieldKey "Qty"
		// give "F1Qty".
		return feedFormKey + tableKey + fieldKey;
	}

}
