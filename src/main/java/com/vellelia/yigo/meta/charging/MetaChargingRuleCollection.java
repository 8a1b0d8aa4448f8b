/*
 * Holds charging rules and nested rule collections in one ordered composite list, plus a key, a
 * caption and an optional condition. While reading, ChargingRule and ChargingRuleCollection tags
 * append new items to the list, so collections can nest to any depth. A Condition tag sets the
 * single condition. Composite type 1 lets code walking the list tell a collection from a rule,
 * which reports 0.
 */
package com.vellelia.yigo.meta.charging;

import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericCompositeCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A group of charging rules (element ChargingRuleCollection, composite type 1): its rules and
 * nested collections, in file order, tried only when its Condition holds. The rules of a
 * ChargingRuleGroup stand in an unnamed root collection whose items sit directly in the group.
 */
public class MetaChargingRuleCollection extends GenericCompositeCollection<AbstractCompositeObject> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ChargingRuleCollection";

	private String key = "";
	private String caption = "";
	private MetaChargingRuleCondition condition = null;

	@Override
	public int getCompositeType() {
		return 1;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public MetaChargingRuleCondition getCondition() {
		return condition;
	}

	public void setCondition(MetaChargingRuleCondition condition) {
		this.condition = condition;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Only the condition is handed back here; this method does not add the rules or nested
		// collections.
		addAll(list, condition);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		if (MetaChargingRule.TAG_NAME.equals(tagName)) {
			MetaChargingRule rule = new MetaChargingRule();
			add(rule);
			return rule;
		}
		if (TAG_NAME.equals(tagName)) {
			// A nested collection is this same class, so it reads its own rules, collections and
			// condition in the same way.
			MetaChargingRuleCollection collection = new MetaChargingRuleCollection();
			add(collection);
			return collection;
		}
		if (MetaChargingRuleCondition.TAG_NAME.equals(tagName)) {
			// A later Condition tag replaces an earlier one; the condition is not stored in the
			// item list.
			condition = new MetaChargingRuleCondition();
			return condition;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The superclass clone must be a MetaChargingRuleCollection for the cast to succeed. The
		// key, caption and a cloned condition are then set on it.
		MetaChargingRuleCollection newObject = (MetaChargingRuleCollection) super.clone();
		newObject.key = key;
		newObject.caption = caption;
		newObject.condition = condition == null ? null : (MetaChargingRuleCondition) condition.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaChargingRuleCollection();
	}
}
