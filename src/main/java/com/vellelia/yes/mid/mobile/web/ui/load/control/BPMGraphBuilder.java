/*
 * Creates a BPMGraph model bound to its form and parent. The load override only delegates to the
 * shared base loading, so every property the graph takes from its metadata during load comes from
 * that base step.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.bpmgraph.BPMGraph;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaBPMGraph;

public class BPMGraphBuilder extends BaseComponentBuilder<BPMGraph, MetaBPMGraph> {

	@Override
	public BPMGraph newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaBPMGraph metaObj, Object metaParent) throws Throwable {
		return new BPMGraph(form, parent);
	}
	
	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			BPMGraph model, MetaBPMGraph meta, Object metaParent, IModelBuilderHook hook)
			throws Throwable {
		// The same arguments are passed through unchanged, so the graph is loaded exactly like any
		// other component the base class handles.
		super.load(builder, form, parent, model, meta, metaParent, hook);
	}
}
