/*
 * Resolves the data object key behind a form's data source, using the current form unless a form
 * key is given as the first parameter.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class GetDataObjectKeyFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction basisFunction;
	
	GetDataObjectKeyFunction(ViewBasisFunction basisFunction) {
		super();
		this.basisFunction = basisFunction;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] params, IExecutor executor) throws Throwable {
	    String formKey = context.getForm().getKey();
	    // An explicit first parameter replaces the current form's key, so the lookup can target
	    // any form the meta factory knows.
	    if (params.length > 0) {
	        formKey = TypeConvertor.toString(params[0]);
	    }
	    
	    MetaDataSource ds = context.getForm().getVE().getMetaFactory().getMetaForm(formKey).getDataSource();
	    String refObjectKey = ds.getRefObjectKey();
	    // A non-empty reference key wins over an embedded data object; when neither exists the
	    // result is an empty string, not null.
	    if (refObjectKey != null && !refObjectKey.isEmpty()) {
	        return refObjectKey;
	    }
	    MetaDataObject obj = ds.getDataObject();
	    if (obj != null) {
	        return obj.getKey();
	    }
	    return "";
	}
}
