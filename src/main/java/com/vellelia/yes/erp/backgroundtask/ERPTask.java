package com.vellelia.yes.erp.backgroundtask;

import com.vellelia.yes.mid.base.MidVE;

import java.sql.Timestamp;
import java.util.Date;
import java.util.UUID;

/**
 * Base for a background task: holds the call target (class and method names), its parameter and
 * the record fields mirrored into BK_TaskRecord, and forwards lifecycle calls to its own
 * ERPTaskExecutorService.
 */
public abstract class ERPTask implements ERPTaskInterface {
	
	private final MidVE ve;
	private final String taskID;
	private String taskDetail;
	private final Object parameter;
	private final String javaClass;
	private final String javaMethod;
	private final ERPTaskExecutorService erpTaskService;
	private final Long userID;
	private Long taskGroupID;
	private String taskThread;
	/**
	 * Set when the object is built, not when it is queued or run; insertTaskRecord writes this
	 * value as CreateTime.
	 */
	private Date createTime = new Date();
	private Date dealTime;
	private Timestamp endTime;
	/**
	 * Status codes used by the executor: 0 waiting, 1 dealing, 9 finished, -1 stopped.
	 */
	private int taskStatus;
	private String errorMassage;
	private String taskFormKey;
	

	/**
	 * Create new ERPTask with a generated task ID
	 * @param ve
	 * @param taskGroupID
	 * @param parameter
	 * @param className
	 * @param methodName
	 * @param description
	 * @param userID
	 * @param taskFormKey
	 * @throws Throwable
	 */
	public ERPTask(MidVE ve, Long taskGroupID, Object parameter, String className, String methodName, String description, Long userID,String taskFormKey) throws Throwable {
		this.parameter = parameter;
		this.javaClass = className;
		this.javaMethod = methodName;
		// A fresh random UUID per task; the task map and the record row are both keyed by this
		// string.
		this.taskID = UUID.randomUUID().toString();
		this.taskStatus = 0;
		this.taskDetail = description;
		// Each task builds its own executor service, but the service's context and maps are
		// static, so only the first task's MidVE sets up the shared context.
		this.erpTaskService = new ERPTaskExecutorService(ve);
		this.ve = ve;
		this.taskGroupID = taskGroupID;
		this.userID = userID;
		this.taskFormKey = taskFormKey;
	}
	
	/**
	 * Create ERPTask with a given task ID
	 * @param ve
	 * @param taskGroupID
	 * @param taskID
	 * @param parameter
	 * @param className
	 * @param methodName
	 * @param description
	 * @param userID
	 * @param taskFormKey
	 * @throws Throwable
	 */
	public ERPTask(MidVE ve, Long taskGroupID, String taskID, Object parameter, String className, String methodName, String description, Long userID,String taskFormKey) throws Throwable {
		this.parameter = parameter;
		this.javaClass = className;
		this.javaMethod = methodName;
		this.taskID = taskID;
		this.taskStatus = 0;
		this.taskDetail = description;
		// Same setup as the other constructor except the ID is supplied, so a re-run keeps its
		// existing record row.
		this.erpTaskService = new ERPTaskExecutorService(ve);
		this.ve = ve;
		this.taskGroupID = taskGroupID;
		this.userID = userID;
		this.taskFormKey = taskFormKey;
	}
	
	
	/**
	 * isNew true inserts a record row; false only resets the status of an existing row with the
	 * same task ID.
	 */
	public void InitTask(boolean isNew) {
		erpTaskService.InitTask(this, isNew);
	}
	
	public void StartTask() {
		erpTaskService.StartTask(this);
	}
	
	/**
	 * Interrupts the thread whose name matches taskThread and then marks the task as stopped with
	 * status -1.
	 */
	public void StopTask() {
		erpTaskService.StopTask(this);
	}
	
	public void FinishTask() {
		erpTaskService.FinishTask(this);
	}
	

	/**
	 * @return the taskDetail
	 */
	public String getTaskDetail() {
		return taskDetail;
	}

	/**
	 * @param taskDetail the taskDetail to set
	 */
	public void setTaskDetail(String taskDetail) {
		this.taskDetail = taskDetail;
	}

	/**
	 * @return the taskThread
	 */
	public String getTaskThread() {
		return taskThread;
	}

	/**
	 * @param taskThread the taskThread to set
	 */
	public void setTaskThread(String taskThread) {
		this.taskThread = taskThread;
	}

	/**
	 * @return the createTime
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(Date createTime) {
		// Exposed so a task reloaded from its record can keep its original creation time.
		this.createTime = createTime;
	}

	/**
	 * @return the dealTime
	 */
	public Date getDealTime() {
		return dealTime;
	}

	/**
	 * @param dealTime the dealTime to set
	 */
	public void setDealTime(Date dealTime) {
		this.dealTime = dealTime;
	}

	
	
	
	

	/**
	 * @return the endTime
	 */
	public Timestamp getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime the endTime to set
	 */
	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return the taskStatus
	 */
	public int getTaskStatus() {
		return taskStatus;
	}

	/**
	 * @param taskStatus the taskStatus to set
	 */
	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	/**
	 * @return the errorMassage
	 */
	public String getErrorMassage() {
		return errorMassage;
	}

	/**
	 * @param errorMassage the errorMassage to set
	 */
	public void setErrorMassage(String errorMassage) {
		this.errorMassage = errorMassage;
	}

	/**
	 * Not described in the class; insertTaskRecord stores this value in the TaskFormKey column.
	 */
	public String getTaskFormKey() {
		return taskFormKey;
	}

	public void setTaskFormKey(String taskFormKey) {
		this.taskFormKey = taskFormKey;
	}

	/**
	 * @return the ve
	 */
	public MidVE getVe() {
		return ve;
	}

	/**
	 * @return the taskID
	 */
	public String getTaskID() {
		return taskID;
	}

	/**
	 * @return the parameter
	 */
	public Object getParameter() {
		return parameter;
	}

	/**
	 * @return the javaClass
	 */
	public String getJavaClass() {
		return javaClass;
	}

	/**
	 * @return the javaMethod
	 */
	public String getJavaMethod() {
		return javaMethod;
	}

	/**
	 * @return the ERPTaskService
	 */
	public ERPTaskExecutorService getERPTaskService() {
		return erpTaskService;
	}

	/**
	 * @return the taskGroupID
	 */
	public Long getTaskGroupID() {
		return taskGroupID;
	}

	/**
	 * @param taskGroupID the taskGroupID to set
	 */
	public void setTaskGroupID(Long taskGroupID) {
		this.taskGroupID = taskGroupID;
	}

	/**
	 * @return the userID
	 */
	public Long getUserID() {
		return userID;
	}
}
