/*
 * Lets a property editor read and replace the event collection of a MetaMapDraw.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapDraw;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapEventCollection;

final class MapDrawEventCollectionProperty extends BaseComponentProperty {
	private DesignMapDraw mapDraw;

	MapDrawEventCollectionProperty(DesignMapDraw mapDraw2, IPropertyEditorFactory editorFactory, BaseDesignComponent2 propObj) {
		super(editorFactory, propObj);
		mapDraw = mapDraw2;
	}

	/**
	 * Both branches cast the meta object from o to MetaMapDraw. A null value sets the collection
	 * to null; any other value must be a MetaMapEventCollection or the cast throws
	 * ClassCastException.
	 */
	@Override
	public final void setValue(Object value) {
		if (value == null) {
			MetaMapDraw mmd = (MetaMapDraw) this.o.getMetaObject();
			mmd.setEventCollection(null);
		} else {
			MetaMapDraw mmd = (MetaMapDraw) this.o.getMetaObject();
			mmd.setEventCollection((MetaMapEventCollection) value);
		}
	}

	/**
	 * Returns whatever getEventCollection holds, which is null after the value was cleared with
	 * null.
	 */
	@Override
	public final Object getValue() {
		MetaMapDraw mmd = (MetaMapDraw) this.o.getMetaObject();
		return mmd.getEventCollection();
	}

}
