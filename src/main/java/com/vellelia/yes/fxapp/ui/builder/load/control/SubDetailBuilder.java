/*
 * Builds no component of its own. It takes the root component of the sub-detail metadata and
 * delegates to whatever builder UIBuilderMap registers for that root's control type.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.UIBuilderMap;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

public class SubDetailBuilder implements IComponentBuilder<BaseComponent, MetaSubDetail> {

	@Override
	public BaseComponent build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaSubDetail meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		MetaComponent root = meta.getRoot();
		IComponentBuilder<BaseComponent, MetaComponent> panelBuilder = UIBuilderMap.getInstance().getBuilder(root.getControlType());
		// The same root builder, form, parent, layout and hook are passed through, and the
		// delegate's component is returned directly, not wrapped.
		BaseComponent subDetail = panelBuilder.build(builder, form, parent, root, layout, hook);
		return subDetail;
	}
	
}
