package com.vellelia.yigo.mid.schedule;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.ContextBuilder;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the server's scheduled jobs (Quartz): each run gets its own context and the job's data
 * map as parameters; preProcess then doJob run in one transaction, committed when both end
 * normally, rolled back otherwise.
 */
public abstract class DefaultScheduleJob implements Job {

	@Override
	public void execute(JobExecutionContext jobContext) throws JobExecutionException {
		Map<String, Object> params = new HashMap<String, Object>();
		// The merged map joins the job's and the trigger's data. It is copied, so the job cannot
		// change the scheduler's map.
		if (jobContext != null && jobContext.getMergedJobDataMap() != null) {
			params.putAll(jobContext.getMergedJobDataMap());
		}
		DefaultContext context = ContextBuilder.create();
		try {
			preProcess(context, params);
			doJob(context, params);
			context.commit();
		} catch (Throwable e) {
			try {
				context.rollback();
			} catch (Throwable e1) {
				// The rollback failure is attached to the job's error, which stays the one thrown.
				e.addSuppressed(e1);
			}
			// Quartz receives the failure as a JobExecutionException that does not ask for a
			// refire.
			throw new JobExecutionException(e);
		} finally {
			try {
				context.close();
			} catch (Throwable e) {
				// the run's result stands; a failed close only loses the connection
			}
		}
	}

	/**
	 * Runs before doJob in the same context (nothing by default).
	 */
	public void preProcess(DefaultContext context, Map<String, Object> params) throws Throwable {
	}

	public abstract void doJob(DefaultContext context, Map<String, Object> params) throws Throwable;
}
