/*
 * Keeps one lazily created instance that runs a given work item service against a BPM context and
 * returns the work item ID the service reports.
 */
package com.vellelia.yes.bpm.workitem;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.workitem.service.WorkitemService;

/**
 * 工作项服务中心
 *  此中心不保存数据，只把命令交给具体的工作项服务执行
 *
 */
public class WorkItemServiceCore { 
	
	private WorkItemServiceCore() {
		
	}
	
	private static WorkItemServiceCore INSTANCE = null;

	public static WorkItemServiceCore getInstance() {
		// The first call creates the instance, and later calls return that same object.
		if (INSTANCE == null) {
			INSTANCE = new WorkItemServiceCore();
		}
		return INSTANCE;
	}
	
	/**
	 * 执行工作项服务，返回其工作项ID
	 */
	public Long updateWorkitem(BPMContext context, WorkitemService service) throws Throwable {
		service.action(context);
		// This is read only after action returns, so any ID the service set while acting is
		// included.
		return service.getWorkitemID();
	}
	
}
