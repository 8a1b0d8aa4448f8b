/*
 * Holds shared string constants for background tasks: a startup setting key, method names, and the
 * names of tables and columns for task records, scheduled tasks, task details, results, running
 * threads and group queues. It also holds statement and macro names, period-type values and SQL
 * update statements for BK_ScheduledTask. ReInitERPTasks uses the setting key as a system property
 * name and reads BK_TaskRecord and BK_ScheduledTask rows through these column constants.
 */
package com.vellelia.yes.erp.backgroundtask;

public interface IBackGroundTask {

	//启动设置Key
	String cReInitERPTasks="reInitERPTasks";
	/**
	 * Method names kept as string constants, next to the startup key.
	 */
	String cMethod_getThreadPoolSize="getThreadPoolSize";
	String cMethod_StopTask="StopTask";
	String cMethod_RestartTask="RestartTask";
	
	
	
	//任务记录表
	String cBK_TaskRecord = "BK_TaskRecord";
	/**
	 * BK_TaskRecord columns read per row by ReInitERPTasks when it resubmits recorded tasks;
	 * TaskGroupID and Creator are read as Long.
	 */
	String cBK_TaskRecord_TaskPara = "TaskPara";
	String cBK_TaskRecord_RunClass = "RunClass";
	String cBK_TaskRecord_RunMethod = "RunMethod";
	String cBK_TaskRecord_TaskID = "TaskID";
	String cBK_TaskRecord_TaskDetail = "TaskDetail";
	String cBK_TaskRecord_TaskGroupID = "TaskGroupID";
	String cBK_TaskRecord_Creator = "Creator";
	String cBK_TaskRecord_TaskFormKey = "TaskFormKey";
	
	//定时任务声明
	String cBK_ScheduledTask = "BK_ScheduledTask";
	/**
	 * ScheduledTaskStatus and PeriodType filter the startup query in ReInitERPTasks, and
	 * TaskOperatorID selects whose environment is loaded for each row.
	 */
	String cScheduledTask_TaskID = "ScheduledTaskID";
	String cScheduledTask_TaskName= "TaskName";
	String cScheduledTask_Status = "ScheduledTaskStatus";
	String cScheduledTask_TaskFormula = "TaskFormula";
	
	/**
	 * Schedule columns, which both update statements below set in this same order, from PeriodType
	 * through Seconds.
	 */
	String cScheduledTask_PeriodType = "PeriodType";
	String cScheduledTask_Year = "Year";
	String cScheduledTask_Month = "Month";
	String cScheduledTask_DayOfWeek = "DayOfWeek";
	String cScheduledTask_DayOfMonth = "DayOfMonth";
	String cScheduledTask_Hour = "Hour";
	String cScheduledTask_Minutes = "Minutes";
	String cScheduledTask_Seconds = "Seconds";
	
	String cScheduledTask_OperatorID = "TaskOperatorID";
	
	/**
	 * Key column that both update_ScheduledTask statements use in their WHERE clause.
	 */
	String cOID = "OID";
	
	//语句声明
	String cGetScheduledTasks = "GetScheduledTasks";
	
	String cGetSelections = "Macro_GetSelections";
	String cDeleteScheduledTask = "DeleteScheduledTask";
		
	//-----------------------------------------
	String cSaveScheduledTask = "SaveScheduledTask";
	
	//ERPSheduledBizLockForm ，BizLockFormKey，BizLockFormUUID ，ERPClientID，YigoClientID，TaskID,TaskFormula,TaskOperatorID
	String cScheduledTask_Job_ERPBIZLOCKFORMKEY = "BizLockFormKey";
	/**
	 * Key names for scheduled job data, grouped under BizLockFormKey.
	 */
	String cScheduledTask_Job_ERPBIZLOCKFORMID = "BizLockFormUUID";
	String cScheduledTask_Job_ERPClientID = "ERPClientID";
	String cScheduledTask_Job_TaskOperatorID = "TaskOperatorID";
	String cScheduledTask_Job_YigoClientID = "YigoClientID ";
	String cScheduledTask_Job_Formula = "Formula";
	String cScheduledTask_Job_TaskID = "TaskID";
	
