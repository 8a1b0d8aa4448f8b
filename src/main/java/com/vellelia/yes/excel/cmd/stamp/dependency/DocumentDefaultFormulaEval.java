/*
 * Writes default-formula results into a document's tables, one group of same-table formulas at a
 * time, taking groups from an ordered iterator and caching each formula's parsed syntax tree so
 * repeated rows do not parse again.
 */
package com.vellelia.yes.excel.cmd.stamp.dependency;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.Iterator;

public class DocumentDefaultFormulaEval {
	private Document document = null;
	private IEval<BaseContext> eval = null;
	private StringHashMap<SyntaxTree> syntaxTreeMap = new StringHashMap<SyntaxTree>();

	public DocumentDefaultFormulaEval(Document document, IEval<BaseContext> eval) {
		this.eval = eval;
		this.document = document;

	}

	/**
	 * Consumes at most one group per call; a head table is evaluated on its first row only, a
	 * detail table on every row from the start.
	 */
	public void evalFormula(Iterator<FormulaEvalGroup> it) throws Throwable {
		if (it.hasNext()) {
			FormulaEvalGroup evalGroup = it.next();
			DataTable dt = this.document.get(evalGroup.getKey());
			if (evalGroup.isHead()) {
				dt.first();
				evalExpGroup(dt, evalGroup);
			} else {
				dt.beforeFirst();
				while (dt.next()) {
					evalExpGroup(dt, evalGroup);
				}
			}
		}
	}

	private void evalExpGroup(DataTable dt, FormulaEvalGroup evalGroup) throws Throwable {
		Object value = null;
		for (ExpFieldItem item : evalGroup.getItems()) {
			value = this.eval(this.eval, item.getFormula());
			dt.setObject(item.getFieldKey(), value);
		}
	}

	/**
	 * Parses a formula only the first time its exact text is seen; later calls reuse the cached
	 * tree.
	 */
	private Object eval(IEval<?> eval, String formula) throws Throwable {
		SyntaxTree tree = this.syntaxTreeMap.get(formula);
		if (tree == null) {
			tree = eval.parser(formula);
			this.syntaxTreeMap.put(formula, tree);
		}
		return eval.eval(tree);
	}
}
