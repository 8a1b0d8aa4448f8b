/*
 * Contract for relation checks on a document for an operation type, on a service call with its
 * values, and on a script expression with its caller and values; each returns a boolean and takes
 * a recheck flag.
 */
package com.vellelia.yes.mid.relation;

import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

public interface RelationProxy {
	boolean checkDoc(final VE ve, final IDBManager dbManager, final Document document,
			final int opType, boolean recheck) throws Throwable;
	
	boolean checkService(final DefaultContext context, final String serviceKey, 
			final List<Object> valueList, boolean recheck) throws Throwable;
	boolean checkScript(final BaseContext context, final String caller,
			final String expression, final List<Object> valueList, boolean recheck) throws Throwable;
}
