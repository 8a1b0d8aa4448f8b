/*
 * Returns the OID of the document in the current context, or -1 when the context holds no
 * document.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;

final class DocumentOidFunction extends BaseMidFunctionImpl {
	
	private MidBasisFunction basisFunction;
	
	DocumentOidFunction(MidBasisFunction basisFunction) {
		this.basisFunction = basisFunction;
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
        Document document;
        // Default returned when the context has no document.
        long oid = -1;
        if ((document = context.getDocument()) != null) {
        	oid = document.getOID();
        }
        return oid;
    }
}
