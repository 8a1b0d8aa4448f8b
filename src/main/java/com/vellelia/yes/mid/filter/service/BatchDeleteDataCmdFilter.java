/*
 * Before a delete, runs the default service processing and then checks delete rights against the
 * context's data object key.
 */
package com.vellelia.yes.mid.filter.service;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.filter.DeleteDataRights;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;

/**
 * 删除业务对象数据命令过滤器
 *
 */
@Deprecated
public class BatchDeleteDataCmdFilter implements IServiceProcessFactory, IServiceProcess<DefaultContext> {

	/**
	 * Returns itself, so every caller shares this single stateless instance.
	 */
	@Override
	public IServiceProcess<DefaultContext> getServiceProcess() {
		return this;
	}

	@Override
	public void process(DefaultContext context) throws Throwable {
		IServiceProcess.super.process(context);
		DeleteDataRights rights = new DeleteDataRights(context.getDataObject().getKey());
		rights.check(context);
	}
}
