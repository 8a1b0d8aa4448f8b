/*
 * Provides the "DeleteImage" service, which has no command table or prototypes and names
 * DeleteImageCmd as its default implementation.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.imge.DeleteImageCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class DeleteImageService extends GeneralService<DefaultContext>{

	@Override
	public String getServiceName() {
		return "DeleteImage";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DeleteImageService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdKey) {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return new DeleteImageCmd();
	}

}
