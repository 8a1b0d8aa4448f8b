/*
 * Edits the form's caption and keeps the other places that show it in step. setValue writes the
 * new text to the MetaForm, the designer form's title and the cached form-list entry found by form
 * key. Only then does it fire the caption-changed event, so listeners read the updated caption
 * everywhere. getValue reads only the MetaForm.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.MetaForm;

final class CaptionProperty extends AbstractObjectProperty {
	private DesignForm2 form;

	CaptionProperty(IPropertyEditorFactory factory, IPropertyObject o, DesignForm2 form) {
		super(factory, o);
		this.form = form;
	}

	@Override
	public final void setValue(Object value) {
		// This local variable named form is the MetaForm and hides the DesignForm2 field of the
		// same name for the rest of the method.
		MetaForm form = this.form.getMetaForm();
		form.setCaption(value.toString());
		
		DesignForm2 df = (DesignForm2) this.o;
		df.setTitle(value.toString());
		// The form-list entry is looked up by the MetaForm key, so it must be registered under
		// that same key in the cache.
		Cache.getInstance().getFormList().getBy(form.getKey()).setCaption(value.toString());
		// The event fires last, after all three stores hold the new caption.
		df.getListener().fireFormCaptionChanged();
	}

	@Override
    public final Object getValue() {
		return this.form.getMetaForm().getCaption();
	}
}
