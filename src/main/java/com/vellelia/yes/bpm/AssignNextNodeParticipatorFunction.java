/*
 * Records the participant for the next workflow node on the active workitem. It builds a one-row
 * table with Type and Info columns, turns it into JSON through PPObject, and stores that string as
 * the workitem's next-operator string.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class AssignNextNodeParticipatorFunction extends BPMFunctionBase{
	private BPMFunction bpmFunction;

	AssignNextNodeParticipatorFunction(BPMFunction f){
		super(f);
		this.bpmFunction = f;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		WorkitemInfo info = this.bpmFunction.getGetActiveWorkitem(ctx, args);
		boolean isRole = false;
		// A third argument, when given, chooses between Role and Operator. With only two arguments
		// the type stays Operator.
		if (args.length > 2) 
			isRole = TypeConvertor.toBoolean(args[2]);
		
		// Both columns are declared before any row is appended, so the single row appended below
		// has both fields to set.
		DataTable table = new DataTable();
		table.addColumn(new ColumnInfo("Type", 1002));
		table.addColumn(new ColumnInfo("Info", 1002));
		PPObject pp = new PPObject(table);
		// The whole args array goes to getGetActiveWorkitem to find the workitem, but only args[1]
		// and args[2] are read here. args[1] becomes the Info value whichever type is chosen.
		String info1 = TypeConvertor.toString(args[1]);
		table.append();
		table.setString("Type", isRole ? "Role" : "Operator");
		table.setString("Info", info1);
		info.setNextOpStr(pp.toJSON().toString());	
	
		// Always returns true, so failures show up only as thrown exceptions.
		return true;
	}

	@Override
	public String getFunctionName() {
		return "AssignNextNodeParticipator";
	}
}
