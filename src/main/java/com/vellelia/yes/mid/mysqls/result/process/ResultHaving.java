/*
 * Applies a HAVING expression after grouping by reusing the parent's row-by-row filter unchanged;
 * only the constructor's parameter names differ.
 */
package com.vellelia.yes.mid.mysqls.result.process;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetGetObjectByPos;

import net.dallatro.jsqlparser.expression.Expression;

/**
 * 对结果汇总后的结果再进行having条件的排除<br />
 */
public class ResultHaving extends ResultConditionBy{

	
	public ResultHaving(ResultSetGetObjectByPos result,Expression having,Parameters parameters){
		super(result,having,parameters);
	}
	
}
