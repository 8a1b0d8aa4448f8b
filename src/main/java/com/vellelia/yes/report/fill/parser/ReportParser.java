/*
 * Evaluates report expression scripts with a parser bound to the shared report function map, and
 * resolves object.field references against the data source. The constructor creates a default
 * ReportEvalContext, which eval uses when the caller passes none. An optional hack callback can
 * adjust the context just before parsing. Field reads go through getValue, which uses the
 * context's current data row when there is one. Writes, macros, object resolution, loops and
 * custom function lookup all do nothing or return null.
 */
package com.vellelia.yes.report.fill.parser;

import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IEvalEnv;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.report.datasource.IReportDataSource;
import com.vellelia.yes.report.struct.ExpandDataRow;
import com.vellelia.yigo.report.struct.IDataRow;
import com.vellelia.yes.report.struct.ITableData;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

public class ReportParser implements IEvalEnv<ReportEvalContext> {
	
	private Parser<ReportEvalContext> parser = null;
	private ReportEvalContext context = null;
	
	public ReportParser(IReportDataSource dataSource){
		parser = new Parser<ReportEvalContext>(ReportFunctionImplMap.getReportInstance());
		context = new ReportEvalContext(dataSource);
	}
	
	public ReportEvalContext getContext(){
		return context;
	}

	public Object eval(int type, String script, ReportEvalContext evalContext, IHackEvalContext<ReportEvalContext> hack)
			throws Throwable {
		Object result = null;
		// Only type 0 evaluates the script; any other type returns null without parsing it.
		switch (type) {
		case 0: {
			
			// A new syntax tree is built on every call and handed to the parser with the chosen
			// context.
			SyntaxTree syntaxTree = new SyntaxTree();
			if(evalContext == null){
				evalContext = context;
			}
			// The hack runs on whichever context was picked, which may be the shared default
			// context, so its changes persist into later calls that pass null.
			if(hack!=null){
				hack.hack(evalContext);
			}
			result = parser.eval(this, script, syntaxTree, evalContext, null);
			break;
		}
		default:
			break;
		}
		return result;
	}

	@Override
	public Object getValue(ReportEvalContext evalContext, EvalScope scope, String object, String id)
			throws Throwable {
		IReportDataSource dataSource = evalContext.getDataSource();
		IDataRow dataRow = evalContext.getDataRow();
		Object value = null;
		// With a current row, the field is read from the named table at that row's index. Without
		// one, the data source resolves object and field by itself.
		if(dataRow != null){
			ITableData orgTable = dataSource.getTableData(object);
			// type 1: expanded row, read from its first detail row
			if(dataRow.getType() == 1){
				ExpandDataRow expandDataRow = (ExpandDataRow)dataRow;
				dataRow = expandDataRow.getRow(0);
			}
			value = orgTable.getFieldValue(dataRow.getIndex(), id);
		}else{
			value = dataSource.getFieldValue(object, id);
		}
		return value;
	}

	/**
	 * Assignments from scripts are discarded; the report data cannot be written through this
	 * environment.
	 */
	@Override
	public void setValue(ReportEvalContext evalContext, EvalScope scope, String object, String id, Object value)
			throws Throwable {
	}

	@Override
	public Object checkMacro(ReportEvalContext evalContext, String object, String name) throws Throwable {
		return null;
	}

	@Override
	public Object evalMacro(ReportEvalContext evalContext, EvalScope scope, String name, Object macro,
			Object[] arguments, IExecutor executor) throws Throwable {
		return null;
	}

	@Override
	public IEvalContext resolveObject(ReportEvalContext self, EvalScope scope, String object) throws Throwable {
		return null;
	}

	@Override
	public Object evalObject(ReportEvalContext context, String object, String name, Object[] arguments) throws Throwable {
		return null;
	}

	@Override
	public IObjectLoop getLoop(ReportEvalContext evalContext, String name, int loop, Object object) throws Throwable {
		return null;
	}

	@Override
	public IFunImpl evalFuncImpl(ReportEvalContext evalContext, EvalScope scope, String object, String name)
			throws Throwable {
		return null;
	}

	public void finish() {
		
	}

}
