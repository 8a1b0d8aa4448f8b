/*
 * Builds ProgressBar models from progress bar metadata. newModel makes a bare bar for the form and
 * parent, and load runs the inherited loading before it copies the range and the starting
 * position.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.ProgressBar;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaProgressBar;

public class ProgressBarBuilder extends BaseComponentBuilder<ProgressBar, MetaProgressBar> {
	
	public ProgressBar newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaProgressBar meta, Object layout) throws Throwable {		
		return new ProgressBar(form, parent);
	}
		
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, ProgressBar model, MetaProgressBar meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);		
		
		// The maximum is set before the minimum and the initial position comes last. Nothing here
		// checks that the minimum is below the maximum or that the initial position lies between
		// them.
		model.setMaxPos(meta.getMaxPos());
		model.setMinPos(meta.getMinPos());
		model.setInitPos(meta.getInitPos());
	}
	
}
