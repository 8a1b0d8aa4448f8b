/*
 * Expression function returning the OID of the form's current document, or -1 when the context has
 * no form or the form has no document.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class DocumentOid extends BaseViewFunctionImpl {

	private ViewBasisFunction function;
	
	 DocumentOid(ViewBasisFunction function)
	{
		this.function = function;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		IForm form = ctx.getForm();
			// -1 is the fallback whenever either lookup comes back null, and it is returned as a
			// boxed long.
			long oid = -1;
		if( form != null ){
			Document document = form.getDocument();
				if( document != null )oid = document.getOID();
		}
		return oid;
	}

}
