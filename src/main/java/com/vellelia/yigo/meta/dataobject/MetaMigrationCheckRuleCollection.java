/*
 * Builds the checks of a MigrationCheckRuleCollection element. Each child tag that names a value
 * comparison or a check script makes a rule, which is added to the unkeyed collection as it is
 * read, so the rules keep file order.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The checks a migration source must pass (element MigrationCheckRuleCollection): value
 * comparisons and check scripts, in file order.
 */
public class MetaMigrationCheckRuleCollection extends GenericNoKeyCollection<MetaMigrationCheckRule> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "MigrationCheckRuleCollection";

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
		MetaMigrationCheckRule rule = null;
		if (MetaMigrationValueCompare.TAG_NAME.equals(tagName)) {
			rule = new MetaMigrationValueCompare();
		} else if (MetaMigrationCheckScript.TAG_NAME.equals(tagName)) {
			rule = new MetaMigrationCheckScript();
		}
		// An unknown tag adds nothing and returns null. A value comparison, an unknown tag and a
		// check script leave two rules, in that order.
		if (rule != null) {
			add(rule);
		}
		return rule;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMigrationCheckRuleCollection();
	}
}
