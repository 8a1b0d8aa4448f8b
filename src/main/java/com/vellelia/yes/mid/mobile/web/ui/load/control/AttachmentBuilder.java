/*
 * Creates an Attachment model for a form. After the shared base loading it copies the maximum size
 * and the preview flag from the attachment metadata onto the model; nothing else in the metadata
 * is read here.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.Attachment;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaAttachment;

public class AttachmentBuilder extends BaseComponentBuilder<Attachment, MetaAttachment> {

    @Override
    public Attachment newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent, MetaAttachment metaObj, Object metaParent) throws Throwable {
        return new Attachment(form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent, Attachment model, MetaAttachment meta, Object metaParent, IModelBuilderHook hook)
            throws Throwable {
        super.load(builder, form, parent, model, meta, metaParent, hook);
        // Both values are copied as the metadata gives them, and this builder makes no range check
        // on the size.
        model.setMaxSize(meta.getMaxSize());
        model.setPreview(meta.isPreview());
    }
}
