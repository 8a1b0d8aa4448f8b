/*
 * Runs ERP background tasks and records their lifecycle in the BK_TaskRecord table. All instances
 * share one set of static state: a RichDocumentContext built from the first MidVE seen, a
 * pending-task queue per task group, a per-group list of worker names, a map of live tasks by ID,
 * a small map of recently ended tasks, and a cached thread pool. A task is registered and inserted
 * by InitTask, queued, picked up by worker threads submitted through InitThread, then moved
 * through StartTask to FinishTask, or to StopTask/endTask. Each status change is written to the
 * database in its own committed statement via Update.
 */
package com.vellelia.yes.erp.backgroundtask;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ERPTaskExecutorService {
	
	private static final Logger logger = LoggerFactory.getLogger(ERPTaskExecutorService.class);
	
	/**
	 * Shared context used for every database write and thread start; it is built once, so MidVE
	 * values passed to later constructors do not change it.
	 */
	private static RichDocumentContext _context;

	/**
	 * Pending tasks per task group ID, filled by putTaskInQueue and checked by endTask to decide
	 * whether another worker is needed.
	 */
	private static ConcurrentHashMap<Long, LinkedBlockingQueue<ERPTask>> queueMap;
	
	private static ConcurrentHashMap<Long, List<String>> threadMap;
	
	/**
	 * Tasks that are initialized but not yet finished or ended, keyed by task ID; the ID-based
	 * StartTask/StopTask/FinishTask and the static setters resolve tasks here.
	 */
	private static ConcurrentHashMap<String, ERPTask> taskMap;
	
	/**
	 * Tasks that have finished or ended, capped at five entries by FinishTask and endTask.
	 */
	private static ConcurrentHashMap<String, ERPTask> resultMap;
	
	private static ExecutorService executorService;
	
	public ERPTaskExecutorService(MidVE ve) throws Throwable {
		// Only the first construction builds the shared context, wrapping a DefaultContext for the
		// given MidVE twice in RichDocumentContext.
		if (_context == null) {
			DefaultContext tempContext = new DefaultContext(ve);
			RichDocumentContext _tempContext = new RichDocumentContext(tempContext, false);
			_context = new RichDocumentContext(_tempContext);
		}
	}
	
	public static ConcurrentHashMap<Long, LinkedBlockingQueue<ERPTask>> getQueueMap() {
		if (queueMap == null) {
			queueMap = new ConcurrentHashMap<Long, LinkedBlockingQueue<ERPTask>>(new LinkedHashMap<Long, LinkedBlockingQueue<ERPTask>>());
		}
		
		return queueMap;
	}
	
	public static ConcurrentHashMap<Long, List<String>> getThreadMap() {
		if (threadMap == null) {
			threadMap = new ConcurrentHashMap<Long, List<String>>(new LinkedHashMap<Long, List<String>>());
		}
		
		return threadMap;
	}
	
	public static ConcurrentHashMap<String, ERPTask> getTaskMap() {
		if (taskMap == null) {
			taskMap = new ConcurrentHashMap<String, ERPTask>(new LinkedHashMap<String, ERPTask>());
		}
		
		return taskMap;
	}
	
	public static ConcurrentHashMap<String, ERPTask> getResultMap() {
		if (resultMap == null) {
			resultMap = new ConcurrentHashMap<String, ERPTask>(new LinkedHashMap<String, ERPTask>());
		}
		
		return resultMap;
	}
	
	public static ExecutorService getExecutorService() {
		// A pool that has been shut down is replaced with a fresh cached pool instead of being
		// returned.
		if (executorService == null || executorService.isShutdown() == true) {
			executorService = Executors.newCachedThreadPool();
		}
		
		return executorService;
	}
	
	/**
	 * Put task in queue
	 * @param erpTask
	 */
	public void putTaskInQueue(ERPTask erpTask) {
		ConcurrentHashMap<Long, LinkedBlockingQueue<ERPTask>> queueMap = getQueueMap();
		
		Long groupID = erpTask.getTaskGroupID();
		// A group seen for the first time gets a new unbounded queue holding this task; otherwise
		// the task is appended to the existing queue.
		if (queueMap.containsKey(groupID)) {
			queueMap.get(groupID).offer(erpTask);
		} else {
			LinkedBlockingQueue<ERPTask> queue = new LinkedBlockingQueue<ERPTask>();
			queue.offer(erpTask);
			queueMap.put(groupID, queue);
		}
	}
	
	/**
	 * start a worker thread for the task's group if the group's thread size allows it
	 * @param erpTask
	 */
	public void InitThread(ERPTask erpTask) {
		ConcurrentHashMap<Long, List<String>> threadMap = getThreadMap();
		
		Long groupID = erpTask.getTaskGroupID();
		
		MidVE _ve = _context.getVE();
		
		try {
			// For a known group, a worker is submitted only while the group's ThreadSize from
			// BK_TaskGroup exceeds the size of its list; with ThreadSize 3 and two entries listed,
			// one more worker starts, while with three listed none does.
			if (threadMap.containsKey(groupID) == true) {
				List<String> threadList = threadMap.get(groupID);
				if (getThreadSize(_context, groupID) > threadList.size()) {
					ERPTaskThread thread = new ERPTaskThread(_ve, this, groupID);
					ExecutorService exec = getExecutorService();
					exec.submit(thread);
					
				}
			} else {
				// The first time a group appears, an empty synchronized list is registered and one
				// worker is submitted without consulting ThreadSize.
				threadMap.put(groupID, Collections.synchronizedList(new LinkedList<String>()));
				
				ERPTaskThread thread = new ERPTaskThread(_ve, this, groupID);
				ExecutorService exec = getExecutorService();
				exec.submit(thread);
			}
		} catch (Throwable e) {
			// Failures, including the ThreadSize query, are logged and not rethrown, so the caller
			// gets no worker and no error.
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * register the task and insert or reset its record
	 * @param erpTask
	 * @param isNew
	 * @return
	 */
	public ERPTask InitTask(ERPTask erpTask, boolean isNew) {
		try {
			// The task is put in the live map before the database write, so it stays registered
			// even if the insert or reset fails and is only logged.
			ERPTaskExecutorService.getTaskMap().put(erpTask.getTaskID(), erpTask);
			
			// New tasks get a fresh BK_TaskRecord row; existing ones only have their status set
			// back to 0.
			if (isNew) {
				insertTaskRecord(erpTask);
			} else {
				resetTaskStatus(erpTask);
			}
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
		
		return erpTask;
	}
	
	public void StartTask(String taskID) {
		ConcurrentHashMap<String, ERPTask> taskMap = getTaskMap();
		StartTask(taskMap.get(taskID));
	}
	
	/**
	 * start->dealing
	 */
	public void StartTask(ERPTask erpTask) {
		logger.info("开启任务" + erpTask.getTaskID());
		Timestamp dealTime = new Timestamp(System.currentTimeMillis());
		// Records the name of the thread calling StartTask; StopTask later finds the thread to
		// interrupt by this name.
		erpTask.setTaskThread(Thread.currentThread().getName());
		erpTask.setDealTime(dealTime);
		// Status 1 marks the task as being dealt with; the same value, the deal time and the
		// current detail are written to the record.
		erpTask.setTaskStatus(1);
		
		try {
			String sql = "update BK_TaskRecord set TaskStatus = ?, DealTime = ?, TaskDetail= ? where TaskID = ?";
			Object[] para = {1, dealTime, erpTask.getTaskDetail(), erpTask.getTaskID()};
			this.Update(_context, sql, para);
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	public void FinishTask(String taskID) {
		ConcurrentHashMap<String, ERPTask> taskMap = getTaskMap();
		FinishTask(taskMap.get(taskID));
	}
	
	/**
	 * dealing->finish
	 * @param task
	 */
	public void FinishTask(ERPTask task) {
		logger.info("完成任务" + task.getTaskID());
		Timestamp dealTime = new Timestamp(System.currentTimeMillis());
		task.setEndTime(dealTime);
		// Status 9 marks normal completion; the error message, if any was set, is stored in the
		// Remark column.
		task.setTaskStatus(9);
		
		try {
			String sql = "update BK_TaskRecord set TaskStatus = ?, EndTime = ?, TaskDetail= ?, Remark = ? where TaskID = ?";
			Object[] para = {9, dealTime, task.getTaskDetail(), task.getErrorMassage(), task.getTaskID()};
			this.Update(_context, sql, para);
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
		
		
		// Keeps at most five ended tasks: when five are held, the entry the map's iteration yields
		// first is removed before this one is added.
		if (getResultMap().size() == 5) {
			Map.Entry<String, ERPTask> entry = getResultMap().entrySet().iterator().next();
			getResultMap().remove(entry.getKey());
		}
		getResultMap().put(task.getTaskID(), task);
		// Removing the task from the live map means later ID lookups and the static setters no
		// longer find it.
		getTaskMap().remove(task.getTaskID());
	}
	
	public void StopTask(String taskID) {
		ConcurrentHashMap<String, ERPTask> taskMap = getTaskMap();
		StopTask(taskMap.get(taskID));
	}
	
	/**
	 * interrupt thread and stopped->error
	 * @param erpTask
	 */
	public void StopTask(ERPTask erpTask) {
		// Scans every live JVM thread and interrupts only the first whose name matches the task's
		// recorded thread name, ignoring case; a task that never started has no recorded name to
		// match.
		List<Thread> allThreads = Thread.getAllStackTraces().keySet().stream().collect(Collectors.toList());
		for (Thread vthread : allThreads) {
			if (vthread.getName().equalsIgnoreCase(erpTask.getTaskThread())) {
				vthread.interrupt();
				break;
			}
		}
		
		endTask(erpTask);
		
	}
	
	public void endTask(ERPTask erpTask) {
		
		erpTask.setEndTime(new Timestamp(System.currentTimeMillis()));
		// Status -1 marks a stopped or failed task, as opposed to 9 for normal completion.
		erpTask.setTaskStatus(-1);
		
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		try {
			String remark = erpTask.getErrorMassage();
			String sql = "update BK_TaskRecord set TaskStatus = ?, EndTime = ?, TaskDetail= ?, Remark = ? where TaskID = ?";
			Object[] para = {-1, timestamp, erpTask.getTaskDetail(), remark, erpTask.getTaskID()};
			this.Update(_context, sql, para);
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
		
		
		if (getResultMap().size() == 5) {
			Map.Entry<String, ERPTask> entry = getResultMap().entrySet().iterator().next();
			getResultMap().remove(entry.getKey());
		}
		getResultMap().put(erpTask.getTaskID(), erpTask);
		getTaskMap().remove(erpTask.getTaskID());
		
		// When tasks are still waiting in this task's group queue, InitThread is asked for another
		// worker so the queue keeps draining after this task ends.
		if (getQueueMap().get(erpTask.getTaskGroupID()).isEmpty() == false) {
			InitThread(erpTask);
		}
	}

	
	/**
	 * insert into db background task
	 * @param erpTask
	 * @throws Throwable
	 */
	private void insertTaskRecord(ERPTask erpTask) throws Throwable {
		// The same new OID fills both the OID and SOID columns of the record.
		Long newOID = _context.applyNewOID();
		Timestamp createTime = new Timestamp(erpTask.getCreateTime().getTime());
		
		String sql = "insert into BK_TaskRecord(OID,SOID,TaskPara,TaskStatus,TaskID,RunClass,RunMethod,Remark,ClientID,CreateTime,TaskDetail,Creator,TaskGroupID,TaskFormKey) "
				+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		
		Object[] para = {newOID, newOID, this.parameterText(erpTask.getParameter()),
				0, erpTask.getTaskID(), erpTask.getJavaClass(), erpTask.getJavaMethod(), erpTask.getErrorMassage(),
				_context.getClientID(), createTime, erpTask.getTaskDetail(), erpTask.getUserID(), erpTask.getTaskGroupID(), erpTask.getTaskFormKey()};
	
		this.Update(_context, sql, para);
	}
	
	private Object parameterText(Object object1) {
		// StringHashMap parameters are stored as an empty string; any other parameter is stored
		// via its toString.
		if (object1 instanceof StringHashMap) {
			return "";
		} else {
			return object1.toString();
		}
	}
	
	/**
	 * reset task status
	 * @param erpTask : taskid
	 * @throws Throwable
	 */
	private void resetTaskStatus(ERPTask erpTask) throws Throwable {
		// Only the status column goes back to 0; deal time, end time and remark keep their earlier
		// values.
		String taskID = erpTask.getTaskID();		
		String sql = "update BK_TaskRecord set TaskStatus = ? where TaskID = ?";
		Object[] para = {0, taskID};	
		this.Update(_context, sql, para);
	}
	
	/**
	 * Works only for tasks still held in the live map, i.e. initialized and not yet finished or
	 * ended.
	 */
	public static void setTaskDetail(String taskID,String taskDetail) {
		ERPTask ERPTask = ERPTaskExecutorService.getTaskMap().get(taskID);
		ERPTask.setTaskDetail(taskDetail);
	}
	
	public static void setErrorMassage(String taskID,String message) {
		ERPTask ERPTask = ERPTaskExecutorService.getTaskMap().get(taskID);
		ERPTask.setErrorMassage(message);
	}
	
	public static String AddBackgroundTask(DefaultContext rootContext, String clsName, String mtdName, String description, Object parameter, Long userID) throws Throwable {
		String taskID = null;
		DefaultContext newContext = null;
		try {
			newContext = new DefaultContext(rootContext.getVE());
    		// Tasks added this way always go to the task group whose Code is DEFAULT; if no such
    		// group row exists, no task is created and null is returned.
    		String selectSql = "SELECT * FROM BK_TaskGroup WHERE Code = 'DEFAULT'";
    		DataTable dataTable = newContext.getDBManager().execQuery(selectSql);
    		if (dataTable != null && dataTable.size() > 0) {
    			Long taskGroupID = dataTable.getLong("OID");
    			taskID = AddBackgroundTask(rootContext.getVE(), taskGroupID, clsName, mtdName, description, parameter, userID, rootContext.getFormKey());
    		}
    		// Only the lookup context is committed and closed here; the task record is written by
    		// Update through the shared context in its own transaction.
    		newContext.commit();
		} catch(Throwable e) {
			logger.error(e.getMessage(), e);
			throw e;
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}

		return taskID;
	}
	
	public static String AddBackgroundTask(MidVE ve, Long taskGroupID, String clsName, String mtdName, String description
			, Object parameter, Long userID, String taskFormKey) throws Throwable {
		// Builds the concrete task, inserts its record with status 0 through InitTask(true), then
		// hands it to SubmitTask, and returns its generated UUID.
		ERPTask ERPTask = new ERPBackgroundTask(ve, taskGroupID, parameter, clsName, mtdName, description, userID, taskFormKey);
		ERPTask.InitTask(true);
		ERPTask.SubmitTask();
		return ERPTask.getTaskID();
	}
	
	/**
	 * Each call opens its own DB manager, commits right after the single statement, rolls back and
	 * rethrows on failure, and always closes, so status writes never join the caller's
	 * transaction.
	 */
	public void Update(DefaultContext context, String sql, Object[] para) throws Throwable {
		IDBManager dbManager = null;
		try {
			dbManager = context.newDBManager();
			dbManager.execPrepareUpdate(sql, para);
			dbManager.commit();
		} catch (Throwable e) {
			if (dbManager != null) {
				dbManager.rollback();
			}	
			throw e;
		} finally {
			if (dbManager != null) {
				dbManager.close();
			}	
		}
	}
	
	public int getThreadSize(DefaultContext context, Long TaskGroupID) throws Throwable {
		IDBManager dbManager = null;
		int rows = 0;
		try {
			dbManager = context.newDBManager();
			DataTable table = dbManager.execPrepareQuery("select ThreadSize from BK_TaskGroup where OID = ?"
					, new Object[] {TaskGroupID});
			// Reads ThreadSize from the first row of the result as the group's worker limit.
			rows = table.getInt("ThreadSize");
			return rows;
		} catch (Throwable e) {
			if (dbManager != null) {
				dbManager.rollback();
			}	
			throw e;
		} finally {
			if (dbManager != null) {
				dbManager.close();
			}		
		}
	}
	
}
