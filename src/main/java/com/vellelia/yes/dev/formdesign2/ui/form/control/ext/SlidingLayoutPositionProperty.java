/*
 * Exposes the sliding position of a sliding layout panel as a design property, converting between
 * the editor's string and the stored SlidingPosition with SlidingPosition.parse and
 * SlidingPosition.toString. The metadata comes from the design panel passed to the constructor,
 * not from getProperties.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.SlidingPosition;
import com.vellelia.yigo.meta.form.component.panel.MetaSlidingLayoutPanel;

final class SlidingLayoutPositionProperty extends AbstractObjectProperty {
	private DesignSlidingLayoutPanel slidingPanel;

	SlidingLayoutPositionProperty(DesignSlidingLayoutPanel slidingPanel, IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
		this.slidingPanel = slidingPanel;
	}

	/**
	 * The value must be non-null because its text is parsed. Reads also return text, so both
	 * directions use the string form.
	 */
	@Override
	public final void setValue(Object value) {
		MetaSlidingLayoutPanel metaSlidingPanel = (MetaSlidingLayoutPanel) this.slidingPanel.metaObject;
		metaSlidingPanel.setSlidingPosition(SlidingPosition.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaSlidingLayoutPanel metaSlidingPanel = (MetaSlidingLayoutPanel) this.slidingPanel.metaObject;
		return SlidingPosition.toString(metaSlidingPanel.getSlidingPosition());
	}
}
