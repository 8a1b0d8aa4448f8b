/*
 * Applies GROUP BY over one or more result sets. When aggregate expressions are present, every
 * detail row from every set is folded into a new table keyed by its group-column values. Each new
 * summary row tracks its source rows, and each aggregate is then evaluated per summary row and
 * written into that row's column. Without aggregates, the sets are only merged through
 * ResultUnion. groupDetails can be called alone, but the caller must pass the same map and target
 * result across calls so groups span all inputs.
 */
package com.vellelia.yes.mid.mysqls.result.process;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.result.eval.JSqlExpressionExecutor;
import com.vellelia.yes.mid.mysqls.result.eval.context.GroupEvalContext;
import com.vellelia.yes.mid.mysqls.result.function.ExpressionLocation;
import com.vellelia.yes.mid.mysqls.result.group.ResultGroupRow;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.mid.mysqls.resultset.GroupValue;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetAndPos;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetGetObjectByPos;
import com.vellelia.yes.mid.mysqls.resultset.SimpleDocumentDBUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Group By 的结果集的处理<br />
 */
public class ResultGroupBy implements IResultProcessor<ResultSetGetObjectByPos> {

	private List<String> groupColumns;
	private List<ResultSetGetObjectByPos> rsList;
	private Parameters parameters;
	private ResultSetGetObjectByPos resultIfEmpty;
	private List<ExpressionLocation> groupFunctions;

	public ResultGroupBy(List<ResultSetGetObjectByPos> rsList,List<String> groupColumns,List<ExpressionLocation> groupFunctions,Parameters parameters,ResultSetGetObjectByPos resultIfEmpty){
		this.rsList = rsList;
		this.parameters = parameters;
		this.groupColumns = groupColumns;
		this.resultIfEmpty =resultIfEmpty;
		this.groupFunctions =groupFunctions; //需要额外计算的group by下面的函数（如sum等）
	}
	
	@Override
	public ResultSetGetObjectByPos process() throws SQLException {

		if(groupFunctions!=null && !groupFunctions.isEmpty()){ //函数列表存在，有做处理的必要
			LinkedHashMap<GroupValue,ResultGroupRow> mapGroupRows = new LinkedHashMap<>();
			//分好组
			DataTable newDataTable = SimpleDocumentDBUtil.populate(rsList.get(0).getMetaData());
			DataTableResultSet result = DataTableResultSet.newInstance(newDataTable);
			int count = rsList.size();
			// The same map and target result are passed for every set, so equal group values from
			// different sets fold into one summary row.
			for(int rsIndex=0;rsIndex<count;rsIndex++){
				ResultSetGetObjectByPos rs = rsList.get(rsIndex);
				groupDetails(rs, result, this.groupColumns, mapGroupRows);
			}
			
			//进行汇总计算
			Object tmpValue =null;
			GroupEvalContext context = new GroupEvalContext(result,this.parameters);
			JSqlExpressionExecutor executor = new JSqlExpressionExecutor(context);
			// The LinkedHashMap yields summary rows in the order their groups were first seen.
			for(ResultGroupRow row : mapGroupRows.values()) {
				for(ExpressionLocation expLoc : groupFunctions){
					// Pointing the context at the row before eval lets aggregate expressions read
					// that row's source rows.
					context.setCurGroupRow(row);
					tmpValue = executor.eval(expLoc.getExp());
					//写回去
					result.absolute(row.getResultSetAndPos().pos);
					// For example, an expression at column index 2 is written to the third column.
					result.updateObject(expLoc.getColumnIndex()+1, tmpValue); //+1是因为二者计数的方式不一样
				}
			}
			
			return result;
		}else{//没有汇总函数，直接合并各结果集
			// rsList and resultIfEmpty go straight to ResultUnion, which handles empty and
			// single-set input.
			return new ResultUnion(this.rsList,this.resultIfEmpty).process();
		}
	}
	
	/**
	 * 将明细行进行重组，合成结果集(同时生成对应的行对象)，两个列表要同时维护<br />
	 * 根据group列来区分不同的行<br />
	 * 传入1个数据集<br />
	 * 如果分组行不存在，则插入一行到新的结果集中，该新行和明细行一个类型，并生成对应的行对象<br />
	 * @param detailRS 原明细集
	 * @param groupRS 新结果集对象
	 * @param groupColumns 分组列对象
	 * @param mapGroupRows 分组值与汇总行的对应关系
	 * @throws SQLException
	 */
	public static void groupDetails(ResultSetGetObjectByPos detailRS,DataTableResultSet groupRS,List<String> groupColumns,LinkedHashMap<GroupValue,ResultGroupRow> mapGroupRows) throws SQLException{
		int columnCount = detailRS.getMetaData().getColumnCount();
		// Null groupColumns is treated as zero columns, which gives every row a zero-length
		// GroupValue.
		int groupColumnCount = groupColumns==null ? 0 : groupColumns.size(); 
		
		// Rewinds first, so a set already read to the end is still walked completely.
		detailRS.beforeFirst();
		while(detailRS.next()){
			//比较是否存在对应的组
			GroupValue groupValue = new GroupValue(groupColumnCount);
			for(int i=0;i<groupColumnCount;i++){
				groupValue.setValue(i, detailRS.getObject(groupColumns.get(i)));
			}
			//比较groupValue是否在集合中
			ResultGroupRow groupViewRow = mapGroupRows.get(groupValue);
			// On the first row of a new group, a row is inserted and filled from this detail row.
			// This row's values for the non-group columns become the summary row's starting
			// values.
			if(groupViewRow==null){//还不在集合中
				groupRS.insertRow();
				for(int i=0,size=columnCount;i<size;i++){
					Object tmpValue = detailRS.getObject(i+1);//值相同，从哪个行中取都一样
					// Null source values are skipped, which leaves that column as insertRow left
					// it.
					if(tmpValue!=null){//null值不写入
						groupRS.updateObject(i+1, tmpValue);
					}
				}
				// getRow right after insertRow gives the new row's position, which is later used
				// with absolute to write the aggregates.
				groupViewRow = new ResultGroupRow(new ResultSetAndPos(groupRS,groupRS.getRow()));
				mapGroupRows.put(groupValue, groupViewRow);
			}
			//记录源明细行
			groupViewRow.addSourceRow(detailRS, detailRS.getRow()); 
		}
	}

}
