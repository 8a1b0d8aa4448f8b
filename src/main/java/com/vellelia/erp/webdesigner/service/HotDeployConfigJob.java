/*
 * Scheduled job that, on each run, syncs this process's workflow and workflow-binding version
 * caches with the shared cache, so each cache's listener can react to changed keys.
 */
package com.vellelia.erp.webdesigner.service;

import com.vellelia.erp.webdesigner.service.start.DBMetaService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.schedule.DefaultScheduleJob;

import java.util.Map;

public class HotDeployConfigJob extends DefaultScheduleJob{

	@Override
	public void doJob(DefaultContext context, Map<String, Object> arguments) throws Throwable {
		DBMetaService.getWorkflowVesionCacheInstance().sync(context);
		DBMetaService.getWorkflowBindVesionCacheInstance().sync(context);
	}
}
