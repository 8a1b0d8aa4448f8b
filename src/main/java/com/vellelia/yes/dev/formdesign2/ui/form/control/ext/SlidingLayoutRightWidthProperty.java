/*
 * Exposes the right width of a sliding layout panel as a design property, using the metaObject of
 * the design panel passed in. It treats a zero DefSize and a stored null as the same setting.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.panel.MetaSlidingLayoutPanel;

final class SlidingLayoutRightWidthProperty extends AbstractObjectProperty {
	private DesignSlidingLayoutPanel slidingPanel;

	SlidingLayoutRightWidthProperty(DesignSlidingLayoutPanel slidingPanel,
			IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
		this.slidingPanel = slidingPanel;
	}

	/**
	 * Accepts only a DefSize or null. For example, DefSize(0, 0) becomes null before storing,
	 * while DefSize(0, 3) is stored as given.
	 */
	@Override
	public final void setValue(Object value) {
		MetaSlidingLayoutPanel metaSlidingPanel = (MetaSlidingLayoutPanel) this.slidingPanel.metaObject;
		DefSize size = (DefSize) value;
		// 零宽度视为未设置
		if (size != null && size.getSizeType() == 0 && size.getSize() == 0)
			size = null;
		metaSlidingPanel.setRightWidth(size);
	}

	@Override
	public final Object getValue() {
		MetaSlidingLayoutPanel metaSlidingPanel = (MetaSlidingLayoutPanel) this.slidingPanel.metaObject;
		DefSize size;
		// When no right width is stored, a new DefSize(0, 0) is returned so the editor shows zero
		// instead of null.
		if ((size = metaSlidingPanel.getRightWidth()) == null)
			size = new DefSize(0, 0);
		return size;
	}
}
