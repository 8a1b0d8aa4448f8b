/*
 * Defines a query condition: its sign, grouping flags, table, sub table and column keys, target
 * text, several behaviour flags, and two child collections for condition targets and custom
 * conditions. The constructor creates both collections, so a new condition's children are non-null
 * until a setter replaces them. During loading each child tag is offered first to the target
 * collection and then to the custom collection. getChildMetaObjects passes both collections to
 * addAll2. clone copies every scalar field and clones each collection.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaCondition extends AbstractMetaObject {
	private String tag = "";
	private int sign = -1;
	private String group = "";
	private boolean groupHead = false;
	private boolean groupTail = false;
	private String opValue = "";
	private String impl = "";
	private String tableKey = "";
	private String columnKey = "";
	private String target = "";
	/**
	 * Created in the constructor; setTargets and setCustoms can replace them, including with null,
	 * and clone carries a null over as null.
	 */
	private MetaConditionTargetCollection targets = null;
	private MetaCustomConditionCollection customs = null;
	private boolean limitToSource = false;
	/**
	 * needReset is the only boolean field that starts as true; the other flags start false.
	 */
	private boolean needReset = true;
	private boolean loadHistoryInput = false;
	private String subTableKey = "";
	private boolean useAdvancedQuery = false;

	public static final String TAG_NAME = "Condition";

	public MetaCondition() {
		this.targets = new MetaConditionTargetCollection();
		this.customs = new MetaCustomConditionCollection();
	}

	public void setSign(int value) {
		this.sign = value;
	}

	public int getSign() {
		return this.sign;
	}

	public void setGroup(String value) {
		this.group = value;
	}

	public String getGroup() {
		return this.group;
	}

	public void setGroupHead(boolean value) {
		this.groupHead = value;
	}

	public boolean isGroupHead() {
		return this.groupHead;
	}

	public void setGroupTail(boolean value) {
		this.groupTail = value;
	}

	public boolean isGroupTail() {
		return this.groupTail;
	}

	public void setOpValue(String value) {
		this.opValue = value;
	}

	public String getOpValue() {
		return this.opValue;
	}

	public void setImpl(String value) {
		this.impl = value;
	}

	public String getImpl() {
		return this.impl;
	}

	public void setTableKey(String value) {
		this.tableKey = value;
	}

	public String getTableKey() {
		return this.tableKey;
	}

	public void setColumnKey(String value) {
		this.columnKey = value;
	}

	public String getColumnKey() {
		return this.columnKey;
	}

	public void setTarget(String value) {
		this.target = value;
	}

	public String getTarget() {
		return this.target;
	}

	public String getTag() {
		return this.tag;
	}

	public void setTag(String value) {
		this.tag = value;
	}

	public boolean isLimitToSource() {
		return limitToSource;
	}

	public void setLimitToSource(boolean value) {
		this.limitToSource = value;
	}

	public boolean needReset() {
		return needReset;
	}

	public void setNeedReset(boolean value) {
		this.needReset = value;
	}

	public boolean isLoadHistoryInput() {
		return loadHistoryInput;
	}

	public void setLoadHistoryInput(boolean loadHistoryInput) {
		this.loadHistoryInput = loadHistoryInput;
	}

	/** The sub table the condition field stands in (attribute SubTableKey); "" for TableKey's. */
	public String getSubTableKey() {
		return subTableKey;
	}

	public void setSubTableKey(String subTableKey) {
		this.subTableKey = subTableKey;
	}

	public boolean isUseAdvancedQuery() {
		return useAdvancedQuery;
	}

	public void setUseAdvancedQuery(boolean useAdvancedQuery) {
		this.useAdvancedQuery = useAdvancedQuery;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Passes both collections to addAll2 with the output list, targets first and customs
		// second.
		addAll2(list, this.targets, this.customs);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// The target collection only creates a child for "ConditionTarget" and returns null
		// otherwise. In that case the custom collection is tried, and it accepts only
		// "CustomCondition", so any other tag yields null.
		resultMetaObject = this.targets.createChildMetaObject(env, doc, node, tagName, flag, runType);
		if (resultMetaObject == null) {
			resultMetaObject = this.customs.createChildMetaObject(env, doc, node, tagName, flag, runType);
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// newInstance runs the constructor, which makes fresh collections; the setTargets and
		// setCustoms calls below then replace them with clones of this object's collections.
		MetaCondition newObject = (MetaCondition) this.newInstance();
		newObject.setSign(this.sign);
		newObject.setGroup(this.group);
		newObject.setGroupHead(this.groupHead);
		newObject.setGroupTail(this.groupTail);
		newObject.setOpValue(this.opValue);
		newObject.setImpl(this.impl);
		newObject.setTableKey(this.tableKey);
		newObject.setColumnKey(this.columnKey);
		newObject.setTarget(this.target);
		// A null collection on the original stays null on the copy instead of calling clone on it.
		newObject.setTargets(this.targets == null ? null : (MetaConditionTargetCollection) this.targets.clone());
		newObject.setCustoms(this.customs == null ? null : (MetaCustomConditionCollection) this.customs.clone());
		newObject.setLimitToSource(this.limitToSource);
		newObject.setNeedReset(this.needReset);
		newObject.setLoadHistoryInput(this.loadHistoryInput);
		newObject.setTag(this.tag);
		newObject.setSubTableKey(this.subTableKey);
		newObject.setUseAdvancedQuery(this.useAdvancedQuery);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCondition();
	}

	public void setTargets(MetaConditionTargetCollection targets) {
		this.targets = targets;
	}

	public MetaConditionTargetCollection getTargets() {
		return this.targets;
	}

	public void setCustoms(MetaCustomConditionCollection customs) {
		this.customs = customs;
	}

	public MetaCustomConditionCollection getCustoms() {
		return this.customs;
	}
}
