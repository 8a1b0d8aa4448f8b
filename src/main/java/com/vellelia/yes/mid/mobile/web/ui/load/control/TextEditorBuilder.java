/*
 * Populates a TextEditor model from its metadata. newModel only attaches a blank editor to the
 * form and parent. load applies the base settings through super.load, then copies the same input
 * constraints as the text button, plus focus behaviour, icons and embedded text. The value handler
 * is the exception: it is taken from the form, so it follows the owning form rather than the
 * control's metadata.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.TextEditor;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;

public class TextEditorBuilder extends BaseComponentBuilder<TextEditor, MetaTextEditor> {

    @Override
    public TextEditor newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form form,
                               AbstractModelObject parentModelObject, MetaTextEditor meta, Object unifiedLayout) throws Throwable {
        return new TextEditor(form, parentModelObject);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form form,
                     AbstractModelObject parentModelObject, TextEditor textEditor, MetaTextEditor meta,
                     Object unifiedLayout, IModelBuilderHook hook) throws Throwable {
        super.load(rootModelBuilder, form, parentModelObject, textEditor, meta, unifiedLayout, hook);
        // Length limit, invalid characters, case type and prompt text mirror the text button
        // builder and are copied without checks.
        textEditor.setMaxLength(meta.getMaxLength());
        textEditor.setInvalidChars(meta.getInvalidChars());
        textEditor.setCaseType(meta.getCaseType());
        textEditor.setPromptText(meta.getPromptText());

        textEditor.setTrim(meta.isTrim());
        textEditor.setSelectOnFocus(meta.isSelectOnFocus());
        textEditor.setIcon(meta.getIcon());
        textEditor.setPreIcon(meta.getPreIcon());
        textEditor.setEmbedText(meta.getEmbedText());
        textEditor.setTrim(meta.isTrim());
        textEditor.setValueHandler(form.getUnitValueHandler());
        textEditor.setHoldFocus(meta.isHoldFocus());
    }
}
