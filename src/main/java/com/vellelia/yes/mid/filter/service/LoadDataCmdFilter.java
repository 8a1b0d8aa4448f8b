/*
 * Deprecated filter that runs the default processing and then checks load rights on the context's
 * data object key.
 */
package com.vellelia.yes.mid.filter.service;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.filter.LoadDataRights;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;

/**
 * 加载业务对象数据命令过滤器
 */
@Deprecated
public class LoadDataCmdFilter implements IServiceProcessFactory, IServiceProcess<DefaultContext> {

	@Override
	public IServiceProcess<DefaultContext> getServiceProcess() {
		return this;
	}

	@Override
	public void process(DefaultContext context) throws Throwable {
		IServiceProcess.super.process(context);
		LoadDataRights rights = new LoadDataRights(context.getDataObject().getKey());
		rights.check(context);
	}
}
