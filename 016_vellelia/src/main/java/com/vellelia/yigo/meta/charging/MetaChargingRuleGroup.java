package com.vellelia.yigo.meta.charging;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A group of charging rules (root ChargingRuleGroup of its file) and the target object the rules write to.
 */
public class MetaChargingRuleGroup extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ChargingRuleGroup";

	private String key = "";
	private String caption = "";
	private MetaChargingTargetObject target = null;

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

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, new Object[] { this.target });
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
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaChargingRuleGroup newObject = new MetaChargingRuleGroup();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.target = this.target == null ? null : (MetaChargingTargetObject) this.target.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaChargingRuleGroup();
	}
}
