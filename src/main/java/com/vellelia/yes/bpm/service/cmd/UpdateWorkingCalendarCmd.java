/*
 * Marks one day in SYS_WorkingCalendar as a working day or not. dealArguments reads Year, Month,
 * Day and IsWorkDay, and doCmd builds a date string from the first three. It then runs a
 * parameterized update that sets isWorkDay on rows whose Date column matches.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;

public class UpdateWorkingCalendarCmd extends BPMServiceCmd{
	
	public static final String TAG = "UpdateWorkingCalendar";
	
	private int year = -1;
	private int month = -1;
	private int day = -1;
	private int isWorkDay = -1;

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new UpdateWorkingCalendarCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		// Each argument must be an Integer. A missing key throws NullPointerException on unboxing,
		// and another type throws ClassCastException.
		this.year = (Integer) args.get("Year") ;
		this.month = (Integer) args.get("Month");
		this.day = (Integer) args.get("Day");
		this.isWorkDay = (Integer) args.get("IsWorkDay");
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		String SQL = "update SYS_WorkingCalendar set isWorkDay=? where Date=?";
		
		String date = "";
		// Only the month gets a leading zero below 10, and the day is written as converted. For
		// example, month 3 and day 5 give "-03-5" after the year, while month 11 and day 5 give
		// "-11-5".
		if( this.month < 10 ) {
			date = TypeConvertor.toString(this.year) + "-0" + TypeConvertor.toString(this.month) +  "-" + TypeConvertor.toString(this.day);	
		}else {
			date = TypeConvertor.toString(this.year) + "-" + TypeConvertor.toString(this.month) +  "-" + TypeConvertor.toString(this.day);	
		}
		IDBManager dbManager = context.getDBManager();

		PreparedStatement ps = dbManager.preparedUpdateStatement(SQL);
		PSArgs psArgs = new PSArgs();
		psArgs.addIntArg(isWorkDay);
		psArgs.addStringArg(date);

		// The statement is closed in finally, so it is released even when executeUpdate throws.
		try {
			dbManager.executeUpdate(ps, SQL, psArgs);
		} finally {
			ps.close();
		}
		// Returns true whether or not any row matched the date.
		return Boolean.valueOf(true);
	}

	@Override
	public String getCmd() {
		return UpdateWorkingCalendarCmd.TAG;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setIsWorkDay(int isWorkDay) {
		this.isWorkDay = isWorkDay;
	}

}
