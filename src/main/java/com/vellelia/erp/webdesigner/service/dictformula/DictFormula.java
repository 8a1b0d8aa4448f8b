package com.vellelia.erp.webdesigner.service.dictformula;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A dictionary formula: a row of ERP_FormulaDefine (code, name, define, type, source type, group)
 * with its parameters (rows of ERP_FormulaParaDtl).
 * <p>
 * The source type tells how the define is used: 1 a formula, 2 an SQL statement, 3 a constant
 * truth ("true"/"false"), 4 a list of operator IDs (participators).
 * Each parameter is a map with "Type" ("Formula" or "Const") and "ParasDefine" (the formula or
 * the constant).
 */
public class DictFormula {

	private String code = "";

	private String name = "";

	private String define = "";

	/**
	 * VALUE is the default, the same type parse gives for a blank FormulaType.
	 */
	private EDictFormulaType formulaType = EDictFormulaType.VALUE;

	/**
	 * The default source type 1 treats the define as a formula.
	 */
	private int formulaSourceType = 1;

	private String group = "";

	/**
	 * Each element is the map built by addPara.
	 */
	private final List<Object> paras = new ArrayList<Object>();

	public DictFormula() {
	}

	public DictFormula(String code, String name, String define, EDictFormulaType formulaType, int formulaSourceType) {
		this.code = code;
		this.name = name;
		this.define = define;
		this.formulaType = formulaType;
		this.formulaSourceType = formulaSourceType;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDefine() {
		return define;
	}

	public void setDefine(String define) {
		this.define = define;
	}

	public EDictFormulaType getFormulaType() {
		return formulaType;
	}

	public void setFormulaType(EDictFormulaType formulaType) {
		this.formulaType = formulaType;
	}

	public int getFormulaSourceType() {
		return formulaSourceType;
	}

	public void setFormulaSourceType(int formulaSourceType) {
		this.formulaSourceType = formulaSourceType;
	}

	/** The code of the formula's group (a NodeType 1 row of ERP_FormulaDefine); "" for none. */
	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	/** Adds a parameter: a formula to evaluate (isFormula) or a constant. */
	public void addPara(boolean isFormula, String parasDefine) {
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("Type", isFormula ? "Formula" : "Const");
		para.put("ParasDefine", parasDefine);
		paras.add(para);
	}

	public Iterator<Object> getParas() {
		// The iterator runs over the live list, so remove() on it deletes parameters.
		return paras.iterator();
	}

	/** The operator IDs a participator formula of source type 4 lists in its define. */
	public List<Long> getOperators() {
		List<Long> operators = new ArrayList<Long>();
		// A null define gives an empty list.
		if (define != null) {
			// "12, 34;56" gives [12, 34, 56]; a non-numeric ID throws NumberFormatException.
			for (String id : define.split("[,;]")) {
				if (!id.trim().isEmpty()) {
					operators.add(Long.valueOf(id.trim()));
				}
			}
		}
		return operators;
	}
}
