/*
 * Returns the full caption of the context's current form, looked up in the metadata factory by
 * form key.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class FormCaptionFunction extends BaseMidFunctionImpl {
	
	FormCaptionFunction() {
		
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
        String formKey = context.getFormKey();
        // Same lookup as the abbreviated-caption function; only the caption getter differs.
        MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
        return metaForm.getCaption();
    }
}
