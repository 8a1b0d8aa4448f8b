/*
 * Extension command behind scheduled-task configuration. doCmd dispatches on its first parameter
 * to do one of four things: query BK_ScheduledTask rows with a caller-given filter, build option
 * strings for hour, minute/second and day drop-downs, delete a scheduled task by ID, or save the
 * current BK_ScheduledTask row through ERPTaskScheduledExecutorService. An empty parameter list,
 * an unknown command or a delete returns null.
 */
package com.vellelia.yes.erp.backgroundtask;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IExtService;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;

/**
 * 后台中，运行定时任务配置信息
 */
public class ERPScheduledTaskService implements IBackGroundTask, IExtService {

	@Override
	public Object doCmd(DefaultContext context, ArrayList<Object> paramList) throws Throwable {
		String cmd = "";
		// With an empty list, cmd stays empty, no branch matches, and the result is null.
		if (paramList.size() > 0) {
			cmd = paramList.get(0).toString();
		}
		// 获取定时任务配置表内容
		if (cmd.equalsIgnoreCase("GetScheduledTasks"))
			return getScheduledTasks(context, paramList);
		else if (cmd.equalsIgnoreCase("Macro_GetSelections"))
			return getMacroSelections(paramList, context.getDocument().get(0).getString("PeriodType")); 
		else if (cmd.equalsIgnoreCase("DeleteScheduledTask")) {
			// A delete without an ID at index 1 is ignored.
			if (paramList.size() > 1) {
				ERPTaskScheduledExecutorService.RemoveTask(context, TypeConvertor.toLong(paramList.get(1)));
			}
		} else if (cmd.equalsIgnoreCase("SaveScheduledTask")) {
			return saveScheduledTask(context, paramList);
		}
		
		return null;
	}
	
	/**
	 * Each option is "value,caption;" with both parts the same, and the final semicolon is cut off
	 * on return. The macro name must be one of the three handled, so that the string is non-empty
	 * before the cut.
	 */
	private String getMacroSelections(ArrayList<Object> paramList, String periodType) {
		String macroName = paramList.get(1).toString();
		// 获取小时下拉菜单选项
		String selections = "";
		if (macroName.equalsIgnoreCase("Macro_GetHours")) {
			for (int i = 0; i < 24; i++) {
				selections += i + "," + i + ";";
			}
		} 
		// 获取分、秒下拉菜单选项
		else if (macroName.equalsIgnoreCase("Macro_GetMinAndSec")) {
			for (int i = 0; i < 60; i++) {
				selections += i + "," + i + ";";
			}
		} 
		// 获取日期下拉菜单选项
		else if (macroName.equalsIgnoreCase("Macro_GetDays")) {
			// Empty year or month strings become 0. Month 0 then takes the non-February branch.
			Integer year = Integer.valueOf(StringUtil.isEmptyStr(paramList.get(2).toString()) ?
					"0" : paramList.get(2).toString());
			Integer month = Integer.valueOf(StringUtil.isEmptyStr(paramList.get(3).toString()) ?
					"0" : paramList.get(3).toString());
			// Days 1 to 28 are always offered.
			for (int i = 1; i < 29; i++) {
				selections += i + "," + i + ";";
			}
			// 二月
			if (month == 2) {
				// 闰年
				if ((year % 4 == 0) && (year % 100 != 0) || year % 400 == 0) {
					selections += "29,29;";
					// 月定时任务能选择的天最多，在闰年2月最后一天的设定需将其单独添加到选项中，每月的最后一天
					if (periodType != null && periodType.equals("monthly")) {
						selections += "最后一天,最后一天;";
					}
				} 
			// 除二月外
			} else {
				// Any month other than 2 gets 29 and 30. For periodType "monthly", 31 and the
				// last-day option are added whatever the month.
				selections += "29,29;30,30;";
				// 月定时任务能选择的天最多，各自月份的最后一天的设定需将其单独添加到选项中，每月的最后一天
				if (periodType != null && periodType.equals("monthly")) {
					selections += "31,31;最后一天,最后一天;";
				}
				// 1,3,5,7,8,10,12月
				if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
					// Months 1, 3, 5, 7, 8, 10 and 12 also get 31.
					selections += "31,31;";
					// 月定时任务能选择的天最多，在小月最后一天的设定需将其单独添加到选项中，每月的最后一天
					if (periodType != null && periodType.equals("monthly")) {
						selections += "最后一天,最后一天;";
					}
				}
			}
		}
		return selections.substring(0, selections.length() - 1);
	}
	
	private DataTable getScheduledTasks(DefaultContext context, ArrayList<Object> paramList) throws Throwable {
		// Parameter 1 names a document table, which is cleared. Parameter 2 is placed as the WHERE
		// clause. The query result is returned as a separate table.
		String TableName = paramList.get(1).toString();
		String Filter = paramList.get(2).toString();
		Document document = context.getDocument();

		DataTable dtScheduledTasks = document.get(TableName);
		dtScheduledTasks.clear();

		String sql = "select * from BK_ScheduledTask where " + Filter;
		DataTable dtQuery = context.getDBManager().execQuery(sql);
		return dtQuery;
	}
	
	@FunctionSetValue
	private Long saveScheduledTask(DefaultContext context, ArrayList<Object> paramList) throws Throwable {
		// Saves the row at the table's current position and returns the Long from
		// SaveScheduledTask.
		DataTable dtScheduledTask = context.getDocument().get("BK_ScheduledTask");
		return ERPTaskScheduledExecutorService.SaveScheduledTask(context, dtScheduledTask, dtScheduledTask.getPos());
	}


}
