/*
 * Groups two lists, charging objects and charging rule groups, under one BizExtend element. Both
 * start empty and are reached through their getters. The object reports no children and creates
 * none when its element is read, returning null for every tag.
 */
package com.vellelia.yigo.meta.biz;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.charging.MetaChargingObjectList;
import com.vellelia.yigo.meta.charging.MetaChargingRuleGroupList;

import java.util.LinkedList;

/**
 * The business extensions of a solution (element BizExtend): its charging objects and charging
 * rule groups.
 */
public class MetaBizExtend extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "BizExtend";

	/**
	 * Never null. Both lists are set at construction and are replaced only in the new object that
	 * clone builds.
	 */
	private MetaChargingObjectList chargingObjectList = new MetaChargingObjectList();

	private MetaChargingRuleGroupList chargingRuleGroupList = new MetaChargingRuleGroupList();

	public MetaChargingObjectList getCharginbObjectList() {
		return this.chargingObjectList;
	}

	public MetaChargingRuleGroupList getChargingRuleGroupList() {
		return this.chargingRuleGroupList;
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
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaBizExtend newObject = new MetaBizExtend();
		// Each list is cloned through its own clone, so the copy does not share either list with
		// the original.
		newObject.chargingObjectList = (MetaChargingObjectList) this.chargingObjectList.clone();
		newObject.chargingRuleGroupList = (MetaChargingRuleGroupList) this.chargingRuleGroupList.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBizExtend();
	}
}
