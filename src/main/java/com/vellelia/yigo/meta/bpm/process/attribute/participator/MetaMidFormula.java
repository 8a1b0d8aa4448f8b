/*
 * Describes a participator given by a formula string, which defaults to empty.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaMidFormula extends Participator {

	public static final String TAG_NAME = "MidFormula";
	
	private String formula = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	@Override
	public AbstractMetaObject clone() {
		// Only the formula is copied; any state held by the Participator base class is not copied
		// here.
		MetaMidFormula newMidFormula = (MetaMidFormula) newInstance();
		newMidFormula.setFormula(formula);
		return newMidFormula;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMidFormula();
	}
}
