/*
 * Holds one field's dynamic check rule, which here is just a required flag. build() creates a
 * rule, required() sets the flag and returns the rule for chaining, and merge() ORs in another
 * rule while ignoring null.
 */
package com.vellelia.yes.mid.cmd.richdocument.api;

public class DynamicFieldCheckRule {

	private boolean required = false;
	
	private DynamicFieldCheckRule() {
	}
	
	public static DynamicFieldCheckRule build() {
		return new DynamicFieldCheckRule();
	}
	
	public boolean isRequired() {
		return required;
	}
	public void setRequired(boolean required) {
		this.required = required;
	}
	public DynamicFieldCheckRule required() {
		this.setRequired(true);
		return this;
	}
	
	public void merge(DynamicFieldCheckRule checkRule) {
		if (checkRule==null) return;
		if (checkRule.isRequired()) {
			setRequired(true);
		}
	}
}
