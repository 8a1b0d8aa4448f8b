/*
 * Builds the grid designer component for a form. create makes a new GridDesigner around a fresh
 * DefaultGridDesignerFactory. build runs the inherited build steps and then calls
 * buildCustomProperties on the component those steps return.
 */
package com.vellelia.yes.design.template.excel.grid.builder;

import com.vellelia.yes.design.grid.GridDesigner;
import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.design.DefaultGridDesignerFactory;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaGridDesigner;

public class GridDesignerBuilder extends BaseComponentBuilder<GridDesigner, MetaGridDesigner> {
	
	@Override
	public GridDesigner build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form rootComp, BaseComponent currentParent, MetaGridDesigner meta, Object params, IComponentBuilderHook hook) throws Throwable {
		GridDesigner grid = super.build(builder, rootComp, currentParent, meta, params, hook);
		// Custom properties are built only after the inherited build has returned the component,
		// so they see whatever the base builder already set on it.
		grid.buildCustomProperties();
		return grid;
	}

	@Override
	public GridDesigner create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form rootComp, BaseComponent currentParent, MetaGridDesigner meta, Object params) throws Throwable {
		DefaultGridDesignerFactory factory = new DefaultGridDesignerFactory();
		// A new factory is made for every designer, and rootComp is passed in both the first and
		// third argument positions.
		return new GridDesigner(rootComp, factory, rootComp, currentParent);
	}
}
