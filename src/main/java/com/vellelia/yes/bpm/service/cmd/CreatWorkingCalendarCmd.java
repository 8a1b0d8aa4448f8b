/*
 * Fills SYS_WorkingCalendar with one row per day of a given year, flagging each day as working or
 * not. doCmd takes the solution's working-calendar collection, or a template's custom one when the
 * template marks the spoon, and uses its "Default" calendar. It parses the weekend day numbers and
 * gathers every vacation day. It then walks the year from 1 January, inserting a new OID, the date
 * as yyyy-MM-dd, the calendar's cluster and 1 or 0.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.data.row.RInstance;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.dev.Spoon;
import com.vellelia.yigo.bpm.dev.Template;
import com.vellelia.yigo.meta.calendar.MetaDay;
import com.vellelia.yigo.meta.calendar.MetaVacation;
import com.vellelia.yigo.meta.calendar.MetaWorkingCalendar;
import com.vellelia.yigo.meta.calendar.MetaWorkingCalendarCollection;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;

public class CreatWorkingCalendarCmd extends BPMServiceCmd {
	public static final String TAG = "CreatWorkingCalander";
	
	private Integer year;

	public CreatWorkingCalendarCmd() {}
	
	public CreatWorkingCalendarCmd(Integer year) {
		this.year= year;
	}
	
	public IServiceCmd<BPMContext> newInstance() {
		return new CreatWorkingCalendarCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		// The value must already be an Integer or the cast throws; a missing Year makes the later
		// Calendar.set fail on unboxing.
		year = (Integer) args.get("Year");
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		MetaWorkingCalendarCollection workingCalendarCollection = context.getVE().getMetaFactory().getSolution().getWorkingCalendarCollection();
		
		Template tmp = BPMUtil.getTemplate(context.getVE());
		if (tmp != null) {
			Spoon spoon = new Spoon();
			// When a template exists, the context must carry an active BPM instance and an active
			// node, since both are read here.
			RInstance instance = context.getActiveBPMInstance().getInstanceData().getInstance().getData();
			MetaWorkingCalendarCollection customWorkingCalendar = tmp.getWorkingCalendar(context,
					BPMUtil.getProcessDefinationBy(context.getVE(), instance.getProcessKey(), instance.getVerID()),
					context.getActiveNode().getNodeModel(), spoon);
		    // The custom collection replaces the solution's only when the template marked the
		    // spoon.
		    if (spoon.isMarked())
		    {
		      workingCalendarCollection = customWorkingCalendar;  
		    }
		}
		MetaWorkingCalendar workingCalendar = workingCalendarCollection.get("Default");
		String cluster = workingCalendar.getCluster();
		//解析星期
		HashSet<Integer> weekend = new HashSet<Integer>();
		// Weekend entries are Calendar.DAY_OF_WEEK numbers with Sunday as 1 and Saturday as 7, so
		// "1,7" marks Sunday and Saturday; parseInt throws on spaces or empty entries.
		for (String weekDay:workingCalendar.getWeekend().split(",")) {
			weekend.add(Integer.parseInt(weekDay));
		}
		//解析假期
		ArrayList<MetaDay> vac = new ArrayList<MetaDay>();
		// Flattens the days of every vacation into one list that is scanned for each date.
		Iterator<MetaVacation> vacIT = workingCalendar.iterator();
		while(vacIT.hasNext()) {
			MetaVacation v = vacIT.next(); 
			ArrayList<MetaDay> temp = new ArrayList<MetaDay>();
			Iterator<MetaDay> dayIT = v.iterator();
			while(dayIT.hasNext()) {
				MetaDay d = dayIT.next();
				temp.add(d);
			}
			vac.addAll(temp);
			temp.clear();
		}
		
		//生成工作日历
		Calendar compitedDate = Calendar.getInstance();
		// Month 0 is January; the time of day stays the current one, and only the date is
		// formatted.
		compitedDate.set(year, 0, 1);//从1月1日开始计算
		IDBManager db = context.getDBManager();
		String sql = "insert into SYS_WorkingCalendar (OID, Date, Cluster, isWorkDay) values (?,?,?,?)";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The loop ends when adding a day rolls into the next year, giving 365 or 366 rows.
		while (compitedDate.get(Calendar.YEAR) == year.intValue()) {
			// A fresh statement is prepared for each day and closed in the finally block even if
			// the insert fails.
			PreparedStatement pstmt =  db.preparedUpdateStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(context.applyNewOID());
			args.addStringArg(sdf.format(compitedDate.getTime()));
			args.addStringArg(cluster);
			
			int dayOfWeek=compitedDate.get(Calendar.DAY_OF_WEEK);
			
			boolean isVacation = false;
			for (MetaDay day : vac) {
				if (equals(day, compitedDate)) {
					isVacation = true;
					break;
				}
			}
			
			// Only a day that is neither a weekend day nor a vacation day is stored as a working
			// day (1).
			if (!weekend.contains(dayOfWeek) && !isVacation) {
				args.addIntArg(1);
			}else {
				args.addIntArg(0);
			}
			try{
				db.executeUpdate(pstmt,sql, args);
			}finally{
				pstmt.close();
			}
			compitedDate.add(Calendar.DATE, 1);
			}
		return Boolean.TRUE;
	}
	
	/**
	 * A year or month of 0 or less acts as a wildcard, but the day must match. Year 0, month 10,
	 * day 1 matches 1 October in every year; the +1 converts Calendar's zero-based month.
	 */
	private boolean equals(MetaDay day, Calendar date) {
		if (day.getYear() > 0 && day.getYear() != date.get(Calendar.YEAR))
			return false;
		if (day.getMonth() > 0 && day.getMonth() != date.get(Calendar.MONTH) + 1)
			return false;
		if (day.getDay() != date.get(Calendar.DAY_OF_MONTH))
			return false;
		return true;
	}

	@Override
	public String getCmd() {
		return TAG;
	}
	
}
