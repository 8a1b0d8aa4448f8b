/*
 * Shows the target table key of a link's meta field as a property entry. When the field has a
 * target field key but no table key of its own, it falls back to the source table's target table
 * key; setValue ignores its argument.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;

final class LinkTargetTableKeyProperty extends AbstractObjectProperty {
	private DataMapLink link;

	LinkTargetTableKeyProperty(DataMapLink link, IPropertyEditorFactory editorFactory, IPropertyObject owner) {
		super(editorFactory, owner);
		this.link = link;
	}
	
	@Override
	public final void setValue(Object newValue) {
		
	}

	@Override
	public final Object getValue() {
		String fieldTargetTableKey = ((MetaSourceField) this.link.getMetaObject()).getTargetFieldKey();
		String tableTargetTableKey = ((MetaSourceField) this.link.getMetaObject()).getTargetTableKey();
		// An empty or null field key skips the fallback, so the field's own table key is returned
		// even when empty.
		if (fieldTargetTableKey != null && !fieldTargetTableKey.isEmpty()) {
			if (tableTargetTableKey == null || tableTargetTableKey.isEmpty()) {
				tableTargetTableKey = ((DataMapSourceTable) this.link.fromField.getTable()).getMetaSourceTable().getTargetTableKey();
			}
		}
		return tableTargetTableKey;
	}
}
