/*
 * Holds the options for one retreat run: whether to retreat, an optional formula, log text, the
 * retreat type and whether the log shows detail. Defaults are retreat true, type RETREAT and
 * showDetail true. auto is fixed by the constructor and has no setter.
 */
package com.vellelia.yes.bpm.delegate;

public class RetreatPara {
	
	boolean retreat = true;
	String formula;
	String userInfo;
	RetreatType type = RetreatType.RETREAT;
	boolean showDetail = true;
	boolean auto = false;
	
	public RetreatPara(boolean isAuto) {
		this.auto = isAuto;
	}
	
	public boolean isRetreat() {
		return retreat;
	}

	public void setRetreat(boolean retreat) {
		this.retreat = retreat;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public RetreatType getType() {
		return type;
	}

	public void setType(RetreatType type) {
		this.type = type;
	}

	public boolean isShowDetail() {
		return showDetail;
	}

	public void setShowDetail(boolean showDetail) {
		this.showDetail = showDetail;
	}

	public boolean isAuto() {
		return auto;
	}
}
