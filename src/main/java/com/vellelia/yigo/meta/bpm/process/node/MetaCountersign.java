/*
 * Countersign node built on MetaAudit that reports NodeType.COUNTERSIGN. It keeps three
 * type-and-condition pairs as plain fields. It reads no child elements of its own, so tag handling
 * and child listing stay with MetaAudit. clone copies the six fields after the audit copy.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Countersign: an audit shared by several participators. Each rule (pass, valid, finish) has a
 * type from ConditionType and the condition for that type.
 */
public class MetaCountersign extends MetaAudit {

	public static final String TAG_NAME = "Countersign";

	/**
	 * Each type starts at -1 and each condition at the empty string. A rule that was never set can
	 * be recognised by its type still being -1.
	 */
	private int passType = -1;

	private String passCondition = "";

	private int validType = -1;

	private String validCondition = "";

	private int finishType = -1;

	private String finishCondition = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.COUNTERSIGN;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCountersign();
	}

	public int getPassType() {
		return passType;
	}

	public void setPassType(int passType) {
		this.passType = passType;
	}

	public String getPassCondition() {
		return passCondition;
	}

	public void setPassCondition(String passCondition) {
		this.passCondition = passCondition;
	}

	public int getValidType() {
		return validType;
	}

	public void setValidType(int validType) {
		this.validType = validType;
	}

	public String getValidCondition() {
		return validCondition;
	}

	public void setValidCondition(String validCondition) {
		this.validCondition = validCondition;
	}

	public int getFinishType() {
		return finishType;
	}

	public void setFinishType(int finishType) {
		this.finishType = finishType;
	}

	public String getFinishCondition() {
		return finishCondition;
	}

	public void setFinishCondition(String finishCondition) {
		this.finishCondition = finishCondition;
	}

	@Override
	public AbstractMetaObject clone() {
		// Ints are copied by value and strings are shared as immutable values, so these fields
		// need no deeper clone.
		MetaCountersign newObject = (MetaCountersign) super.clone();
		newObject.passType = passType;
		newObject.passCondition = passCondition;
		newObject.validType = validType;
		newObject.validCondition = validCondition;
		newObject.finishType = finishType;
		newObject.finishCondition = finishCondition;
		return newObject;
	}
}
