/*
 * Edits the item collection of a progress indicator by storing the given
 * MetaProgressItemCollection on MetaProgressIndicatorProperties, or null to clear it; getValue
 * returns whatever collection is currently stored.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;

final class ProgressItemCollectionProperty extends AbstractObjectProperty {

	ProgressItemCollectionProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
        // Null is stored as null; any other value must be a MetaProgressItemCollection, or the
        // cast throws ClassCastException.
        if (value == null)
            ((MetaProgressIndicatorProperties) this.getProperties(this.o)).setMetaProgressItemCollection(null);
        else{
            ((MetaProgressIndicatorProperties) this.getProperties(this.o)).setMetaProgressItemCollection((MetaProgressItemCollection) value); 
        }
	}

	@Override
	public final Object getValue() {
        return ((MetaProgressIndicatorProperties) this.getProperties(this.o)).getMetaProgressItemCollection();
	}
}
