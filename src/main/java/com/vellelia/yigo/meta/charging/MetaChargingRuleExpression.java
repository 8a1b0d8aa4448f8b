/*
 * A MetaBaseScript bound to the "Expression" tag, which is passed to the base constructor;
 * newInstance returns a new empty instance of this same type.
 */
package com.vellelia.yigo.meta.charging;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;

/**
 * 收费规则计算公式
 */
public class MetaChargingRuleExpression extends MetaBaseScript {
	public static final String TAG_NAME = "Expression";

	public MetaChargingRuleExpression() {
		super(TAG_NAME);
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaChargingRuleExpression();
	}
}
