/*
 * Property adapter for the data map's post-process script. setValue accepts null to clear the
 * script, or a MetaBaseScript, and getValue returns the current script.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;

final class PostProcessProperty extends AbstractObjectProperty {

	private DataMapDesignCanvas canvas;

	PostProcessProperty(DataMapDesignCanvas designCanvas, IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.canvas = designCanvas;
	}

	@Override
	public final void setValue(Object value) {
		// A null value clears the post-process script and returns early.
		if (value == null) {
			this.canvas.dataMap.setPostProcess(null);
	    	return;
	    }
		// Any non-null value that is not a MetaBaseScript throws ClassCastException here.
		this.canvas.dataMap.setPostProcess((MetaBaseScript)value);
	}

	@Override
	public final Object getValue() {
		return this.canvas.dataMap.getPostProcess();
    }

}
