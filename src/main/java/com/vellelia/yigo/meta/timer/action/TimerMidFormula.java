/*
 * Metadata action carrying a formula string; it reports tag name and type code 1, and clone builds
 * a copy through newInstance.
 */
package com.vellelia.yigo.meta.timer.action;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class TimerMidFormula extends MetaAbstractAction{
	public static final String TAG_NAME = "TimerMidFormula";
	
	private String formula;
	
	
	@Override
	public int getType() {
		// Code 1 tells this action apart from the class-path action, which returns 2.
		return 1;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	@Override
	public AbstractMetaObject newInstance() {
		return new TimerMidFormula();
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}
	@Override
	public AbstractMetaObject clone() {
		// The copy comes from newInstance, and only formula is set on it.
		TimerMidFormula newTimerMidFormula = (TimerMidFormula) this.newInstance();
		newTimerMidFormula.setFormula(this.formula);
		return newTimerMidFormula;

	}

}
