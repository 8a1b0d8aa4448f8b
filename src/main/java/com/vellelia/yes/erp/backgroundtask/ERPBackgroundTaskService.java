/*
 * Extension command through which a client inspects and controls background tasks. doCmd
 * dispatches on the first parameter. One command fills a document table from
 * ERPTaskExecutorService's static task, result, thread and queue maps. Another stops a task by ID.
 * A third rebuilds a task from its BK_TaskRecord row and submits it again. Unknown commands and
 * unknown table names return null.
 */
package com.vellelia.yes.erp.backgroundtask;

import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IExtService;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * 后台中，服务运行方法
 */
public class ERPBackgroundTaskService implements IBackGroundTask,IExtService {

	@Override
	public Object doCmd(DefaultContext context, ArrayList<Object> paramList) throws Throwable {
		// The command name must be at index 0 and is matched without regard to case.
		String cmd = paramList.get(0).toString();
		if (cmd.equalsIgnoreCase("getThreadPoolSize"))
			return getThreadPoolSize(context, paramList);
		
		// Stop and restart work only through side effects, so doCmd returns null for them.
		if (cmd.equalsIgnoreCase("StopTask"))
			StopTask(context, paramList);
		else if (cmd.equalsIgnoreCase("RestartTask"))
			RestartTask(context, paramList);
		return null;
	}

	// 获取任务池、队列、结果、任务详情
	public DataTable getThreadPoolSize(DefaultContext context, ArrayList<Object> paramList) throws Throwable {

		// 运行类型
		String RunType = paramList.get(1).toString();

		Document document = context.getDocument();
		DataTable dtTaskDetail = document.get("BK_TaskDetail");
		DataTable dtTaskResult = document.get("BK_TaskResult");
		DataTable dtTaskThread = document.get("BK_TaskThread");
		DataTable dtTaskGroupQueue = document.get("BK_TaskGroupQueue");

		// All four tables are cleared on every call, though only the one named by RunType is
		// refilled, so the other three are left empty in the caller's document.
		dtTaskDetail.clear();
		dtTaskResult.clear();
		dtTaskThread.clear();
		dtTaskGroupQueue.clear();

		int Pos = 0;

		// One row per live task, inserted at positions 0, 1, 2 in map iteration order, then sorted
		// on CreateTime with flag true.
		if (RunType.equalsIgnoreCase("DT_TaskDetail")) {
			ConcurrentHashMap<String, ERPTask> taskMap = ERPTaskExecutorService.getTaskMap();
			if (taskMap.size() > 0) {
				Pos = 0;

				for (Object key : taskMap.keySet()) {
					ERPTask task = taskMap.get((String) key);
					dtTaskDetail.insert(Pos);
					dtTaskDetail.setString(Pos, "TaskID", task.getTaskID());
					dtTaskDetail.setString(Pos, "TaskThread", task.getTaskThread());
					dtTaskDetail.setDateTime(Pos, "CreateTime", task.getCreateTime());
					dtTaskDetail.setString(Pos, "TaskDetail", task.getTaskDetail());
					dtTaskDetail.setDateTime(Pos, "DealTime", task.getDealTime());
					dtTaskDetail.setInt(Pos, "TaskStatus", task.getTaskStatus());
					dtTaskDetail.setLong(Pos, "TaskGroupID", task.getTaskGroupID());

					Pos++;
				}
			}

			dtTaskDetail.setSort("CreateTime", true);
			dtTaskDetail.sort();
			return dtTaskDetail;
		} else if (RunType.equalsIgnoreCase("DT_TaskResult")) {
			ConcurrentHashMap<String, ERPTask> resultMap = ERPTaskExecutorService.getResultMap();
			if (resultMap.size() > 0) {
				Pos = 0;

				// append returns the index of the new row, so Pos is reassigned for each task
				// instead of being counted as in the other branches. The rows are then sorted on
				// REndTime with flag false.
				for (ERPTask task : resultMap.values()) {
					Pos = dtTaskResult.append();

					dtTaskResult.setString(Pos, "TaskID_R", task.getTaskID());
					dtTaskResult.setDateTime(Pos, "REndTime", task.getEndTime());
					dtTaskResult.setString(Pos, "TaskDetail_R", task.getTaskDetail());
					dtTaskResult.setInt(Pos, "TaskStatus_R", task.getTaskStatus());
					dtTaskResult.setString(Pos, "ErrorMassage", task.getErrorMassage());
				}
			}

			dtTaskResult.setSort("REndTime", false);
			dtTaskResult.sort();
			return dtTaskResult;
		} else if (RunType.equalsIgnoreCase("DT_TaskThread")) {

			ConcurrentHashMap<Long, List<String>> threadMap = ERPTaskExecutorService.getThreadMap();
			if (threadMap.size() > 0) {
				Pos = 0;

				// Writes one row per thread name per group. For example, group 5 with two threads
				// gives two rows, both with TaskGroupID_T 5.
				for (Long keyGroup : threadMap.keySet()) {
					List<String> taskThreadList = threadMap.get(keyGroup);
					for (String Thread : taskThreadList) {
						dtTaskThread.insert(Pos);
						dtTaskThread.setLong(Pos, "TaskGroupID_T", keyGroup);
						dtTaskThread.setString(Pos, "TaskThread_T", Thread);
						Pos++;
					}

				}
			}
			return dtTaskThread;
		} else if (RunType.equalsIgnoreCase("DT_TaskGroupQueue")) {

			ConcurrentHashMap<Long, LinkedBlockingQueue<ERPTask>> queueMap = ERPTaskExecutorService.getQueueMap();
			if (queueMap.size() > 0) {
				Pos = 0;

				for (Long keyGroup : queueMap.keySet()) {
					LinkedBlockingQueue<ERPTask> taskQueue = queueMap.get(keyGroup);
					// Writes one row per group, holding the number of tasks waiting in that
					// group's queue when it is read.
					dtTaskGroupQueue.insert(Pos);
					dtTaskGroupQueue.setLong(Pos, "QTaskGroupID", keyGroup);
					dtTaskGroupQueue.setInt(Pos, "QueueSize", taskQueue.size());

					Pos++;
				}

			}
			return dtTaskGroupQueue;
		}

		return null;
	}

