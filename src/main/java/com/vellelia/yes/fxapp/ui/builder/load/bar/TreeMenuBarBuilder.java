/*
 * Turns a tree-menu-bar meta into a TreeMenuBar control: create makes the bare control from the
 * form and parent, and build runs the base build, then copies the meta's type onto the control it
 * returned.
 */
package com.vellelia.yes.fxapp.ui.builder.load.bar;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.bar.TreeMenuBar;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.bar.MetaTreeMenuBar;

/**
 * Builds a TreeMenuBar of the meta's type; its menu model and handler are set by the workspace that shows it.
 */
public class TreeMenuBarBuilder extends BaseComponentBuilder<TreeMenuBar, MetaTreeMenuBar> {

	@Override
	public TreeMenuBar build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaTreeMenuBar meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		TreeMenuBar treeMenuBar = super.build(builder, form, parent, meta, layout, hook);
		// The type is set only after the base build has finished, on the control that build
		// returned.
		treeMenuBar.setType(meta.getType());
		return treeMenuBar;
	}

	@Override
	public TreeMenuBar create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaTreeMenuBar meta, Object layout) throws Throwable {
		return new TreeMenuBar(form, parent);
	}
}
