package com.vellelia.yes.mid.rights.cache;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;

import java.util.function.Function;

/**
 * A load of rights through a proxy, for the caches that hold a VE: the proxy works on a database
 * context of its own, on a copy of the VE, and the context is closed after the load.
 */
interface RightsLoad<T> {

	T load(IRightsProxy proxy) throws Throwable;

	static <T> T load(VE ve, Function<DefaultContext, IRightsProxy> newProxy, RightsLoad<T> load) throws Throwable {
		// The clone keeps the loading context from sharing the caller's VE.
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			return load.load(newProxy.apply(context));
		} finally {
			// Closed even when the load or the proxy factory throws.
			context.close();
		}
	}
}
