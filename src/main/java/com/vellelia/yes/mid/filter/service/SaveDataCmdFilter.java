/*
 * Deprecated filter that checks save rights using the context's document.
 */
package com.vellelia.yes.mid.filter.service;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.filter.SaveDataRights;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;

/**
 * 保存业务对象命令过滤器
 */
@Deprecated
public class SaveDataCmdFilter implements IServiceProcessFactory, IServiceProcess<DefaultContext> {
	
	@Override
	public IServiceProcess<DefaultContext> getServiceProcess() {
		return this;
	}

	@Override
	public void process(DefaultContext context) throws Throwable {
		IServiceProcess.super.process(context);
		// The form key, not the data object key, is what this filter passes as the first argument
		// to SaveDataRights.
		SaveDataRights rights = new SaveDataRights(context.getFormKey(), context.getDocument());
		rights.check(context);
	}
}
