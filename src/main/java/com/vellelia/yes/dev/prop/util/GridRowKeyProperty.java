/*
 * Renames a grid row while keeping the grid model's collection of row keys free of repeats.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

final class GridRowKeyProperty extends AbstractObjectProperty {
	private AbstractMetaObject metaObject;

	GridRowKeyProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject = metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// The model's row-key collection decides uniqueness, so re-entering the row's current key
		// also counts as a repeat and only shows the prompt.
		String newKey = TypeConvertor.toString(value);
		DesignGridRow2 r = (DesignGridRow2) this.o;
		// A duplicate key only shows a prompt and is not applied.
		if (r.getModel().getRowKeys().contains(newKey)) {
			DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "KeyRepeate"));
			return;
		} else {
			r.getModel().getRowKeys().add(newKey);
		}
		// The new key is added first, then r.getKey() is removed while it still returns the old
		// key, before the meta key changes; renaming "r1" to "r2" adds "r2" and then removes "r1".
		r.getModel().getRowKeys().remove(r.getKey());
		((MetaGridRow) r.getMetaObject()).setKey(newKey);
	}

	@Override
	public final Object getValue() {
		// Reads from the meta object passed to the constructor, while setValue writes through the
		// design row's own meta object.
		return ((MetaGridRow) this.metaObject).getKey();
	}
}
