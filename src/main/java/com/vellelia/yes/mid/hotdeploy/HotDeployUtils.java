/*
 * Calls every update listener held by the context's global environment, in list order, passing the
 * context along.
 */
package com.vellelia.yes.mid.hotdeploy;

import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IUpdateListener;

import java.util.List;

public class HotDeployUtils {

	public static void doListener(DefaultContext context) throws Throwable {
		// Assumes the global environment is a MidGlobalEnv; the raw List cast only changes the
		// element type, and an exception from one listener stops the ones after it.
		List<IUpdateListener> listeners = (List<IUpdateListener>) (List) ((MidGlobalEnv) context.getVE().getGlobalEnv()).getListeners();
		for (IUpdateListener listener : listeners) {
			listener.invoke(context);
		}
	}

}
