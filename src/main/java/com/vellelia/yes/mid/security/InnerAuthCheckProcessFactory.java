/*
 * Hands the framework the authentication check step through its factory interface.
 */
package com.vellelia.yes.mid.security;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;

public class InnerAuthCheckProcessFactory implements IServiceProcessFactory {

	@Override
	public IServiceProcess<DefaultContext> getServiceProcess() {
		// Each call builds a new, stateless instance, so callers never share one.
		return new InnerAuthCheckProcess();
	}

}
