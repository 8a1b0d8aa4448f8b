/*
 * Supplies the tag-to-action table used for charging rule group documents, and hands out one
 * lazily created shared instance. Rules, the rule collection, parameters, the group itself, target
 * objects and target fields each map to their own action. Condition and Expression share the
 * generic script action type, each with its own instance.
 */
package com.vellelia.yes.meta.persist.dom.charging;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;

/**
 * 计费规则节点控制管理单例类
 */
public class MetaChargingRuleGroupActionMap extends MetaActionMap {
	/**
	 * 覆写getActionLookupTable方法
	 */
	protected Object[][] getActionLookupTable() {
		//对象名, 对象节点的控制类
		return new Object[][] {
				{ "ChargingRule", new MetaChargingRuleAction() },
				{ "ChargingRuleCollection", new MetaChargingRuleCollectionAction() },				
				{ "ChargingPara", new MetaChargingParaAction() },
				{ "ChargingRuleGroup", new MetaChargingRuleGroupAction() },				
				{ "Condition", new MetaBaseScriptAction<>() },
				{ "Expression", new MetaBaseScriptAction<>() },
				{ "TargetObject", new MetaChargingTargetObjectAction() },				
				{ "TargetField", new MetaChargingTargetFieldAction() },				
		};
	}

	/**
	 * 维护自身对象
	 */
	private static MetaChargingRuleGroupActionMap instance = null;

	public static MetaChargingRuleGroupActionMap getInstance() {
		// Built on the first call; later calls reuse the same map.
		if (instance == null) {
			instance = new MetaChargingRuleGroupActionMap();
		}
		return instance;
	}

	/**
	 * 覆写getHostActionLookupTable方法
	 */
	protected Object[][] getHostActionLookupTable() {
		// No host action table is supplied for charging rule groups.
		return null;
	}
}
