/*
 * Loads a charging rule group document. The run type is passed to the base loader, a new
 * MetaChargingRuleGroup is created as the root, and tag actions are looked up through the shared
 * rule group action map.
 */
package com.vellelia.yes.meta.persist.dom.charging;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.charging.MetaChargingRuleGroup;

import org.w3c.dom.Element;

/**
 * 计费规则加载类
 */
public class MetaChargingRuleGroupLoad extends AbstractLoad {
	/**
	 * 构造函数
	 */
	public MetaChargingRuleGroupLoad(int runType) {
		super(runType);
	}

	/**
	 * 覆写newRootMetaObject方法
	 */
	protected AbstractMetaObject newRootMetaObject(Element rootElement) {
		// The root element is not inspected; each call returns a new MetaChargingRuleGroup to
		// start from.
		return new MetaChargingRuleGroup();
	}
	
	/**
	 * 覆写getActionMap方法
	 */
	protected IMetaActionMap getActionMap() {
		return MetaChargingRuleGroupActionMap.getInstance();
	}
}
