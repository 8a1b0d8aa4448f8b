/*
 * Builds a BPMGraph control. create instantiates it with only the form and parent, and build
 * returns what the inherited build produces without adding any settings.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.BPMGraph;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaBPMGraph;

public class BPMGraphBuilder extends BaseComponentBuilder<BPMGraph, MetaBPMGraph> {

	@Override
	public BPMGraph build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaBPMGraph meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		// Null is passed as the hook to the inherited build, and the component comes back without
		// further configuration.
		BPMGraph bpmGraph = super.build(builder, form, parent, meta, layout, null);
		return bpmGraph;
	}

	@Override
	public BPMGraph create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form,
			BaseComponent parent, MetaBPMGraph meta, Object layout) throws Throwable {
		// No metadata is read here; the constructor receives only the form and the parent.
		return new BPMGraph(form, parent);
	}

}
