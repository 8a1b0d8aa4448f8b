/*
 * A parameter whose value is a formula string, which is empty by default.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.parameter;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaMidFormulaParameter extends MetaBasicParameter{

	public final static String TAG_NAME = "MidFormulaParameter";
	private String formula = "";
	
	public MetaMidFormulaParameter(){
		super();
	}
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	public AbstractMetaObject clone() {
		// Only the formula field is set on the fresh instance that newInstance creates.
		MetaMidFormulaParameter para = (MetaMidFormulaParameter) this.newInstance();
		para.setFormula(this.formula);
		return para;
	}
	
	@Override
	public AbstractMetaObject newInstance(){
		return new MetaMidFormulaParameter();
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}
}
