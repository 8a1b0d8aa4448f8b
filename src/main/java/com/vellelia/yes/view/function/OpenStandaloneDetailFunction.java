/*
 * Opens a form for the given form key as a standalone child of the current form, filtered to one
 * object OID, with a detail load and then an edit queued before building. Parameters are the form
 * key, the object OID and the detail OID, converted from the expression's values. Apart from the
 * standalone flag and its use of LoadDetailOpt, the steps match the grid variant. It always
 * returns true after build.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.opt.EditOpt;
import com.vellelia.yes.view.opt.LoadDetailOpt;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

final class OpenStandaloneDetailFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction basisFunction;
	
	OpenStandaloneDetailFunction(ViewBasisFunction basisFunction) {
		this.basisFunction = basisFunction;
	}
	
	public final Object evalImpl(String name, ViewEvalContext context, Object[] params, IExecutor executor) throws Throwable {
	    String formKey = TypeConvertor.toString(params[0]);	
	    long oid = TypeConvertor.toLong(params[1]);
	    long detailOID = TypeConvertor.toLong(params[2]);		
		    
	    IForm parentForm = context.getForm();
        VE ve = parentForm.getVE();
        IVEHost host = parentForm.getVEHost();
	    MetaForm metaForm = ve.getMetaFactory().getMetaForm(formKey);
	    
		IFormBuilder builder = FormBuilderFactory.getInstance().newBuilder();
		// When the parent has no default container, the parent's own container holds the new form
		// instead.
		IContainer container = parentForm.getDefaultContainer();
		if (container == null) {
		    container = parentForm.getContainer();
		}		
		
        builder.setContainer(container);
        builder.setParentForm(parentForm);
        builder.setVEHost(host);

        builder.setTarget(2);
        builder.setFormSite(parentForm.getFormSite());  

        builder.setMetaForm(metaForm);
	    
        // The form is created empty first so that its standalone flag, filter and operations can
        // be set before the builder fills it.
        IImplForm form = (IImplForm) builder.newEmpty();	        
        form.getImplParas().setStandalone(true);
        
        // Type 2 and the object OID go on the filter; the detail OID is handed only to
        // LoadDetailOpt.
        FilterMap filter = form.getFilterMap();
        filter.setType(2);
        filter.setOID(oid);
	    
        // LoadDetailOpt comes first in the array and EditOpt second, and the queue is set before
        // build(form) runs.
        form.setOptQueue(new OptQueue(
        		new IOpt[] {new LoadDetailOpt(form, detailOID), new EditOpt(form)}));
        builder.build(form);
		
		return true;
	}
}
