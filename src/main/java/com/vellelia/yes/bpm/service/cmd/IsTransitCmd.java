/*
 * Answers the "IsTransit" command: dealArguments stores a workitem ID from the arguments map, then
 * doCmd counts its BPM_TransitTo rows and returns a JSON object whose "result" is true when any
 * exist.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;

public class IsTransitCmd extends BPMServiceCmd {
	
	private long workitemID;
	
	@Override
	public IServiceCmd<BPMContext> newInstance() {
		// A fresh instance is returned because dealArguments keeps the workitem ID in a field.
		return new IsTransitCmd();
	}
	
	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> arguments) throws Throwable {
		Object objectID = arguments.get("workitemID");
		this.workitemID = TypeConvertor.toLong(objectID);
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		String sql = "select COUNT(*) as count from BPM_TransitTo where WorkitemID=?";
		PreparedStatement smt = context.getDBManager().preparedQueryStatement(sql);
		ResultSet rs = null;
		try {
			PSArgs args = new PSArgs();
			args.addLongArg(this.workitemID);
			rs = context.getDBManager().executeQuery(smt, sql, args);
			if (rs.next()) {
				JSONObject returnObject = new JSONObject();
				// COUNT(*) yields one row, so 3 matches give true and 0 give false.
				returnObject.put("result", rs.getInt(1) > 0);
				return returnObject;
			}
		} finally {
			// Runs on both return and exception, so the statement and result set are closed either
			// way.
			if (smt != null) {
				smt.close();
			}
			
			if (rs != null) {
				rs.close();
			}
		}
		
		// Reached only when the query returns no row.
		return null;
	}

	@Override
	public String getCmd() {	
		
		return "IsTransit";
	}

	public long getWorkitemID() {
		return workitemID;
	}

	public void setWorkitemID(long workitemID) {
		this.workitemID = workitemID;
	}
}
