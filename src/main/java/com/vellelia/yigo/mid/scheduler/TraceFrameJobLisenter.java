/*
 * Quartz job listener that opens a fresh trace context with two new nano IDs before each job runs.
 * After the job finishes, it prints the recorded data and then clears both the data trace and the
 * context.
 */
package com.vellelia.yigo.mid.scheduler;

import com.vellelia.yes.common.trace.TraceTools;
import com.vellelia.yigo.common.trace.OverflowStrategy;
import com.vellelia.yigo.common.trace.TraceSystemManager;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;

public class TraceFrameJobLisenter implements JobListener {

	@Override
	public String getName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public void jobToBeExecuted(JobExecutionContext context) {
		TraceSystemManager.initializeTraceContext(TraceTools.createNanoId(), TraceTools.createNanoId(), "");
		TraceSystemManager.initializeDataTrace(30, OverflowStrategy.LOG_AND_DROP);
	}

	@Override
	public void jobExecutionVetoed(JobExecutionContext context) {
	}

	@Override
	public void jobWasExecuted(JobExecutionContext context, JobExecutionException jobException) {
		// jobException is not checked, so the trace is printed and cleared whether the job
		// succeeded or failed.
		TraceSystemManager.printDataRecord();
		// 清除数据
		TraceSystemManager.clearDataTrace();
		TraceSystemManager.clearTraceContext();
	}

}
