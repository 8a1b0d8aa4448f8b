/*
 * Lets an extension be handed the service context through inject.
 */
package com.vellelia.yigo.mid.extend;

import com.vellelia.yigo.mid.base.IServiceContext;

public abstract interface IMidExtend {
	public abstract void inject(IServiceContext isc);
}
