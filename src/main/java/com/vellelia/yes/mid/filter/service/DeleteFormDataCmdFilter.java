/*
 * Deprecated filter that runs the default processing and then checks delete rights on the
 * context's form key.
 */
package com.vellelia.yes.mid.filter.service;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.filter.DeleteFormDataRights;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;

/**
 * 删除数据命令过滤器
 */
@Deprecated
public class DeleteFormDataCmdFilter implements IServiceProcessFactory, IServiceProcess<DefaultContext> {

	@Override
	public IServiceProcess<DefaultContext> getServiceProcess() {
		return this;
	}

	@Override
	public void process(DefaultContext context) throws Throwable {
		IServiceProcess.super.process(context);
		DeleteFormDataRights rights = new DeleteFormDataRights(context.getFormKey());
		rights.check(context);
	}
}
