/*
 * Supplies the MaskEditor model for mask editor metadata: newModel returns a new MaskEditor bound
 * to the form and parent. The builder adds nothing to loading, so every other property comes from
 * the inherited BaseComponentBuilder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.MaskEditor;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaMaskEditor;

public class MaskEditorBuilder extends BaseComponentBuilder<MaskEditor, MetaMaskEditor> {
	
	public MaskEditor newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaMaskEditor meta, Object layout) throws Throwable {		
		return new MaskEditor(form, parent);
	}
	
}
