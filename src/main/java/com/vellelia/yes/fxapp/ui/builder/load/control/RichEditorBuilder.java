/*
 * Builds a rich text editor and gives it a value handler; the rest of its setup is left to the
 * base builder.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.RichEditor;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.view.handler.UnitValueHandler;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaRichEditor;

public class RichEditorBuilder extends BaseComponentBuilder<RichEditor, MetaRichEditor> {

	@Override
	public RichEditor build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaRichEditor meta, Object layout, IComponentBuilderHook hook)
			throws Throwable {
		RichEditor richEdit = super.build(builder, form, parent, meta, layout, hook);
		// The other editors here share form.getUnitValueHandler(); each rich editor instead gets a
		// new UnitValueHandler of its own, built from the form.
		richEdit.setValueHandler(new UnitValueHandler(form));
		return richEdit;
	}

	@Override
	public RichEditor create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaRichEditor meta, Object layout) throws Throwable {
		// create only binds the editor to its form and parent; no metadata is read there.
		return new RichEditor(form, parent);
	}

}
