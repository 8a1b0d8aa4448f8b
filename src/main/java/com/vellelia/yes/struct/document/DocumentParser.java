/*
 * Serves both as the evaluation entry point and as the context the parser calls back. Each eval
 * overload funnels into the shared Parser with this instance as environment, putting itself in
 * place of a null context and a new EvalScope for a null scope. During evaluation, getValue and
 * setValue resolve column references through findTable. Object resolution, object functions,
 * macros, loops and function lookups all answer null from this context.
 */
package com.vellelia.yes.struct.document;

import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IEvalEnv;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

/**
 * Evaluates formulas (type 0) over the current rows of a document's tables: "Table.Column" reads
 * that table's column, a bare column name the first table (in document order) that has it.
 * Functions reach the document and the formula proxy through this context.
 */
public class DocumentParser implements IEvalEnv<DocumentParser>, IEval<DocumentParser>, IEvalContext {

	private final Document document;

	private final IFormulaProxy formulaProxy;

	private final Parser<DocumentParser> parser;

	public DocumentParser(Document document, IFormulaProxy formulaProxy) {
		this.document = document;
		this.formulaProxy = formulaProxy;
		// All parsers share the one function map from getDataTableInstance, which is built on
		// first use.
		this.parser = new Parser<DocumentParser>(DocumentFunctionMap.getDataTableInstance());
	}

	/**
	 * Other types than formulas give null.
	 */
	@Override
	public Object eval(int type, String expr, DocumentParser context, IHackEvalContext<DocumentParser> hackContext, EvalScope scope) throws Throwable {
		// Type 0 is the only one handled, and no overload ever uses the hack context.
		if (type != 0) {
			return null;
		}
		// Callers may pass a different DocumentParser as context; only a null one is replaced.
		return parser.eval(this, expr, context == null ? this : context, scope == null ? new EvalScope(null) : scope);
	}

	@Override
	public Object eval(int type, String expr, DocumentParser context, IHackEvalContext<DocumentParser> hackContext) throws Throwable {
		return eval(type, expr, context, hackContext, null);
	}

	@Override
	public Object eval(int type, String expr) throws Throwable {
		return eval(type, expr, this, null, null);
	}

	@Override
	public SyntaxTree parser(String formula) throws Throwable {
		return parser.parse(formula);
	}

	@Override
	public Object eval(SyntaxTree tree, DocumentParser context, IHackEvalContext<DocumentParser> hackContext) throws Throwable {
		// Always passes a new EvalScope(null) and ignores the hack context.
		return parser.eval(this, tree, context == null ? this : context, new EvalScope(null));
	}

	@Override
	public Object eval(SyntaxTree tree) throws Throwable {
		return eval(tree, this, null);
	}

	@Override
	public Object eval(SyntaxTree tree, EvalScope scope) throws Throwable {
		// Evaluates with this parser itself as the context; a null scope becomes a new
		// EvalScope(null).
		return parser.eval(this, tree, this, scope == null ? new EvalScope(null) : scope);
	}

	public Document getDocument() {
		return document;
	}

	public IFormulaProxy getFormulaProxy() {
		return formulaProxy;
	}

	/**
	 * The table named, or else the first one with the column; null when there is none.
	 */
	private DataTable findTable(String objectName, String property) {
		// A non-empty object name is looked up by key, without checking that the table has the
		// property.
		if (objectName != null && !objectName.isEmpty()) {
			return document.get(objectName);
		}
		// Otherwise tables are tried in index order. If Head and Detail both have Amount, a bare
		// Amount resolves to whichever of them comes first.
		for (int i = 0; i < document.size(); i++) {
			DataTable table = document.get(i);
			if (table.getMetaData().constains(property)) {
				return table;
			}
		}
		return null;
	}

	/**
	 * A column of a table without a current row reads as null.
	 */
	@Override
	public Object getValue(DocumentParser context, EvalScope scope, String objectName, String property) throws Throwable {
		DataTable table = findTable(objectName, property);
		if (table == null) {
			// Unresolved references fail rather than read as null.
			throw new IllegalArgumentException("No table has the column " + property);
		}
		return table.isValid() ? table.getObject(property) : null;
	}

	@Override
	public void setValue(DocumentParser context, EvalScope scope, String objectName, String property, Object value) throws Throwable {
		DataTable table = findTable(objectName, property);
		if (table == null) {
			throw new IllegalArgumentException("No table has the column " + property);
		}
		// Writes go through with no isValid check, unlike getValue.
		table.setObject(property, value);
	}

	@Override
	public IEvalContext resolveObject(DocumentParser context, EvalScope scope, String objectName) throws Throwable {
		return null;
	}

	@Override
	public Object evalObject(DocumentParser context, String objectName, String functionName, Object[] params) throws Throwable {
		return null;
	}

	@Override
	public Object checkMacro(DocumentParser context, String objectName, String macroName) throws Throwable {
		return null;
	}

	@Override
	public Object evalMacro(DocumentParser context, EvalScope scope, String name, Object parent, Object[] args, IExecutor executor) throws Throwable {
		return null;
	}

	@Override
	public IObjectLoop getLoop(DocumentParser context, String name, int startPos, Object parentId) throws Throwable {
		return null;
	}

	@Override
	public IFunImpl evalFuncImpl(DocumentParser context, EvalScope scope, String objectName, String functionName) throws Throwable {
		return null;
	}

	@Override
	public void finish() {
	}
}
