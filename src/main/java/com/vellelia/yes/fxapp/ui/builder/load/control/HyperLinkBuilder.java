/*
 * Builds a HyperLink control: the base builder creates and configures it, then build attaches a
 * HyperLinkHandler for the form along with the form's shared unit value handler.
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

public class HyperLinkBuilder extends BaseComponentBuilder<HyperLink,MetaHyperLink> {
    @Override
    public HyperLink build(IRootComponentBuilder<BaseComponent,MetaComponent> rootbuilder, Form form, BaseComponent parent, MetaHyperLink meta, Object data, IComponentBuilderHook hook) throws Throwable {
        HyperLink control = super.build(rootbuilder, form, parent, meta, data, hook);

        // The handler is bound to the form, not to this control.
        control.setHandler(new HyperLinkHandler(form));
        // The same value handler object the form returns is shared with other controls that take
        // it from the form, such as ImageListBuilder.
        control.setValueHandler(form.getUnitValueHandler());
        return control;
    }

    @Override
    public HyperLink create(IRootComponentBuilder<BaseComponent,MetaComponent> rootbuilder, Form form, BaseComponent component, MetaHyperLink meta, Object data) throws Throwable {
        HyperLink hyperLink = new HyperLink(form, component);
        return hyperLink;
    }

}
