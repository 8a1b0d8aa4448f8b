/*
 * Turns text-button metadata into a TextButton model in two steps. newModel creates the control
 * attached to the form and parent. load then runs the shared base loading and copies the input
 * constraints and display settings from the metadata. These setters run after super.load, so they
 * are written after whatever the base loading sets.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.TextButton;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;

public class TextButtonBuilder extends BaseComponentBuilder<TextButton, MetaTextButton> {

    @Override
    public TextButton newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form form,
                               AbstractModelObject parentModelObject, MetaTextButton meta, Object unifiedLayout) throws Throwable {
        return new TextButton(form, parentModelObject);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form form,
                     AbstractModelObject parentModelObject, TextButton textButton, MetaTextButton meta,
                     Object unifiedLayout, IModelBuilderHook hook) throws Throwable {
        super.load(rootModelBuilder, form, parentModelObject, textButton, meta, unifiedLayout, hook);

        // Length limit, rejected characters and case conversion are passed through unchanged; this
        // builder does no validation or defaulting of them.
        textButton.setMaxLength(meta.getMaxLength());
        textButton.setInvalidChars(meta.getInvalidChars());
        textButton.setCaseType(meta.getCaseType());
        textButton.setPromptText(meta.getPromptText());

        textButton.setTrim(meta.trim());
    }
}
