/*
 * Builds an attachment control. create makes the bare control for the form and parent. build takes
 * the result of the inherited build and copies the maximum size, table key, provider and allowed
 * types from metadata onto it.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.Attachment;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaAttachment;

public class AttachmentBuilder extends BaseComponentBuilder<Attachment, MetaAttachment> {

	@Override
	public Attachment build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaAttachment meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		// The caller's hook is passed on to the inherited build here.
		Attachment attachment = super.build(builder, form, parent, meta, layout, hook);

		// These four values are applied after the inherited build returns and are copied from
		// metadata as they are, without checks.
		attachment.setMaxSize(meta.getMaxSize());
		attachment.setTableKey(meta.getTableKey());
		attachment.setProvider(meta.getProvider());
		attachment.setAllowTypes(meta.getAllowedTypes());

		return attachment;
	}

	@Override
	public Attachment create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form,
			BaseComponent parent, MetaAttachment meta, Object layout) throws Throwable {
		// 创建控件
		return new Attachment(form, form, parent);
	}

}
