/*
 * Builds a Label for label metadata: create makes a plain label under the parent, and build takes
 * it from the base builder and applies the metadata's icon as its graphic through BuilderUtil.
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

public class LabelBuilder extends BaseComponentBuilder<Label, MetaLabel> {

    @Override
    public Label build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaLabel pojo, Object layoutParam, IComponentBuilderHook hook) throws Throwable {
        Label label = super.build(builder, form, parent, pojo, layoutParam, hook);
        // The icon is applied on the finished label after the base build; what happens when the
        // metadata has no icon is left to BuilderUtil.
        BuilderUtil.setGraphic(pojo.getIcon(), label);
        return label;
    }
    
    @Override
	public Label create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaLabel pojo, Object layoutParam) throws Throwable {
        return new Label(form, parent);
    }

}
