/*
 * Server command handler for scheduled tasks. doCmd takes the command name from args[0] and the
 * operands from the following arguments, then dispatches to a query, save, delete, restart,
 * thread-pool-size or task-group removal, or builds option lists for date pickers. Rows live in
 * table BK_ScheduledTask, and persistence goes through ERPTaskScheduledExecutorService.
 */
package com.vellelia.yes.erp.backgroundtask;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IExtService;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;

public class ERPScheduledTaskService implements IBackGroundTask, IExtService{
	
	@Override
	public Object doCmd(DefaultContext context, ArrayList<Object> args) throws Throwable {
		// With no arguments the command is empty, no branch matches, and the method returns null.
		String command = "";
		if (args.size() > 0) {
			command = args.get(0).toString();
		}
		if (command.equalsIgnoreCase("GetScheduledTasks")) {
			return queryScheduledTasks(context, args);
		} else if (command.equalsIgnoreCase("Macro_GetSelections")) {
			// The period type comes from the first table of the current document.
			String dateFreq = context.getDocument().get(0).getString("PeriodType");
			return getMacroSelections(args, dateFreq);
		} else if (command.equalsIgnoreCase("DeleteScheduledTask")) {
			if (args.size() > 1) {
				// Expects args[1] to be the task id and args[2] the OID of a TaskGroup dictionary
				// item. The item's Code, or "" when it is null, names the group passed to
				// RemoveTask.
				Long scheduleTaskID = TypeConvertor.toLong(args.get(1));
				Long OID1 = TypeConvertor.toLong(args.get(2));
				Item item = context.getVE().getDictCache().getItem("TaskGroup", OID1.longValue());
				ERPTaskScheduledExecutorService.RemoveTask(context, scheduleTaskID, item.getValue("Code")==null? "" : item.getValue("Code").toString());
			}
		} else if (command.equalsIgnoreCase("SaveScheduledTask")) {
			return saveScheduledTask(context, args);
		} else if (command.equalsIgnoreCase("getThreadPoolSize")) {
			return ERPTaskScheduledExecutorService.getThreadPoolSize(context, args);
		} else if (command.equalsIgnoreCase("RestartTask")) {
			restartTask(context, args);
		} else if (command.equalsIgnoreCase("DeleteTaskGroup")) {
			ERPTaskScheduledExecutorService.RemoveTaskGroup(context, args.get(1).toString());
		}
		return null;
	}
	
	/**
	 * 重启任务
	 * @param context
	 * @param args
	 */
	private void restartTask(DefaultContext context, ArrayList<Object> args) throws Throwable{
		Long taskId = Long.valueOf(args.get(1).toString());
		
		SqlString sqlStr = new SqlString();
		// The oid is passed as a bound parameter.
		sqlStr.append("SELECT * FROM BK_ScheduledTask WHERE  oid = ").appendPara(taskId);
		DataTable dt = context.getDBManager().execPrepareQuery(sqlStr.getSql(), sqlStr.getParameterList());
		dt.setInt(0, "ScheduledTaskStatus", 10); //状态改为未执行
		dt.setInt(0, "RepeatCount", 1); //置为执行1次
		//save
		ERPTaskScheduledExecutorService.SaveScheduledTask(context, dt, 0);
	}
	
