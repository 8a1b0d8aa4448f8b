/*
 * Exposes a dictionary control's reference key to the property editor. It reads and writes the key
 * as text on the MetaDictProperties that getProperties returns for o.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

final class DictRefKeyProperty extends AbstractObjectProperty {

    DictRefKeyProperty(final IPropertyEditorFactory editorFactory, final IPropertyObject o) {
        super(editorFactory, o);
    }

    /**
     * The value must be non-null because toString is called on it directly. Its text is stored as
     * the key without any check.
     */
    @Override
    public final void setValue(final Object value) {
    	 ((MetaDictProperties) this.getProperties(this.o)).setRefKey(value.toString());
	}
    
    @Override
    public final Object getValue() {
    	return ((MetaDictProperties) this.getProperties(this.o)).getRefKey();
    }
}
