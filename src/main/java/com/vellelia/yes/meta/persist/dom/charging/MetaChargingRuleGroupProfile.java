/*
 * Holds summary fields for one charging rule group: resource, key and caption strings, the owning
 * project and, once set, the full MetaChargingRuleGroup. It reports no children, creates none from
 * DOM nodes and uses ChargingRuleGroup as its tag name.
 */
package com.vellelia.yes.meta.persist.dom.charging;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.charging.MetaChargingRuleGroup;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.util.LinkedList;

/**
 * 计费规则组简档实体对象
 */
public class MetaChargingRuleGroupProfile extends KeyPairMetaObject {
	/**
	 * Stays null until setProject is called.
	 */
	private IMetaProject project = null;

	public MetaChargingRuleGroupProfile() {
	}

	/**
	 * Adds nothing to the list, so the profile contributes no child objects.
	 */
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Always returns null, whatever the tag, so no child element becomes a meta object.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	/**
	 * Resource, key and caption all start as empty strings rather than null.
	 */
	private String resource = "";

	public void setResource(String value) {this.resource = value;}
	public String getResource() {return this.resource;}

	private String key = "";

	public void setKey(String value) {this.key = value;}
	public String getKey() {return this.key;}

	private String caption = "";

	public void setCaption(String value) {this.caption = value;}
	public String getCaption() {return this.caption;}

	public void setProject(IMetaProject value) {this.project = value;}
	public IMetaProject getProject() {return this.project;}

	/**
	 * Stays null until setChargingRuleGroup is called, and the getter returns null before then.
	 */
	private MetaChargingRuleGroup chargingRuleGroup = null;

	public void setChargingRuleGroup(MetaChargingRuleGroup value) {this.chargingRuleGroup = value;}
	public MetaChargingRuleGroup getChargingRuleGroup() {return this.chargingRuleGroup;}



	public AbstractMetaObject clone() {
		return null;
	}

	/**
	 * Returns null, so no blank profile is produced through this method.
	 */
	public AbstractMetaObject newInstance() {
		return null;
	}

	/**
	 * 节点标识
	 */
	public static final String TAG_NAME = "ChargingRuleGroup";

}