	/**
	 * 返回选中的日期列表
	 * @param args
	 * @param dateFreq
	 * @return
	 */
	private String getMacroSelections(ArrayList<Object> args, String dateFreq) {
		// Builds "value,label;" pairs and cuts the trailing ';'. For example, Macro_GetHours gives
		// "0,0;1,1;...;23,23".
		String eventType = args.get(1).toString();
		String election = "";

		if (eventType.equalsIgnoreCase("Macro_GetHours")) {
			for (int i = 0; i < 24; i++) {
				election = election + i + "," + i + ";";
			}
		} else if (eventType.equalsIgnoreCase("Macro_GetMinAndSec")) {
			for (int i = 0; i < 60; i++) {
				election = election + i + "," + i + ";";
			}
		} else if (eventType.equalsIgnoreCase("Macro_GetDays")) {

			// Blank year or month becomes 0. Month 0 takes the non-February branch, and year 0
			// counts as a leap year.
			String year = StringUtil.isEmptyStr(args.get(2).toString())?"0":args.get(2).toString();
			String month = StringUtil.isEmptyStr(args.get(3).toString())?"0":args.get(3).toString();
			Integer tYear = Integer.valueOf(year);
			Integer tMonth = Integer.valueOf(month);
			
			for (int i = 1; i < 29; i++) {
				election = election + i + "," + i + ";";
			}

			if (tMonth == 2) {
				// February gets 29 only in leap years: 2024 and 2000 yes, 1900 no. A non-leap
				// February stops at 28 with no last-day option.
				if (((tYear % 4 == 0) && (tYear % 100 != 0)) || (tYear % 400 == 0)) {
					election = election + "29,29;";
					if (dateFreq!=null && dateFreq.equals("monthly")) {
						election = election + "最后一天,最后一天;";
					}
				}
			} else {
				election = election + "29,29;30,30;";
				// With "monthly", 31 and the "最后一天" option are offered for every month except
				// February.
				if (dateFreq!=null && dateFreq.equals("monthly")) {
					election = election + "31,31;最后一天,最后一天;";
				}
				if (tMonth == 1 || tMonth == 3 || tMonth == 5 || tMonth == 7 || tMonth == 8 || tMonth == 10 || tMonth == 12) {
					election = election + "31,31;";
					if (dateFreq!=null && dateFreq.equals("monthly")) {
						election = election + "最后一天,最后一天;";
					}
				}
			}

		}
		// An unknown eventType leaves election empty, and substring(0, -1) then throws
		// StringIndexOutOfBoundsException.
		return election.substring(0, election.length() - 1);
	}
	
	
	
	/**
	 * 查询自定义任务信息
	 * @param userInfo
	 * @param args
	 * @return
	 * @throws Throwable
	 */
	private DataTable queryScheduledTasks(DefaultContext userInfo, ArrayList<Object> args) throws Throwable {
		String formKey = args.get(1).toString();
		String where = args.get(2).toString();
		// Clears the document table named by formKey before querying.
		userInfo.getDocument().get(formKey).clear();
		SqlString sqlStr = new SqlString();

		DataTable dt;
		if (formKey.equals("BK_ScheduledTask")) {
			// For BK_ScheduledTask, TaskType = 20 is bound as a parameter and the caller's where
			// text is appended after " and ". Other keys run the where text alone, with no
			// parameters.
			sqlStr.append("select * from BK_ScheduledTask where ", "TaskType"," = ").appendPara(20).append(" and ", where);
			String sql = sqlStr.getSql();
			Object[] parameters = sqlStr.getParameters();
			dt = ERPTaskScheduledExecutorService.Query(userInfo, sql, parameters);
		} else {
			sqlStr.append("select * from BK_ScheduledTask where " + where);
			String sql = sqlStr.getSql();
			dt = ERPTaskScheduledExecutorService.Query(userInfo, sql, null);
		}
		return dt;
	}
	
	
	/**
	 * 保存自定义任务定时器
	 * @param userInfo
	 * @param args
	 * @throws Throwable 
	 */
	private Long saveScheduledTask(DefaultContext userInfo, ArrayList<Object> args) throws Throwable {
		String formKey = "BK_ScheduledTask";
		DataTable dt = userInfo.getDocument().get(formKey);
		// Saves the current row (getPos) of the document's BK_ScheduledTask table and returns the
		// Long result of SaveScheduledTask.
		return ERPTaskScheduledExecutorService.SaveScheduledTask(userInfo, dt, dt.getPos());
	}

}