	@FunctionSetValue
	public void StopTask(DefaultContext context, ArrayList<Object> paramList) throws Throwable {
		// Parameter 1 is the task ID string, passed unchanged to a new executor service built on
		// the caller's VE.
		String taskIDStr = paramList.get(1).toString();
		MidVE ve = context.getVE();
		ERPTaskExecutorService taskExecutorService = new ERPTaskExecutorService(ve);
		taskExecutorService.StopTask(taskIDStr);
	}

	@FunctionSetValue
	public void RestartTask(DefaultContext context, ArrayList<Object> paramList) throws Throwable {

		// Parameter 1 is the OID of a BK_TaskRecord row. Long.valueOf throws NumberFormatException
		// when it is not numeric.
		Long OID = Long.valueOf(paramList.get(1).toString());

		String sql = "select * from BK_TaskRecord where OID = " + OID;
		DataTable dtBK = context.getDBManager().execQuery(sql);

		String TaskPara = dtBK.getString("TaskPara");
		// TaskPara must hold JSON object text, otherwise the JSONObject constructor throws. The
		// restarted task receives the parsed JSONObject as its parameter.
		JSONObject jsPara = new JSONObject(TaskPara);
		String RunClass = dtBK.getString("RunClass");
		String RunMethod = dtBK.getString("RunMethod");
		String TaskID = dtBK.getString("TaskID");
		String TaskDetail = dtBK.getString("TaskDetail");
		Long TaskGroupID = dtBK.getLong("TaskGroupID");
		MidVE ve = context.getVE();
		Long creator = dtBK.getLong("Creator");
		String TaskFormKey = dtBK.getString("TaskFormKey");

		// 创建任务并提交执行
		ERPBackgroundTask task = new ERPBackgroundTask(ve, TaskGroupID, TaskID, jsPara, RunClass, RunMethod,
				TaskDetail, creator, TaskFormKey);
		// InitTask(false) runs before SubmitTask, and the TaskID stored in the record is reused.
		task.InitTask(false);
		task.SubmitTask();
	}
}
