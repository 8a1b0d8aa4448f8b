/*
 * Builds a ButtonGroup model together with its toggle buttons. After the shared base loading, load
 * hands each toggle-button metadata entry back to the root model builder. It collects the
 * resulting ToggleButton models, in metadata order, in a fresh ButtonItemCollection, then sets
 * that collection and the button type on the group.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.ToggleButton;
import com.vellelia.yes.mid.mobile.web.form.component.control.buttongroup.ButtonGroup;
import com.vellelia.yes.mid.mobile.web.form.component.control.buttongroup.ButtonItemCollection;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaToggleButton;
import com.vellelia.yigo.meta.form.component.control.buttongroup.MetaButtonGroup;

public class ButtonGroupBuilder extends BaseComponentBuilder<ButtonGroup, MetaButtonGroup> {

    @Override
    public ButtonGroup newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent, MetaButtonGroup metaObj, Object metaParent) throws Throwable {
        return new ButtonGroup(form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent, ButtonGroup model, MetaButtonGroup meta, Object metaParent, IModelBuilderHook hook)
            throws Throwable {
        super.load(builder, form, parent, model, meta, metaParent, hook);

        // A new collection is built on each load; if the metadata has no entries it stays empty
        // and is still set on the group.
        ButtonItemCollection buttonGroupItems = new ButtonItemCollection();
        for (int i = 0; i < meta.getButtonCollection().size(); i++) {
        	MetaToggleButton mtButton = meta.getButtonCollection().get(i);
        	// Each button is built through the root builder, not constructed here, so it goes
        	// through whatever builder the root uses for MetaToggleButton. The group's own parent
        	// is passed as parent, with null for metaParent and the hook. The cast requires the
        	// root builder to return a ToggleButton for this metadata.
        	ToggleButton tbModel = (ToggleButton) builder.build(builder, form, parent, mtButton, null, null);
        	buttonGroupItems.add(tbModel);
        }
        model.setButtonItems(buttonGroupItems);
        model.setButtonType(meta.getButtonType());
    }
}
