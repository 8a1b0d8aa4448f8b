/*
 * Gathers what a charging rule group holds: a key, a caption, an optional target object, a
 * parameter collection and a root rule collection. Reading routes each child tag:
 * ChargingTargetObject sets the target, ChargingPara goes to the parameters, and ChargingRule or
 * ChargingRuleCollection goes to the root rule collection. getChildMetaObjects flattens these back
 * into one list in the order target, parameters, rules.
 */
package com.vellelia.yigo.meta.charging;

import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A group of charging rules (root ChargingRuleGroup of its file): its parameters (ChargingPara), its
 * rules (ChargingRule / ChargingRuleCollection) and the target object the rules write to.
 */
public class MetaChargingRuleGroup extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ChargingRuleGroup";

	private String key = "";
	private String caption = "";
	/**
	 * Null until a ChargingTargetObject tag is read; a repeated tag replaces the earlier target.
	 */
	private MetaChargingTargetObject target = null;
	/**
	 * Both collections are created empty with the group and are reassigned only on a clone, so
	 * getParas and getRules never return null.
	 */
	private MetaChargingParaCollection paras = new MetaChargingParaCollection();
	private MetaChargingRuleCollection rules = new MetaChargingRuleCollection();

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public MetaChargingTargetObject getTarget() {
		return this.target;
	}

	public void setTarget(MetaChargingTargetObject target) {
		this.target = target;
	}

	public MetaChargingParaCollection getParas() {
		return this.paras;
	}

	/**
	 * The rules of the group, in file order (an unnamed root collection).
	 */
	public MetaChargingRuleCollection getRules() {
		return this.rules;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The target is wrapped in an array for addAll and may still be null at this point.
		addAll(list, new Object[] { this.target });
		// parameters and rules stand directly in the group's element
		for (MetaChargingPara para : this.paras) {
			list.add(para);
		}
		for (AbstractCompositeObject rule : this.rules) {
			list.add(rule);
		}
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		if (MetaChargingTargetObject.TAG_NAME.equals(tagName)) {
			metaObject = this.target = new MetaChargingTargetObject();
		} else if (MetaChargingPara.TAG_NAME.equals(tagName)) {
			// The collection creates and stores the item, and the group returns it to the caller.
			// An unmatched tag returns null.
			metaObject = this.paras.createChildMetaObject(env, doc, node, tagName, flag, runType);
		} else if (MetaChargingRule.TAG_NAME.equals(tagName) || MetaChargingRuleCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.rules.createChildMetaObject(env, doc, node, tagName, flag, runType);
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaChargingRuleGroup newObject = new MetaChargingRuleGroup();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.target = this.target == null ? null : (MetaChargingTargetObject) this.target.clone();
		newObject.paras = (MetaChargingParaCollection) this.paras.clone();
		newObject.rules = (MetaChargingRuleCollection) this.rules.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaChargingRuleGroup();
	}
}
