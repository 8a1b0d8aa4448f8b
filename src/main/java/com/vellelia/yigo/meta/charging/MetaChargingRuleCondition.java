/*
 * A MetaBaseScript bound to the "Condition" tag, which is passed to the base constructor;
 * newInstance returns a new empty instance of this same type.
 */
package com.vellelia.yigo.meta.charging;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;

/**
 * 收费规则执行条件
 */
public class MetaChargingRuleCondition extends MetaBaseScript {
	public static final String TAG_NAME = "Condition";

	public MetaChargingRuleCondition() {
		super(TAG_NAME);
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaChargingRuleCondition();
	}
}
