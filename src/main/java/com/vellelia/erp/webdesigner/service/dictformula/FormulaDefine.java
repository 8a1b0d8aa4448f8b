package com.vellelia.erp.webdesigner.service.dictformula;

import java.util.ArrayList;

/**
 * The dictionary formulas a module brings along: modules add theirs here, and the web designer's
 * "formula define" action writes those not yet in ERP_FormulaDefine into it.
 */
public class FormulaDefine {

	private static final FormulaDefine INSTANCE = new FormulaDefine();

	private final ArrayList<DictFormula> dictFormulas = new ArrayList<DictFormula>();

	public static FormulaDefine getInstance() {
		return INSTANCE;
	}

	public synchronized void addDictFormula(DictFormula formula) {
		dictFormulas.add(formula);
	}

	public synchronized ArrayList<DictFormula> getDictFormulas() {
		// This returns a copy, so callers can iterate while modules keep adding formulas.
		return new ArrayList<DictFormula>(dictFormulas);
	}
}
