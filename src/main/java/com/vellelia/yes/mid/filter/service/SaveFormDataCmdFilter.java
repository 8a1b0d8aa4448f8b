/*
 * Deprecated filter that runs the default processing and then checks save rights on the context's
 * form key and document.
 */
package com.vellelia.yes.mid.filter.service;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.filter.SaveFormDataRights;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;

/**
 * 保存数据命令过滤器
 */
@Deprecated
public class SaveFormDataCmdFilter implements IServiceProcess<DefaultContext>, IServiceProcessFactory {

	/**
	 * Returns itself, so one shared instance serves every call.
	 */
	@Override
	public IServiceProcess<DefaultContext> getServiceProcess() {
		return this;
	}

	@Override
	public void process(DefaultContext context) throws Throwable {
		IServiceProcess.super.process(context);
		SaveFormDataRights rights = new SaveFormDataRights(context.getFormKey(), context.getDocument());
		rights.check(context);
	}
}
