/*
 * Handles a message by running the task flow step named in it. It reads "taskId" and "data" from
 * the JSON payload and runs them through a flow executor on a new context. It commits on success,
 * rolls back and rethrows on any failure, and closes the context in every case.
 */
package com.vellelia.yigo.taskflow.message;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.taskflow.executor.proxy.FlowExecutorProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.mq.listener.IMQListener;

import org.json.JSONObject;

public class TaskFlowMQListener implements IMQListener {
	
	public boolean onMessageReceived(String topic, String paraInfo) throws Throwable {
		JSONObject paraJson = new JSONObject(paraInfo);
		// org.json's get throws if "taskId" or "data" is absent, before any context exists.
		String taskId = TypeConvertor.toString(paraJson.get("taskId"));
		Object data = paraJson.get("data");
		DefaultContext context = null;
		try {
			LogSvr.getInstance().debug("message received taskId:" + String.valueOf(taskId));
			LogSvr.getInstance().debug("message received data:" + String.valueOf(data));
			context = ContextBuilder.create();
			FlowExecutorProxy exec = new FlowExecutorProxy();
			exec.exec(context, taskId, data);
			context.commit();
		} catch(Throwable e) {
			if(context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if(context != null) {
				context.close();
			}
		}
		return true;
	}
}
