/*
 * Lets the property editor read and write the source text of a flat canvas: both accessors cast
 * the meta object of the component given to the constructor to MetaFlatCanvas, so that component
 * must hold one.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.MetaFlatCanvas;

final class FlatCanvasSourceProperty extends BaseComponentProperty {

	private DesignFlatCanvas2 canvas;
	
	FlatCanvasSourceProperty(DesignFlatCanvas2 canvas, IPropertyEditorFactory editFactory, BaseDesignComponent2 o) {
		super(editFactory, o);
		this.canvas = canvas;
	}
	
	@Override
	public void setValue(Object value) {
		MetaFlatCanvas metaFlatCanvas = (MetaFlatCanvas)super.o.getMetaObject();
		// Stores the value's string form; toString needs a non-null value.
		metaFlatCanvas.setSource(value.toString());
	}

	@Override
	public Object getValue() {
		MetaFlatCanvas metaFlatCanvas = (MetaFlatCanvas)super.o.getMetaObject();
		return metaFlatCanvas.getSource();
	}

}
