/*
 * Returns the abbreviated caption of the form whose key the context currently holds, looked up in
 * the metadata factory.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class FormAbbrCaptionFunction extends BaseMidFunctionImpl {
	
	FormAbbrCaptionFunction() {
		
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
        String formKey = context.getFormKey();
        // The context's form key must resolve to a form here, since the caption is read from the
        // result without a null check.
        MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
        return metaForm.getAbbrCaption();
    }

}
