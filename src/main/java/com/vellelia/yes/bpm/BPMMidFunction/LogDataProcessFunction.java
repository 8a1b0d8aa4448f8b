/*
 * Fills a result column in the first table of the context's document, row by row. A row whose
 * operator ID is -1 gets the operator IDs from WF_Participator for its workitem, joined with
 * colons. Any other row gets its operator ID as text. One prepared statement is reused across
 * rows, and the finally block closes the statement and the last result set.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**   
 * 参数：工作项ID列，操作员ID列，结果列
 */
final class LogDataProcessFunction extends NamedMidFunction {

	private BPMMidFunction bpmFunction;

	LogDataProcessFunction(BPMMidFunction bpmFunction) {
		this.bpmFunction = bpmFunction;
	}

	@Override
	public final String getFunctionName() {
		return "LogDataProcess";
	}

	@Override
	public final Object evalImpl(final String callName, final DefaultContext context, final Object[] args, final IExecutor executor) throws Throwable {
		//1.初始化数据
		Document doc = context.getDocument();
		if (doc == null) {
			return false;
		}
		// Only the first table of the document is processed.
		DataTable logDt = doc.get(0);
		if(logDt.size()==0){
			return false;
		}
		// The three arguments are column names in that table, not values, so all three must be
		// passed.
		String workitemIDCol = TypeConvertor.toString(args[0]);
		String operatorIDCol = TypeConvertor.toString(args[1]);
		String resultCol = TypeConvertor.toString(args[2]);
		
		String sql = "select OperatorID from WF_Participator where WorkitemID=? ";
		PreparedStatement psql = null;
		ResultSet rs = null;
		IDBManager dbManager = context.getDBManager();
		try {
			// The cursor is rewound so that every row is visited, whatever its earlier position.
			logDt.beforeFirst();
			while(logDt.next()){
				//2.判断是否一人一票 一人一票OperatorID填-1 
				Long operatorID = logDt.getLong(operatorIDCol);
				if(operatorID.longValue()== -1){
					// The statement is prepared on the first -1 row only, so a table without such
					// rows never queries the database.
					if (psql == null) {
						psql = dbManager.preparedQueryStatement(sql);
					}
					PSArgs parameters = new PSArgs();
					parameters.addLongArg(logDt.getLong(workitemIDCol));
					rs = dbManager.executeQuery(psql, sql, parameters);
					// Participators 11, 12 and 13 give "11:12:13". No participators give an empty
					// string.
					String result = "";
					if (rs.next()) {
						result += rs.getLong(1);
					}
					while(rs.next()){
						result += ":"+rs.getLong(1);
					}
					// Each row's result set is closed before the next row queries.
					rs.close();
					logDt.setString(resultCol, result);
				}else{
					logDt.setString(resultCol, operatorID.toString());
				}
			}
		} finally {
			if(rs!=null){
				rs.close();
			}
			if(psql!=null){
				psql.close();
			}
		}
		return true;
	}

}
