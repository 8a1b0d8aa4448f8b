/*
 * Builds a child form for the given form key under the current form, filters it to one object OID,
 * and queues a grid detail load followed by an edit before building. The three parameters are the
 * form key, the object OID and the detail OID, each converted from whatever the expression passed.
 * The new form is marked as not standalone. The function always returns true once build completes.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.opt.EditOpt;
import com.vellelia.yes.view.opt.LoadDetailInGridOpt;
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

final class OpenDetailInGridFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction basisFunction;
	
	OpenDetailInGridFunction(ViewBasisFunction basisFunction) {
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
		// The parent's default container is preferred; only when it is null does the new form go
		// into the parent's own container.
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
	    
        // newEmpty creates the form before build, so its paras, filter and operation queue can be
        // set while it is still empty.
        IImplForm form = (IImplForm) builder.newEmpty();	        
        form.getImplParas().setStandalone(false);
        
        // The filter is given type 2 and the object OID, while the detail OID goes only to the
        // load operation below.
        FilterMap filter = form.getFilterMap();
        filter.setType(2);
        filter.setOID(oid);
	    
        // The detail load sits ahead of the edit in the queue, and the queue is attached before
        // build(form) so it is in place when building runs.
        form.setOptQueue(new OptQueue(
        		new IOpt[] {new LoadDetailInGridOpt(form, detailOID), new EditOpt(form)}));
        builder.build(form);
		
		return true;
	}
}
