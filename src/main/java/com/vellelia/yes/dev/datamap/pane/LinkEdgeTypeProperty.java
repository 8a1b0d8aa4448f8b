/*
 * Lets the property sheet change a link's edge type, which is shown and parsed through FieldType's
 * string form. A new type is applied only if the link reports the change as possible; then both
 * the link and its meta field take the new type.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.source.FieldType;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;

final class LinkEdgeTypeProperty extends AbstractObjectProperty {
	private DataMapLink link;

	LinkEdgeTypeProperty(DataMapLink link, IPropertyEditorFactory editorFactory, IPropertyObject owner) {
		super(editorFactory, owner);
		this.link = link;
	}

	@Override
	public final void setValue(Object newValue) {
		int type = FieldType.parseEdgeType(newValue.toString());
		boolean typeChangePossible = false;
		try {
			// Any exception from the check is printed and counts as not possible.
			typeChangePossible = this.link.calcTypeChangePossible(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (typeChangePossible) {
			this.link.setType(type);
			((MetaSourceField) this.link.getMetaObject()).setEdgeType(type);
		} else {
			// A refused change alters nothing and only fires a selection-changed event on the
			// canvas design aspect.
			this.link.canvas.getDesignAspect().fireSelectionChanged();
		}
	}

	@Override
	public final Object getValue() {
		return FieldType.formatEdgeTypeString(((MetaSourceField) this.link.getMetaObject()).getEdgeType());
	}
}
