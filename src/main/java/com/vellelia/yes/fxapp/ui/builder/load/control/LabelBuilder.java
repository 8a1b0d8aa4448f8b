/*
 * Builds a Label: the base builder creates and configures it through create, then build hands the
 * meta's icon string to BuilderUtil.setGraphic together with the control.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.Label;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;

public class LabelBuilder extends BaseComponentBuilder<Label,MetaLabel> {
    @Override
    public Label build(IRootComponentBuilder<BaseComponent,MetaComponent> rootbuilder, Form form, BaseComponent parent, MetaLabel meta, Object data, IComponentBuilderHook hook) throws Throwable {
        Label control = super.build(rootbuilder, form, parent, meta, data, hook);
        
        String icon = meta.getIcon();
        // The icon is forwarded unchanged, with no null or empty check of its own.
        BuilderUtil.setGraphic(icon, control);

        return control;
    }
    
    @Override
    public Label create(IRootComponentBuilder<BaseComponent,MetaComponent> rootbuilder, Form form, BaseComponent component, MetaLabel meta, Object data) throws Throwable {
        Label label = new Label(form, component);
        return label;
    }

}
