/*
 * Exposes the left width of a sliding layout panel as a design property. It reads the metadata
 * from the design panel given to the constructor rather than through getProperties, and maps a
 * stored null to and from a zero DefSize.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.panel.MetaSlidingLayoutPanel;

final class SlidingLayoutLeftWidthProperty extends AbstractObjectProperty {
	private DesignSlidingLayoutPanel slidingPanel;

	SlidingLayoutLeftWidthProperty(DesignSlidingLayoutPanel slidingPanel,
			IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
		this.slidingPanel = slidingPanel;
	}

	/**
	 * The value must be a DefSize or null. DefSize(0, 0) is stored as null, but DefSize(1, 0) or
	 * DefSize(0, 5) is kept, since both parts must be zero.
	 */
	@Override
	public final void setValue(Object value) {
		MetaSlidingLayoutPanel metaSlidingPanel = (MetaSlidingLayoutPanel) this.slidingPanel.metaObject;
		DefSize size = (DefSize) value;
		// 零宽度视为未设置
		if (size != null && size.getSizeType() == 0 && size.getSize() == 0)
			size = null;
		metaSlidingPanel.setLeftWidth(size);
	}

	@Override
	public final Object getValue() {
		MetaSlidingLayoutPanel metaSlidingPanel = (MetaSlidingLayoutPanel) this.slidingPanel.metaObject;
		DefSize size;
		// A stored null is returned as a fresh DefSize(0, 0), which setValue turns back into null,
		// so the editor always has a size to show.
		if ((size = metaSlidingPanel.getLeftWidth()) == null)
			size = new DefSize(0, 0);
		return size;
	}
}
