/*
 * Removes duplicate rows in place and keeps the first occurrence of each combination of values.
 * Only the first realResultColumnCount columns are compared, so columns past that count never make
 * two rows differ. Rows are scanned top to bottom, each key is checked against a HashSet of
 * GroupValue, and the indices of repeats are deleted afterwards.
 */
package com.vellelia.yes.mid.mysqls.result.process;

import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.mid.mysqls.resultset.GroupValue;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetGetObjectByPos;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Stack;

/**
 * Distinct操作
 */
public class ResultDistinct implements IResultProcessor<ResultSetGetObjectByPos> {

	private ResultSetGetObjectByPos rs;
	private int realResultColumnCount;
    
	public ResultDistinct(ResultSetGetObjectByPos rs,int realResultColumnCount){
		this.rs = rs;
		this.realResultColumnCount = realResultColumnCount;
	}
	
	@Override
	public ResultSetGetObjectByPos process() throws SQLException {
		DataTableResultSet result = DataTableResultSet.wrap(this.rs); 
		// Indices are pushed in ascending order and popped in descending order, so each delete
		// leaves the pending lower indices where they were. Duplicates at 1 and 3 are removed as
		// 3, then 1.
		Stack<Integer> deleteRowsStack = new Stack<Integer>();
		HashSet<GroupValue> groupValuesSet = new HashSet<GroupValue>();

		DataTable dataTable = result.getDataTable();
		for(int pos = 0; pos < dataTable.size(); pos++) {
			GroupValue groupValue = new GroupValue(this.realResultColumnCount);
			for(int i=0;i<this.realResultColumnCount;i++){
				groupValue.setValue(i,  dataTable.getObject(pos,i));
			}
			if(groupValuesSet.contains(groupValue)){//如果已经在列表中，则加入要删除的行
				deleteRowsStack.push(pos);
			}else{//如果没有，则加入set中
				groupValuesSet.add(groupValue);
			}
		}
		while(!deleteRowsStack.isEmpty()){
			dataTable.delete(deleteRowsStack.pop().intValue());
		}
		
		return result;
	}

}
