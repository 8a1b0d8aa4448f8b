package com.vellelia.yigo.meta.timer.action;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Timer action that commits the pending work item with a result, on behalf of the participators the
 * formula gives; getType reports 3 for this kind.
 */
public class TimerWorkitemCommit extends MetaAbstractAction {
	public static final String TAG_NAME = "TimerWorkitemCommit";

	private String participatorFormula = "";
	private int result = 0;
	private String userInfo = "";

	@Override
	public int getType() {
		return 3;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getParticipatorFormula() {
		return participatorFormula;
	}

	public void setParticipatorFormula(String participatorFormula) {
		this.participatorFormula = participatorFormula;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new TimerWorkitemCommit();
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy is built through newInstance and the setters. Two strings and an int make this
		// a full copy.
		TimerWorkitemCommit newObject = (TimerWorkitemCommit) this.newInstance();
		newObject.setParticipatorFormula(participatorFormula);
		newObject.setResult(result);
		newObject.setUserInfo(userInfo);
		return newObject;
	}
}
