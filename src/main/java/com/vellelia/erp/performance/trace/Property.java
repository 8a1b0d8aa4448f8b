/*
 * Traced properties, each with a display caption and a default value. Depending on the constant,
 * the default is a Boolean, null or a string.
 */
package com.vellelia.erp.performance.trace;

public enum Property {

	Enable("Enable属性", false),
	Visible("Visible属性", true),
	DefaultFormulaValue("DefaultFormulaValue默认公式值", true),
	ValueChanged("ValueChanged值变化", null),
	ComboBoxFormula("formula下拉值", "0,下拉内容计算出错");

	public final String caption;
	public final Object defaultValue ;
	Property(String caption,Object defaultValue) {
		this.caption = caption;
		this.defaultValue = defaultValue;
	}
	public Object getDefaultValue() {
		return defaultValue;
	}
}
