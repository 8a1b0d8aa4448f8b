/*
 * Builds a BPMGraph model attached to the form and parent. Its load override only delegates to the
 * shared base loading, so no graph-specific properties are copied from the definition.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.bpmgraph.BPMGraph;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaBPMGraph;

public class BPMGraphBuilder extends BaseComponentBuilder<BPMGraph, MetaBPMGraph> {

	@Override
	public BPMGraph newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, MetaBPMGraph metaObject, Object layoutInfo)
			throws Throwable {
		// The definition object is not read when the model is created; anything the graph gets
		// from it arrives through base loading.
		return new BPMGraph(formModel, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, BPMGraph bpmGraphModel, MetaBPMGraph meta, Object layoutInfo,
			IModelBuilderHook hook) throws Throwable {
		super.load(rootModelBuilder, formModel, parent, bpmGraphModel, meta, layoutInfo, hook);
	}
}
