/*
 * Builds an Attachment model. newModel creates it bound to the form and parent. load runs the
 * shared base loading and then copies the maximum size, the preview flag and the table key from
 * the attachment definition.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.Attachment;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaAttachment;

public class AttachmentBuilder extends BaseComponentBuilder<Attachment, MetaAttachment> {

	@Override
	public Attachment newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, MetaAttachment metaObject, Object layoutInfo)
			throws Throwable {
		return new Attachment(formModel, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, Attachment attachmentModel, MetaAttachment meta, Object layoutInfo,
			IModelBuilderHook hook) throws Throwable {
		super.load(rootModelBuilder, formModel, parent, attachmentModel, meta, layoutInfo, hook);
		
		// The three values are passed through unchanged; no range check is made on the maximum
		// size here, so whatever limit the definition holds reaches the model as is.
		attachmentModel.setMaxSize(meta.getMaxSize());
		attachmentModel.setPreview(meta.isPreview());
		attachmentModel.setTableKey(meta.getTableKey());
	}
}
