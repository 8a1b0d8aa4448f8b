/*
 * Filters a result set by evaluating a WHERE or HAVING expression on each row and keeping the rows
 * where it converts to true. The input is wrapped as a DataTableResultSet, and a DetailEvalContext
 * is pointed at each row in turn for the executor. Passing rows are copied into a fresh table with
 * the same metadata, which is then swapped into the wrapped result and returned.
 */
package com.vellelia.yes.mid.mysqls.result.process;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yes.mid.mysqls.result.eval.JSqlExpressionExecutor;
import com.vellelia.yes.mid.mysqls.result.eval.context.DetailEvalContext;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetAndPos;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetGetObjectByPos;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.sql.SQLException;

import net.dallatro.jsqlparser.expression.Expression;

/**
 * 对一个结果集进行条件判断的过滤，也用于Group By的Having条件
 */
public class ResultConditionBy implements IResultProcessor<ResultSetGetObjectByPos> {

	private ResultSetGetObjectByPos rs;
	private Expression condition;
	private Parameters parameters;
	
	/**
	 * @param rs 要处理的Result
	 * @param condition where/having 条件
	 * @param parameters DB参数，可能会用到其中的参数
	 */
	public ResultConditionBy(ResultSetGetObjectByPos rs,Expression condition,Parameters parameters){
		this.rs = rs;
		this.condition = condition;
		this.parameters = parameters;
	}
	
	@Override
	public ResultSetGetObjectByPos process() throws SQLException {
		DataTableResultSet result = DataTableResultSet.wrap(this.rs);
		// The context is shared with the executor, so moving its position inside the loop is what
		// makes each eval see a different row.
		DetailEvalContext context = new DetailEvalContext(result, this.parameters);
		JSqlExpressionExecutor executor = new JSqlExpressionExecutor(context);
		
		Object isFit = null;
		DataTable dataTable =result.getDataTable();

		DataTableMetaData metaData = dataTable.getMetaData();
		// Built from the same metadata, so columns line up one to one and the whole data array can
		// be copied below.
		DataTable newDataTable = new DataTable(metaData);
		for(int i=0;i<dataTable.size();i++){		
			//行号传入CTX
			context.setResultSetPos(ResultSetAndPos.newInstance(result,ResultSetGetObjectByPos.index2Pos(i)));
			
			//条件表达式运算
			isFit = executor.eval(condition);
			boolean isfit = TypeConvertor.toBoolean(isFit);
			if(isfit){
				//将满足条件的数据放入到result dataTable
				int newRowIndex = newDataTable.append();
				Row newRow = DataTableExUtil.getRowByIndex(newDataTable,newRowIndex);
				Row oldRow = DataTableExUtil.getRowByIndex(dataTable,i);
				Object[] newDataList = newRow.getDataList();
				Object[] oldDataList = oldRow.getDataList();
				// Copies every column value in order; with 4 columns, old values 0 to 3 land in
				// new slots 0 to 3.
				System.arraycopy(oldDataList, 0, newDataList, 0, oldDataList.length);
				newRow.impl_SetBookmarkSeed(newRowIndex);
				newRow.stateUpdate();
			}
		}
		// The filtered table replaces the wrapped one. When no row matches, the result keeps the
		// same columns and has zero rows.
		result.setDataTable(newDataTable);
		return result;
	
	}

}
