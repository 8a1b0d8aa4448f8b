/*
 * Fills the SYS_WorkingCalendar table with one row per day of a given year, flagging each day as a
 * work day (1) or a day off (0). The year comes from the constructor or from the "Year" argument.
 * doCmd reads the working calendar collection from the solution metadata and swaps in the
 * template's collection when a template marks the Spoon. It then takes the calendar keyed
 * "Default", gathers its weekend day numbers and all its vacation days, and walks a Calendar from
 * January 1 to the last day of that year.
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
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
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

public class CreatWorkingCalendarCmd extends BPMServiceCmd {

	/**
	 * Name returned by getCmd.
	 */
	public static final String TAG = "CreatWorkingCalander";
	
	/**
	 * Set either by the constructor or by dealArguments, and read in doCmd.
	 */
	private Integer year;
	
	public CreatWorkingCalendarCmd (){
		
	}
	public CreatWorkingCalendarCmd(Integer year){
		this.year=year;
	}
	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new CreatWorkingCalendarCmd();
	}

	@Override
	public void dealArguments(BPMContext c, StringHashMap<Object> arg) throws Throwable {
		// The "Year" value must already be an Integer, because the cast does no conversion.
		this.year = (Integer) arg.get("Year");
		
	}

	@Override
	public Object doCmd(BPMContext c) throws Throwable {
		MetaWorkingCalendarCollection wcc = c.getVE().getMetaFactory().getSolution().getWorkingCalendarCollection();
		
		Template t = BPMUtil.getTemplate(c.getVE());
		if(t!=null){
			Spoon sp = new Spoon();
			RInstance r= c.getActiveBPMInstance().getInstanceData().getInstance().getData();
			MetaProcess process = BPMUtil.getProcessDefinationBy(c.getVE(), r.getProcessKey(), r.getVerID());
			MetaWorkingCalendarCollection templateWcc = t.getWorkingCalendar(c, process,c.getActiveNode().getNodeModel(), sp);
			// The template's collection is used only when getWorkingCalendar marks the Spoon;
			// otherwise the solution's collection stays.
			if(sp.isMarked())
				wcc = templateWcc;
		}
		MetaWorkingCalendar wc = wcc.get("Default");
		String cluster = wc.getCluster();
		HashSet<Integer> weekends = new HashSet<Integer>();
		// The weekend is a comma-separated list compared with Calendar.DAY_OF_WEEK (Sunday 1 to
		// Saturday 7), so "1,7" marks Sundays and Saturdays. An empty string leaves the set empty.
		if(!"".equals(wc.getWeekend()))
		for(String s:wc.getWeekend().split(",")){
			weekends.add(Integer.parseInt(s));
		}
		
		// All vacations' days go into one flat list, so each date is checked against every
		// configured day.
		ArrayList<MetaDay> days = new ArrayList<MetaDay>();
		for(MetaVacation vac : wc){
			MetaVacation v = (MetaVacation) vac;
			for(MetaDay d : v){
				MetaDay day = (MetaDay) d;
				days.add(day);
			}
		}
		Calendar c1 = Calendar.getInstance();
		// Calendar months are zero-based, so 0 here means January 1 of the target year.
		c1.set(year.intValue(), 0, 1);
      
       IDBManager dbManager = c.getDBManager();
       String sql= "insert into SYS_WorkingCalendar (OID, Date, Cluster, isWorkDay) values (?,?,?,?)";
       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
       // The loop stops once adding a day rolls into the next year, which gives 365 or 366
       // inserts.
       while(c1.get(Calendar.YEAR)==year.intValue()){
    	   
    	   PreparedStatement stmt=dbManager.preparedUpdateStatement(sql);	   
    	   PSArgs args = new PSArgs();
    	   // Each row gets a fresh OID from the context.
    	   args.addLongArg(c.applyNewOID());
    	   args.addStringArg(sdf.format(c1.getTime()));
    	   args.addStringArg(cluster);
    	   int dayOfWeek = c1.get(Calendar.DAY_OF_WEEK);
    	   boolean isVac = false;
    	   for(MetaDay d:days){
    		  
    		   // A linear scan that stops at the first vacation day matching this date.
    		   if(equals(d,c1)){
    				   isVac = true;
    				   break;
    		   } 
    	   }
    	   // A day off is either a weekend or a vacation. For example, with weekend "1,7" every
    	   // Saturday (DAY_OF_WEEK 7) is written as 0.
    	   if(weekends.contains(dayOfWeek)||isVac){
    		   args.addIntArg(0);
    	   }else
    	   args.addIntArg(1);
    	   try {
			dbManager.executeUpdate(stmt, sql, args);
		} finally {
			stmt.close();
		}
    	   
    	   c1.add(Calendar.DAY_OF_MONTH, 1);
       }
		return true;
	}
	/**
	 * 判断假日是否与给定日期相同，年、月不大于0时不作比较
	 */
	private boolean equals(MetaDay day,Calendar now){
		   if(day.getYear()>0&&day.getYear()!=now.get(Calendar.YEAR))
			   return false;
		   // Calendar.MONTH is zero-based, hence the +1. A MetaDay with year 0, month 10 and day 1
		   // matches October 1 of any year, and with month 0 it matches the 1st of every month.
		   if(day.getMonth()>0&&day.getMonth()!=now.get(Calendar.MONTH)+1)
			   return false;
		   if(day.getDay()!=now.get(Calendar.DAY_OF_MONTH))
			   return false;
		return true;
	}
	@Override
	public String getCmd() {
		return CreatWorkingCalendarCmd.TAG;
	}

}
