/*
 * Supplies the file chooser control for form building. create constructs it with its form and
 * parent, and build returns what the shared base build produces without adding any settings of its
 * own.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.FileChooser;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaFileChooser;

public class FileChooserBuilder extends BaseComponentBuilder<FileChooser, MetaFileChooser> {
	@Override
	public FileChooser build(IRootComponentBuilder<BaseComponent, MetaComponent> lo, Form baseForm,
			BaseComponent parent, MetaFileChooser comp, Object data, IComponentBuilderHook hook) throws Throwable {
		// No metadata specific to the file chooser is applied here; all of its configuration comes
		// from the base builder.
		FileChooser fileChooser = super.build(lo, baseForm, parent, comp, data, hook);
		return fileChooser;
	}

	@Override
	public FileChooser create(IRootComponentBuilder<BaseComponent, MetaComponent> lo, Form baseForm,
			BaseComponent parent, MetaFileChooser comp, Object data) throws Throwable {
		return new FileChooser(baseForm, parent);
	}
}
