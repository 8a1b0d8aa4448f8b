/*
 * Builds a file chooser model. newModel creates an empty FileChooser under the form and parent.
 * load, after the shared base loading, copies three metadata settings: the use type, whether
 * several files may be chosen, and the extension filter.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.FileChooser;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaFileChooser;

public class FileChooserBuilder extends BaseComponentBuilder<FileChooser, MetaFileChooser> {

	@Override
	public FileChooser newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaFileChooser meta, Object layout) throws Throwable {
		return new FileChooser(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, FileChooser model, MetaFileChooser meta, Object layout,IModelBuilderHook hook) throws Throwable {
		// Base loading comes first, so the three values set after it are the ones the chooser
		// keeps.
		super.load(builder, form, parent, model, meta, layout,hook);
		model.setUseType(meta.getUseType());
		model.setAllowMulti(meta.isAllowMulti());
		model.setExtFilter(meta.getExtFilter());
	}
}
