/*
 * Records that a formula sets one table column. Its enable state and source keys are read through
 * the owning FormulaItem, so disabling the formula also disables this record.
 */
package com.vellelia.yes.mid.cmd.richdocument.delay;

public class SetValueItem{
	final String tableKey;
	final String columnKey;
	final boolean mustSetValue;
	final FireValueChangedType fireValueChanged;
	final FormulaItem formulaItem;
	public SetValueItem(String tableKey, String columnKey, boolean mustSetValue, FireValueChangedType fireValueChanged, FormulaItem item) {
		this.tableKey=tableKey;
		this.columnKey=columnKey;
		this.mustSetValue=mustSetValue;
		this.fireValueChanged=fireValueChanged;
		this.formulaItem=item;
	}
	public boolean isEnable() {
		return this.formulaItem.enable;
	}
    @Override
    public String toString(){
    	if(formulaItem.enable) {
    		return this.tableKey+"."+this.columnKey+"="+formulaItem.getFormula();
    	}
    	else {
    		return "/*"+this.tableKey+"."+this.columnKey+"="+formulaItem.getFormula()+"*/";
    	}
	}
	/**
	 * @return 返回值变化时源的表key
	 */
	public String getFormulaTableKey() {
		return this.formulaItem.sourceTableKey;
	}
	/**
	 * @return 返回值变化时源的列key
	 */
	public String getFormulaColumnKey() {
		return this.formulaItem.sourceColumnKey;
	}
	
	/**
	 * 是否引用相同的列
	 */
	public boolean isSameTableKeyAndColumnKey(SetValueItem effectItemDeps) {
		// Compares the formulas' value-changed sources, not this record's own tableKey and
		// columnKey. A null source table yields false.
		return this.getFormulaTableKey()!=null && this.getFormulaTableKey().equals(effectItemDeps.getFormulaTableKey())
				&& this.getFormulaColumnKey().equals(effectItemDeps.getFormulaColumnKey());
	}
}
