/*
 * Binds one Parser to one DataTable and passes this object as the evaluation environment. The eval
 * overloads only normalise their arguments before calling the parser: a null context becomes this
 * parser and a null scope a new EvalScope. The parser then reads and writes names through getValue
 * and setValue. Text can be parsed once with parser() and its SyntaxTree evaluated again, for
 * example after the table's current row has changed.
 */
package com.vellelia.yes.struct.datatable;

import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IEvalEnv;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.struct.document.DocumentFunctionMap;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Evaluates formulas (type 0) over the current row of a data table: a name stands for the value
 * of that column, with or without the table key in front; assigning to it sets the column.
 */
public class DataTableParser implements IEvalEnv<DataTableParser>, IEval<DataTableParser>, IEvalContext {

	private final DataTable table;

	private final Parser<DataTableParser> parser;

	public DataTableParser(DataTable table) {
		this.table = table;
		this.parser = new Parser<DataTableParser>(DocumentFunctionMap.getDataTableInstance());
	}

	/**
	 * Other types than formulas give null.
	 */
	@Override
	public Object eval(int type, String expr, DataTableParser context, IHackEvalContext<DataTableParser> hackContext, EvalScope scope) throws Throwable {
		if (type != 0) {
			return null;
		}
		// This parser is always the environment argument, so names resolve through getValue and
		// setValue below.
		return parser.eval(this, expr, context == null ? this : context, scope == null ? new EvalScope(null) : scope);
	}

	@Override
	public Object eval(int type, String expr, DataTableParser context, IHackEvalContext<DataTableParser> hackContext) throws Throwable {
		// Passes no scope, so each call gets a new EvalScope.
		return eval(type, expr, context, hackContext, null);
	}

	@Override
	public Object eval(int type, String expr) throws Throwable {
		return eval(type, expr, this, null, null);
	}

	@Override
	public SyntaxTree parser(String formula) throws Throwable {
		// Evaluating the returned SyntaxTree through the overloads below avoids parsing the text
		// again for each evaluation.
		return parser.parse(formula);
	}

	@Override
	public Object eval(SyntaxTree tree, DataTableParser context, IHackEvalContext<DataTableParser> hackContext) throws Throwable {
		// Unlike the scoped overload below, this one always starts a new EvalScope.
		return parser.eval(this, tree, context == null ? this : context, new EvalScope(null));
	}

	@Override
	public Object eval(SyntaxTree tree) throws Throwable {
		return eval(tree, this, null);
	}

	@Override
	public Object eval(SyntaxTree tree, EvalScope scope) throws Throwable {
		return parser.eval(this, tree, this, scope == null ? new EvalScope(null) : scope);
	}

	@Override
	public Object getValue(DataTableParser context, EvalScope scope, String objectName, String property) throws Throwable {
		// objectName is ignored: Amount, T.Amount and any other prefix all read column Amount
		// through table.getObject.
		return table.getObject(property);
	}

	@Override
	public void setValue(DataTableParser context, EvalScope scope, String objectName, String property, Object value) throws Throwable {
		// Writes through table.setObject, with the prefix ignored as in getValue.
		table.setObject(property, value);
	}

	@Override
	public IEvalContext resolveObject(DataTableParser context, EvalScope scope, String objectName) throws Throwable {
		// This hook and the ones below return null or do nothing: this environment supplies no
		// nested objects, object functions, macros, loops or function implementations.
		return null;
	}

	@Override
	public Object evalObject(DataTableParser context, String objectName, String functionName, Object[] params) throws Throwable {
		return null;
	}

	@Override
	public Object checkMacro(DataTableParser context, String objectName, String macroName) throws Throwable {
		return null;
	}

	@Override
	public Object evalMacro(DataTableParser context, EvalScope scope, String name, Object parent, Object[] args, IExecutor executor) throws Throwable {
		return null;
	}

	@Override
	public IObjectLoop getLoop(DataTableParser context, String name, int startPos, Object parentId) throws Throwable {
		return null;
	}

	@Override
	public IFunImpl evalFuncImpl(DataTableParser context, EvalScope scope, String objectName, String functionName) throws Throwable {
		return null;
	}

	@Override
	public void finish() {
	}
}
