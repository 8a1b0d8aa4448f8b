/*
 * Holds the injected service context as a DefaultContext for subclasses to use.
 */
package com.vellelia.yigo.mid.extend;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;

public abstract class MidExtend implements IMidExtend {
	protected DefaultContext context = null;

	@Override
	public void inject(IServiceContext context) {
		// Throws ClassCastException for any other context type.
		this.context = (DefaultContext) context;
	}
}
