/*
 * Edits the click script of a GIF image control: setValue stores the given MetaBaseScript on
 * MetaGIFImageProperties only when its content is non-empty and otherwise sets the click script to
 * null.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGIFImageProperties;

final class GIFImageOnClickProperty extends AbstractObjectProperty {

	GIFImageOnClickProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaGIFImageProperties metaProperties = (MetaGIFImageProperties) this.getProperties(this.o);
        // A null value clears the click script before any cast is tried.
        if (value == null) {
            metaProperties.setOnClick(null);
            return;
        }
        MetaBaseScript baseScript = (MetaBaseScript) value;
        String text = baseScript.getContent();
        // A script whose content is null or "" is dropped, so an emptied editor leaves no click
        // script rather than an empty one.
        if (text == null || text.isEmpty()) {
            metaProperties.setOnClick(null);
            return;
        }
        metaProperties.setOnClick(baseScript);
	}

	@Override
	public final Object getValue() {
        return  ((MetaGIFImageProperties) this.getProperties(this.o)).getOnClick();
	}
}
