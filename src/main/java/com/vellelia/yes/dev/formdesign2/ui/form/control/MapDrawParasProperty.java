/*
 * Lets a property editor read and set the parameter list (MetaParas) of a MetaMapDraw.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.common.MetaParas;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapDraw;

final class MapDrawParasProperty extends BaseComponentProperty {
	private DesignMapDraw mapDraw;

	MapDrawParasProperty(DesignMapDraw mapDraw2, IPropertyEditorFactory editorFactory, BaseDesignComponent2 propObj) {
		super(editorFactory, propObj);
		mapDraw = mapDraw2;
	}

	/**
	 * A null value clears the current MetaParas in place instead of replacing it, so the meta
	 * object keeps a non-null holder; any other value must be a MetaParas and replaces it.
	 */
	@Override
	public final void setValue(Object value) {
		if (value == null) {
			MetaMapDraw mmd = (MetaMapDraw) this.o.getMetaObject();
			mmd.getParas().clear();
		} else {
			MetaMapDraw mmd = (MetaMapDraw) this.o.getMetaObject();
			mmd.setParas((MetaParas) value);
		}
	}

	/**
	 * Returns the MetaParas held by the meta object, which after a null write is the emptied one.
	 */
	@Override
	public final Object getValue() {
		MetaMapDraw mmd = (MetaMapDraw) this.o.getMetaObject();
		return mmd.getParas();
	}

}
