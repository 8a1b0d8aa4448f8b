/*
 * Acts as both the service-process factory and the process itself. When run, it first calls the
 * interface's default process, then builds an InvokeExtService2Rights check from the first four
 * arguments and runs it against the context.
 */
package com.vellelia.yes.mid.filter.service;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.filter.InvokeExtService2Rights;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;
import com.vellelia.yigo.struct.document.Document;

import java.util.Map;

/**
 * 执行外挂式服务2过滤器
 * 
 */
public class InvokeExtService2CmdFilter implements IServiceProcessFactory, IServiceProcess<DefaultContext> {

	@Override
	public IServiceProcess<DefaultContext> getServiceProcess() {
		// The class has no fields, so handing out this one instance is shared by every caller.
		return this;
	}

	@Override
	public void process(DefaultContext context, Object... args) throws Throwable {
		// The inherited default runs first, before the rights object is built.
		IServiceProcess.super.process(context ,args);
		// The casts are unchecked, so a missing or wrongly typed argument throws before the rights
		// check.
		InvokeExtService2Rights rights = new InvokeExtService2Rights((String)args[0], (Boolean)args[1] , (Document)args[2], (Map<String, Object>)args[3]);
		rights.check(context);
	}
}
