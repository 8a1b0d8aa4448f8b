/*
 * Callback for MidMap: createContext supplies the save context, and process then receives that
 * context and the saved document.
 */
package com.vellelia.yes.mid.datamap.calculate;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

public abstract interface PostProcess<T extends DefaultContext> {

	public abstract T createContext() throws Throwable;

	public abstract void process(T context, Document document) throws Throwable;

}
