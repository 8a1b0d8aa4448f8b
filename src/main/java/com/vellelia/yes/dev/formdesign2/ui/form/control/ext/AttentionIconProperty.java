/*
 * Binds the attention-icon field of a progress indicator's meta properties to one editor row.
 * getValue reads the field and setValue writes the value's string form. Both look up the meta
 * object again through getProperties on every call, so nothing is cached between edits.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;

final class AttentionIconProperty extends AbstractObjectProperty {

	AttentionIconProperty(IPropertyEditorFactory editorFactory, IPropertyObject o) {
		super(editorFactory, o);
	}

	@Override
	public Object getValue() {
		MetaProgressIndicatorProperties metaProperties = this.getProperties();
		return metaProperties.getAttentionIcon();
	}

	@Override
	public void setValue(Object value) {
		MetaProgressIndicatorProperties metaProperties = this.getProperties();
		// A null value throws NullPointerException here, before the meta object is changed.
		String str = value.toString();
		metaProperties.setAttentionIcon(str);
	}
	
	private MetaProgressIndicatorProperties getProperties() {
		// The cast through Object compiles whatever the inherited lookup returns; an owner whose
		// properties are of another type fails here with ClassCastException at run time.
		return (MetaProgressIndicatorProperties)(Object)this.getProperties(this.o);
	}
}
