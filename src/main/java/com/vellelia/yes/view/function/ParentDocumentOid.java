/*
 * Expression function returning the OID of the parent form's document, or -1 when the parent form
 * has no document.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class ParentDocumentOid extends BaseViewFunctionImpl {

	private ViewBasisFunction function;
	
	ParentDocumentOid(ViewBasisFunction function)
	{
		this.function = function;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		IForm form = ctx.getForm();
		Document document = form.getParentForm().getDocument();
		// -1 marks a missing parent document, and the value is returned as a boxed long.
		long oid = -1;
		if( document != null ){
			oid = document.getOID();
		}
		return oid;
	}

}
