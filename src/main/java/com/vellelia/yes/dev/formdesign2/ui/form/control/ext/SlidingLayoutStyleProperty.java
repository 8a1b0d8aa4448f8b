/*
 * Exposes the style of a sliding layout panel as a design property, parsing the editor's text into
 * a SlidingType on write and turning the stored SlidingType back into text on read. Each call
 * looks up the metadata through the design panel given to the constructor.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.SlidingType;
import com.vellelia.yigo.meta.form.component.panel.MetaSlidingLayoutPanel;

final class SlidingLayoutStyleProperty extends AbstractObjectProperty {
	private DesignSlidingLayoutPanel slidingPanel;

	SlidingLayoutStyleProperty(DesignSlidingLayoutPanel slidingPanel, IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
		this.slidingPanel = slidingPanel;
	}

	/**
	 * Requires a non-null value, since its toString result is passed to SlidingType.parse.
	 */
	@Override
	public final void setValue(Object value) {
		MetaSlidingLayoutPanel metaSlidingPanel = (MetaSlidingLayoutPanel) this.slidingPanel.metaObject;
		metaSlidingPanel.setStyle(SlidingType.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaSlidingLayoutPanel metaSlidingPanel = (MetaSlidingLayoutPanel) this.slidingPanel.metaObject;
		return SlidingType.toString(metaSlidingPanel.getStyle());
	}
}
