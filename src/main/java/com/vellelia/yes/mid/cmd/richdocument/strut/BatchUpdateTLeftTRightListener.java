/*
 * invoke, run as a start listener, creates a BatchUpdateTLeftTRightHook and adds it to the hook
 * provider obtained from the ContextHookFactory singleton.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.hook.ContextHookFactory;
import com.vellelia.yigo.mid.start.IStartListener;

public class BatchUpdateTLeftTRightListener implements IStartListener{

	@Override
	public void invoke(DefaultContext context) throws Throwable {
		BatchUpdateTLeftTRightHook contextHook = new BatchUpdateTLeftTRightHook();
		ContextHookFactory.getInstance().getHookProvider().addContextHook(contextHook);
	}

}
