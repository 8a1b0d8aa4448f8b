/*
 * Supplies the flat canvas control for form building. create hands the form, the parent and the
 * full canvas metadata to the canvas constructor, and build returns what the shared base build
 * produces.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.FlatCanvas;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaFlatCanvas;

public class FlatCanvasBuilder extends BaseComponentBuilder<FlatCanvas, MetaFlatCanvas> {

	@Override
	public FlatCanvas build(IRootComponentBuilder<BaseComponent, MetaComponent> lo, Form baseForm, BaseComponent parent, MetaFlatCanvas comp, Object data, IComponentBuilderHook hook) throws Throwable {
		FlatCanvas graph = super.build(lo, baseForm, parent, comp, data, null);
		return graph;
	}
	
	@Override
	public FlatCanvas create(IRootComponentBuilder<BaseComponent, MetaComponent> lo, Form baseForm, BaseComponent parent, MetaFlatCanvas comp, Object layoutObject) throws Throwable {
		// The canvas gets its metadata object directly at construction, rather than through
		// setters called in build as the other builders here do.
		return new FlatCanvas(baseForm, parent, comp);
	}

}
