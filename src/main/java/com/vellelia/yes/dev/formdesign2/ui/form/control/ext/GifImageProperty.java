/*
 * Binds a GIF image control's image path to one editor row. getValue returns the stored image and
 * setValue writes the value's string form. Both re-fetch the meta object through the casting
 * getProperties helper on each call.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGIFImageProperties;

final class GifImageProperty extends AbstractObjectProperty {

	GifImageProperty(IPropertyEditorFactory editorFactory, IPropertyObject o) {
		super(editorFactory, o);
	}

	@Override
	public Object getValue() {
		MetaGIFImageProperties metaProperties = this.getProperties();
		return metaProperties.getImage();
	}

	@Override
	public void setValue(Object value) {
		MetaGIFImageProperties metaProperties = this.getProperties();
		// A null value throws NullPointerException here, before the image is changed.
		String str = value.toString();
		metaProperties.setImage(str);
	}
	
	private MetaGIFImageProperties getProperties() {
		// Casting through Object defers the type check to run time, so a mismatched owner throws
		// ClassCastException.
		return (MetaGIFImageProperties)(Object)this.getProperties(this.o);
	}
}
