/*
 * Models one charging rule as a key, a caption and two optional parts, a condition and an
 * expression, each created when its tag is read. It reports composite type 0, which tells it apart
 * from rule collections (type 1) when both sit in the same composite list. getChildMetaObjects
 * hands back the two parts, and clone copies whichever parts are present.
 */
package com.vellelia.yigo.meta.charging;

import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A charging rule (element ChargingRule, composite type 0): when its Condition holds for a row,
 * its Expression gives the charge.
 */
public class MetaChargingRule extends AbstractCompositeObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ChargingRule";

	private String key = "";
	private String caption = "";
	private MetaChargingRuleCondition condition = null;
	private MetaChargingRuleExpression expression = null;

	@Override
	public int getCompositeType() {
		return 0;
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

	public MetaChargingRuleExpression getExpression() {
		return expression;
	}

	public void setExpression(MetaChargingRuleExpression expression) {
		this.expression = expression;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Passes the condition, then the expression, in that order; either may still be null if
		// its tag was never read.
		addAll(list, condition, expression);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		if (MetaChargingRuleCondition.TAG_NAME.equals(tagName)) {
			// A repeated Condition tag replaces the earlier object, so only the last one read is
			// kept. The same holds for Expression below.
			condition = new MetaChargingRuleCondition();
			return condition;
		}
		if (MetaChargingRuleExpression.TAG_NAME.equals(tagName)) {
			expression = new MetaChargingRuleExpression();
			return expression;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaChargingRule newObject = new MetaChargingRule();
		newObject.key = key;
		newObject.caption = caption;
		// The parts are cloned, not shared, so changing the copy's condition or expression leaves
		// this rule's parts untouched. A missing part stays null.
		newObject.condition = condition == null ? null : (MetaChargingRuleCondition) condition.clone();
		newObject.expression = expression == null ? null : (MetaChargingRuleExpression) expression.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaChargingRule();
	}
}
