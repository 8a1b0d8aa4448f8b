package com.vellelia.yigo.meta.archive;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A group of archive rules run together (element RuleGroup): its key and its rules in file order.
 * getObjRuleMap() gives, per data object key, the rule that archives it (the first rule naming it);
 * getObjCondition(key) the field conditions written for that object there.
 */
public class MetaArchiveRuleGroup extends KeyPairMetaObject implements Iterable<MetaArchiveRule> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "RuleGroup";

	private String key = "";
	private ArrayList<MetaArchiveRule> rules = new ArrayList<MetaArchiveRule>();

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	public void add(MetaArchiveRule rule) {
		this.rules.add(rule);
	}

	public int size() {
		return this.rules.size();
	}

	@Override
	public Iterator<MetaArchiveRule> iterator() {
		return this.rules.iterator();
	}

	/** Data object key -> the rule that archives it, in rule and object order. */
	public Map<String, MetaArchiveRule> getObjRuleMap() {
		// Rebuilt on every call; LinkedHashMap keeps the order in which the keys were first met.
		Map<String, MetaArchiveRule> map = new LinkedHashMap<String, MetaArchiveRule>();
		for (MetaArchiveRule rule : this.rules) {
			// A rule without an ObjectCollection archives nothing and is skipped.
			if (rule.getObjectCollection() == null) {
				continue;
			}
			for (MetaArchiveObject object : rule.getObjectCollection()) {
				// The first rule naming a key wins. E.g. rules A {o1, o2} and B {o2, o3} give
				// o1→A, o2→A, o3→B.
				if (!map.containsKey(object.getKey())) {
					map.put(object.getKey(), rule);
				}
			}
		}
		return map;
	}

	/** The field conditions of that data object in the rule that archives it; an empty collection when none. */
	public MetaFieldCollection getObjCondition(String dataObjectKey) {
		// An object no rule names leaves rule null; the empty collection returned then is a new
		// one, not stored anywhere.
		MetaArchiveRule rule = getObjRuleMap().get(dataObjectKey);
		// rule came from getObjRuleMap, which only holds rules with an object collection, so
		// getObjectCollection() is not null here.
		MetaArchiveObject object = rule == null ? null : rule.getObjectCollection().get(dataObjectKey);
		MetaFieldCollection fields = object == null ? null : object.getFieldCollection();
		return fields != null ? fields : new MetaFieldCollection();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.addAll(this.rules);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		if (MetaArchiveRule.TAG_NAME.equals(tagName)) {
			MetaArchiveRule rule = new MetaArchiveRule();
			this.rules.add(rule);
			return rule;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaArchiveRuleGroup newObject = new MetaArchiveRuleGroup();
		newObject.key = this.key;
		// Each rule is cloned, so the copy shares no rule with this group.
		for (MetaArchiveRule rule : this.rules) {
			newObject.rules.add((MetaArchiveRule) rule.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaArchiveRuleGroup();
	}
}
