/*
 * Connects a property editor to a MetaMapDraw's drawing type, kept as an integer code but edited
 * as text.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.MapDrawType;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapDraw;

final class MapDrawTypeProperty extends BaseComponentProperty {
	private DesignMapDraw mapDraw;

	MapDrawTypeProperty(DesignMapDraw mapDraw2, IPropertyEditorFactory editorFactory, BaseDesignComponent2 propObj) {
		super(editorFactory, propObj);
		mapDraw = mapDraw2;
	}

	/**
	 * Parses the value's text with MapDrawType.parse; a null value fails at toString.
	 */
	@Override
	public final void setValue(Object value) {
		MetaMapDraw mmd = (MetaMapDraw) this.o.getMetaObject();
		mmd.setType(MapDrawType.parse(value.toString()));
	}

	/**
	 * MapDrawType.toString maps the stored code back to its name, so writing a name and reading it
	 * returns text again.
	 */
	@Override
	public final Object getValue() {
		MetaMapDraw mmd = (MetaMapDraw) this.o.getMetaObject();
		int tempInt = mmd.getType();
		String tempStr = MapDrawType.toString(tempInt);
		return tempStr;
	}

}
