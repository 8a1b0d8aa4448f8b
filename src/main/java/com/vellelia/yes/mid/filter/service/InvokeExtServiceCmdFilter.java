/*
 * Filter for external service calls that builds InvokeExtServiceRights from the call arguments and
 * checks it against the context.
 */
package com.vellelia.yes.mid.filter.service;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.filter.InvokeExtServiceRights;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;

/**
 * 执行外挂式服务过滤器
 * 
 */
public class InvokeExtServiceCmdFilter implements IServiceProcessFactory, IServiceProcess<DefaultContext> {

	@Override
	public IServiceProcess<DefaultContext> getServiceProcess() {
		return this;
	}

	/**
	 * args must be a String, a Boolean, a Document and an ArrayList, in that order; a shorter
	 * array or other types throw before any check runs.
	 */
	@Override
	public void process(DefaultContext context, Object... args) throws Throwable {
		IServiceProcess.super.process(context ,args);
		InvokeExtServiceRights rights = new InvokeExtServiceRights((String)args[0], (Boolean)args[1] , (Document)args[2], (ArrayList<Object>)args[3]);
		rights.check(context);
	}
}
