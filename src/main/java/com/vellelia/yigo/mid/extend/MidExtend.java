/*
 * Abstract extension base that keeps the injected context as a DefaultContext and leaves value
 * reads and writes by table, field and key to subclasses.
 */
package com.vellelia.yigo.mid.extend;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;

abstract public class MidExtend implements IMidExtend {
	protected DefaultContext context = null;
	
	public void inject(IServiceContext isc) {
		// The cast means an IServiceContext that is not a DefaultContext fails here with
		// ClassCastException.
		this.context = (DefaultContext)isc;
	}
	
	public abstract Object GetValue(String tableKey, String fieldKey, Object pk) throws Throwable ;
	public abstract void SetValue(String tableKey, String fieldKey, Object pk, Object value) throws Throwable ;
}
