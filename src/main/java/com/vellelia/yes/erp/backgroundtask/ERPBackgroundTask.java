/*
 * Background task that, when submitted, has the shared task service set up thread and queue state
 * for it and then places it in a queue.
 */
package com.vellelia.yes.erp.backgroundtask;

import com.vellelia.yes.mid.base.MidVE;

/**
 * 后台任务
 */
public class ERPBackgroundTask extends ERPTask {
	
	public ERPBackgroundTask(MidVE MidVE,Long TaskGroupID, Object TaskPara,String RunClass,String RunMethod,String TaskDetail,Long Creator,String TaskFormKey) throws Throwable{
		super(MidVE,TaskGroupID, TaskPara, RunClass, RunMethod, TaskDetail, Creator, TaskFormKey);		
	}

	/**
	 * Takes an explicit TaskID; RestartTask uses it to resubmit a recorded task under its stored
	 * ID.
	 */
	public ERPBackgroundTask(MidVE MidVE,Long TaskGroupID, String TaskID,Object TaskPara,String RunClass,String RunMethod,String TaskDetail,Long Creator,String TaskFormKey) throws Throwable{
		super(MidVE,TaskGroupID, TaskID, TaskPara, RunClass, RunMethod, TaskDetail, Creator, TaskFormKey);		
	}
	/**
	 * Both steps go through the same service instance, with initialisation before the task is
	 * queued.
	 */
	@Override
	public void SubmitTask() {
		
		// 初始化线程、队列信息
		this.getERPTaskService().InitThread(this);

		// 将任务放到对应的队列中，等待执行
		this.getERPTaskService().putTaskInQueue(this);
	}
}