	String cRepeatCount = "RepeatCount";
	String cParameterFormula = "ParameterFormula";
	
	/**
	 * Accepted period-type values; rows of type "during" are skipped by the startup resave in
	 * ReInitERPTasks.
	 */
	String periodType_interval = "interval";
	String periodType_during = "during";
	String periodType_yearly = "yearly";
	String periodType_monthly = "monthly";
	String periodType_weekly = "weekly";
	String periodType_daily = "daily";
	String periodType_hourly = "hourly";
	String periodType_minutesly = "minutesly";
	
	//任务详情
	String cBK_TaskDetail = "BK_TaskDetail";
	/**
	 * Each block pairs a BK_ name with a DT_ name and lists that table's columns.
	 */
	String cDT_TaskDetail = "DT_TaskDetail";
	String cBK_TaskDetail_TaskID = "TaskID";
	String cBK_TaskDetail_TaskThread = "TaskThread";
	String cBK_TaskDetail_CreateTime = "CreateTime";
	String cBK_TaskDetail_TaskDetail = "TaskDetail";
	String cBK_TaskDetail_DealTime = "DealTime";
	String cBK_TaskDetail_TaskStatus = "TaskStatus";
	String cBK_TaskDetail_TaskGroupID = "TaskGroupID";
	//任务结果记录表
	String cBK_TaskResult = "BK_TaskResult";
	String cDT_TaskResult = "DT_TaskResult";
	String cBK_TaskResult_TaskID_R = "TaskID_R";
	String cBK_TaskResult_REndTime = "REndTime";
	String cBK_TaskResult_TaskDetail_R = "TaskDetail_R";
	String cBK_TaskResult_TaskStatus_R = "TaskStatus_R";
	String cBK_TaskResult_ErrorMassage = "ErrorMassage";
	//任务中正在执行的线程表
	String cBK_TaskThread = "BK_TaskThread";
	String cDT_TaskThread = "DT_TaskThread";
	String cBK_TaskThread_TaskGroupID_T = "TaskGroupID_T";
	String cBK_TaskThread_TaskThread_T = "TaskThread_T";

	//任务分组记录表
	String cBK_TaskGroupQueue = "BK_TaskGroupQueue";
	String cDT_TaskGroupQueue = "DT_TaskGroupQueue";
	/**
	 * Columns of the group queue table: the group ID and its queue size.
	 */
	String cBK_TaskGroupQueue_QTaskGroupID = "QTaskGroupID";
	String cBK_TaskGroupQueue_QueueSize = "QueueSize";
	
	//---------------------宏操作函数
	String cMacro_GetDays = "Macro_GetDays";
	/**
	 * Macro names kept alongside the statement names.
	 */
	String cMacro_GetHours = "Macro_GetHours";
	String cMacro_GetMinAndSec = "Macro_GetMinAndSec";
	
	//------------------------------------------------
	String update_ScheduledTask = "update BK_ScheduledTask set PeriodType=?,Year=?,Month=?,DayOfWeek=?,DayOfMonth=?,"
			+"Hour=?,Minutes=?,Seconds=?,TaskFormula=?,ScheduledTaskStatus=?,TaskOperatorID=?,NextRunTime=?,Modifier=?,"
			+"ModifyTime=?,TaskName=?,VERID=VERID+1 where OID=?";
			
	/**
	 * Takes the same 16 parameters in the same order as update_ScheduledTask, with OID last, but
	 * leaves VERID unchanged.
	 */
	String update_ScheduledTask1 = "update BK_ScheduledTask set PeriodType=?,Year=?,Month=?,DayOfWeek=?,DayOfMonth=?,"
			+"Hour=?,Minutes=?,Seconds=?,TaskFormula=?,ScheduledTaskStatus=?,TaskOperatorID=?,NextRunTime=?,Modifier=?,"
			+"ModifyTime=?,TaskName=? where OID=?";
	
	/**
	 * Takes four parameters, in order last run time, result, next run time and ScheduledTaskID; it
	 * matches rows by ScheduledTaskID rather than OID.
	 */
	String updateTask = "update BK_ScheduledTask set LastRunTime=?,RunResult=?,NextRunTime=? where ScheduledTaskID = ?";
	
}
