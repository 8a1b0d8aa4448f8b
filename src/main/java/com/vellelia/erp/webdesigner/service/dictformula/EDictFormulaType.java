package com.vellelia.erp.webdesigner.service.dictformula;

/**
 * What a dictionary formula (a row of ERP_FormulaDefine) is for: its name is kept in the
 * FormulaType column. ACTION formulas change data (an SQL one is executed); PARTICIPATOR ones
 * give the participators of a workflow node; VALUE ones give a value; CONDITION ones a truth.
 */
public enum EDictFormulaType {
	/**
	 * The names are stored in the FormulaType column, so renaming a constant makes stored rows
	 * read as VALUE.
	 */
	VALUE, CONDITION, ACTION, PARTICIPATOR;

	/** The type of a FormulaType column value; a blank or unknown one counts as VALUE. */
	public static EDictFormulaType parse(String name) {
		if (name != null) {
			for (EDictFormulaType type : values()) {
				// The match is case-insensitive and trimmed, so " action " gives ACTION.
				if (type.name().equalsIgnoreCase(name.trim())) {
					return type;
				}
			}
		}
		return VALUE;
	}
}
