/*
 * Builds a HyperLink for hyperlink metadata. create makes the bare control for the form and
 * parent. build takes it from the base builder and then attaches a HyperLinkHandler bound to the
 * form, along with the form's unit value handler.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.HyperLink;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.fxapp.ui.handle.HyperLinkHandler;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;

public class HyperLinkBuilder extends BaseComponentBuilder<HyperLink, MetaHyperLink> {

    @Override
    public HyperLink build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaHyperLink pojo, Object layoutParam, IComponentBuilderHook hook) throws Throwable {
        HyperLink hyperLink = super.build(builder, form, parent, pojo, layoutParam, hook);

        // Each build constructs its own HyperLinkHandler around the form, while the value handler
        // is taken from the form as returned.
        hyperLink.setHandler(new HyperLinkHandler(form));
        hyperLink.setValueHandler(form.getUnitValueHandler());
        return hyperLink;
    }
    
    @Override
	public HyperLink create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaHyperLink pojo, Object layoutParam) throws Throwable {
        return new HyperLink(form, parent);
    }

}
