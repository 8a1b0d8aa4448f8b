/*
 * Shows a progress indicator's integer orientation as a string in the editor. getValue converts
 * the stored int with OrientationType.toString, and setValue parses the chosen string back with
 * OrientationType.parse before storing it. The conversions are meant to be inverses, so a value
 * read and written back unchanged keeps the same int.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;

final class OrientationProperty extends AbstractObjectProperty {

	OrientationProperty(IPropertyEditorFactory editorFactory, IPropertyObject o) {
		super(editorFactory, o);
	}

	@Override
	public Object getValue() {
		MetaProgressIndicatorProperties metaProperties = this.getProperties();
		return OrientationType.toString(metaProperties.getOrientation());
	}

	@Override
	public void setValue(Object value) {
		// Conversion runs before the meta object is fetched; a null value throws
		// NullPointerException here and nothing is written.
		String str = value.toString();
		int orient = OrientationType.parse(str);
		MetaProgressIndicatorProperties metaProperties = this.getProperties();
		metaProperties.setOrientation(orient);
	}
	
	private MetaProgressIndicatorProperties getProperties() {
		// Casting via Object moves the type check to run time, so a mismatched owner throws
		// ClassCastException.
		return (MetaProgressIndicatorProperties)(Object)this.getProperties(this.o);
	}
}
