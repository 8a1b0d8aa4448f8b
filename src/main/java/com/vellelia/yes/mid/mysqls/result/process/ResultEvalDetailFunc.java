/*
 * Computes per-row expressions from the select list and stores each value in the column named by
 * the item's alias. With no such items, the input is returned untouched. Otherwise each row from 1
 * to the row count is positioned with absolute, and every item is evaluated there in list order.
 */
package com.vellelia.yes.mid.mysqls.result.process;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.result.eval.JSqlExpressionExecutor;
import com.vellelia.yes.mid.mysqls.result.eval.context.DetailEvalContext;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetGetObjectByPos;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetUtil;

import java.sql.SQLException;
import java.util.List;

import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

/**
 * 计算一些行函数，如property<br />
 */
public class ResultEvalDetailFunc implements IResultProcessor<ResultSetGetObjectByPos> {
	
	private ResultSetGetObjectByPos rs;
	private Parameters parameters;
	private List<SelectExpressionItem> detailFunctionItems = null;

	public ResultEvalDetailFunc(ResultSetGetObjectByPos rs,Parameters parameters, List<SelectExpressionItem> detailFunctionItems){
		this.rs = rs;
		this.parameters = parameters;
		this.detailFunctionItems = detailFunctionItems;
	}
	
	@Override
	public ResultSetGetObjectByPos process() throws SQLException {
		if(detailFunctionItems==null || detailFunctionItems.isEmpty())
			return this.rs; //如果没有这类函数，直接返回即可
		
		DetailEvalContext context = new DetailEvalContext(rs,this.parameters);
		JSqlExpressionExecutor executor = new JSqlExpressionExecutor(context);

		//逐行计算这些函数，并写回结果
		DataTableResultSet result = DataTableResultSet.wrap(this.rs);
		int rowCount = ResultSetUtil.getRowCount(result);
		// Positions are 1-based, so 3 rows means rowIndex 1, 2 and 3. Zero rows skip the loop and
		// return the wrapped result unchanged.
		for(int rowIndex=1;rowIndex<=rowCount;rowIndex++){
			result.absolute(rowIndex);
			for(SelectExpressionItem calcItem : detailFunctionItems){
				// Each item's value is written back to the current row right after it is
				// evaluated, before the next item runs.
				Object value = executor.eval(calcItem.getExpression(), result, rowIndex);
				result.updateObject(calcItem.getAlias(), value);
			}
		}
		
		return result;
	}

}
