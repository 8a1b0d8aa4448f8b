/*
 * Join node variant that reports NodeType.COMPLEX_JOIN and adds a script child read from a
 * "JoinCondition" element. MetaJoin handles the inherited join fields; this class only reads,
 * lists and clones its script.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

/**
 * Join that goes on when its join condition holds instead of waiting for every branch.
 */
public class MetaComplexJoin extends MetaJoin {

	public static final String TAG_NAME = "ComplexJoin";

	/**
	 * Null until a JoinCondition element is read or the setter runs. getChildMetaObjects adds it
	 * even when null.
	 */
	private MetaBaseScript joinCondition = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.COMPLEX_JOIN;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaComplexJoin();
	}

	public MetaBaseScript getJoinCondition() {
		return joinCondition;
	}

	public void setJoinCondition(MetaBaseScript joinCondition) {
		this.joinCondition = joinCondition;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		list.add(joinCondition);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// The tag is matched ignoring case, and the same string is passed to the MetaBaseScript
		// that is created.
		if (tagName.equalsIgnoreCase("JoinCondition")) {
			joinCondition = new MetaBaseScript("JoinCondition");
			return joinCondition;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaComplexJoin newObject = (MetaComplexJoin) super.clone();
		newObject.joinCondition = joinCondition == null ? null : (MetaBaseScript) joinCondition.clone();
		return newObject;
	}
}
