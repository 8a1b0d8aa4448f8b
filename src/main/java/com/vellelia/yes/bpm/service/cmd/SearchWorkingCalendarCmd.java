/*
 * Looks up the working-day flags for one month. Year and month come from the request in
 * dealArguments or from the setters, and both must be set before doCmd runs. doCmd reads isWorkDay
 * for matching dates from SYS_WorkingCalendar in date order and returns the flags as JSON.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;

public class SearchWorkingCalendarCmd extends BPMServiceCmd {
	
	public final static String TAG = "SearchWorkingCalendar";
	
	private int year=-1;
	
	private int month=-1;

	public IServiceCmd<BPMContext> newInstance() {
		return new SearchWorkingCalendarCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> request) throws Throwable {
		// Unboxing needs Integer values; a missing key yields null and throws here.
		this.year = (Integer)request.get("Year");
		this.month = (Integer)request.get("Month");
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		String format="%";
		String strYear =TypeConvertor.toString(this.year);
		String strMonth =TypeConvertor.toString(this.month);
		// Pads single-digit months, e.g. 2024 and 3 give "2024-03%", 2024 and 11 give "2024-11%".
		if(month<10){
			format = strYear +"-0"+strMonth+"%";
		}else {
			format = strYear +"-"+strMonth+"%";
		}	
		IDBManager dbManager = context.getDBManager();
		String sql = "select isWorkDay from SYS_WorkingCalendar where Date like ? order by Date";
		PreparedStatement stmt = dbManager.preparedQueryStatement(sql);
		PSArgs args = new PSArgs();
		args.addStringArg(format);
		JSONObject json = new JSONObject();
		try {
			ResultSet rs = dbManager.executeQuery(stmt, sql, args);
			// Keys count rows from 1, so they match day numbers only when each date of the month
			// has exactly one row.
			int d=1;
			while(rs.next()){
				json.put(TypeConvertor.toString(d), rs.getInt(1));
				d++;
			}
		} finally {
			stmt.close();
		}
		return json;
	}

	@Override
	public String getCmd() {
		return TAG;
	}

	public void setYear(int year) {
		this.year = year;
	}
	
	public void setMonth(int month) {
		this.month = month;
	}

}
