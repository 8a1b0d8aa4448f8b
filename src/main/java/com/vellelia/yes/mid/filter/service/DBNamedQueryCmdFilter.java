/*
 * Filter for named queries that builds DBNamedQueryRights from the call arguments and checks it
 * against the context.
 */
package com.vellelia.yes.mid.filter.service;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.filter.DBNamedQueryRights;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;

import java.util.List;

/**
 * 执行非业务对象命名SQL权限过滤器
 * 
 */
public class DBNamedQueryCmdFilter implements IServiceProcessFactory, IServiceProcess<DefaultContext> {
	@Override
	public IServiceProcess<DefaultContext> getServiceProcess() {
		return this;
	}

	/**
	 * args must hold two strings and then a List, in that order; fewer elements or other types
	 * throw before any check runs.
	 */
	@Override
	public void process(DefaultContext context, Object... args) throws Throwable {
		IServiceProcess.super.process(context ,args);
		DBNamedQueryRights rights = new DBNamedQueryRights((String)args[0], (String)args[1], (List<Object>)args[2]);
		rights.check(context);
	}
}
