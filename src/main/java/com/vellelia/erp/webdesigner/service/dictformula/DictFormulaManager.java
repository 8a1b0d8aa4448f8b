/*
 * Builds a DictFormula from three queries in turn: the formula row, then its group's code through
 * ParentID, then its parameter rows; the one static method keeps no state between calls.
 */
package com.vellelia.erp.webdesigner.service.dictformula;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Reads dictionary formulas from the database: the enabled formula row of ERP_FormulaDefine with
 * the given code and its parameters from ERP_FormulaParaDtl (in their order).
 */
public class DictFormulaManager {

	/** Throws when no enabled formula carries the code. */
	public static DictFormula getDictFormula(String code, DefaultContext context) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		DataTable table = dbManager.execPrepareQuery(
				"select OID,Code,Name,Define,FormulaType,FormulaSourceType,ParentID from ERP_FormulaDefine where Code=? and NodeType=0 and Enable>=0",
				code);
		if (table.size() == 0) {
			throw new RuntimeException("字典公式[" + code + "]不存在");
		}
		// The cursor must sit on a row before the getters read it; if several enabled rows share
		// the code, only the first is used.
		table.first();
		DictFormula formula = new DictFormula(table.getString("Code"), table.getString("Name"), table.getString("Define"),
				EDictFormulaType.parse(table.getString("FormulaType")), table.getInt("FormulaSourceType"));
		Long parentID = table.getLong("ParentID");
		// A null or zero ParentID, or a parent OID with no row, leaves the group at its default
		// "".
		if (parentID != null && parentID > 0) {
			DataTable group = dbManager.execPrepareQuery("select Code from ERP_FormulaDefine where OID=?", parentID);
			if (group.size() > 0) {
				group.first();
				formula.setGroup(group.getString("Code"));
			}
		}
		DataTable paras = dbManager.execPrepareQuery(
				"select IsFormulaPara,ParaKey from ERP_FormulaParaDtl where SOID=? order by OID", table.getLong("OID"));
		// beforeFirst lets each next() land on one row, the first included.
		paras.beforeFirst();
		while (paras.next()) {
			Integer isFormula = paras.getInt("IsFormulaPara");
			// Only IsFormulaPara 1 marks a formula; null, 0 or any other value adds a constant.
			formula.addPara(isFormula != null && isFormula == 1, paras.getString("ParaKey"));
		}
		return formula;
	}
}
