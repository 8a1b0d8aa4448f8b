/*
 * Lets a property editor read and set the URL string of a MetaMapDraw.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapDraw;

final class MapDrawUrlProperty extends BaseComponentProperty {
	private DesignMapDraw mapDraw;

	MapDrawUrlProperty(DesignMapDraw mapDraw2, IPropertyEditorFactory editorFactory, BaseDesignComponent2 propObj) {
		super(editorFactory, propObj);
		mapDraw = mapDraw2;
	}

	/**
	 * Stores the value's toString result, so any object is accepted as text, while a null value
	 * throws NullPointerException.
	 */
	@Override
	public final void setValue(Object value) {
		MetaMapDraw mmd = (MetaMapDraw) this.o.getMetaObject();
		mmd.setURL(value.toString());
	}

	/**
	 * Returns the stored URL unchanged.
	 */
	@Override
	public final Object getValue() {
		MetaMapDraw mmd = (MetaMapDraw) this.o.getMetaObject();
		return mmd.getURL();
	}

}
