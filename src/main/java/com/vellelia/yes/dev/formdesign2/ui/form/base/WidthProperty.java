/*
 * Property adapter for the width part of o's size. Writes keep an existing height and trigger a
 * relayout on certain parent types. Reads fall back to a fixed DefSize when no width is set.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.DefSize;

final class WidthProperty extends BaseComponentProperty {
	private BaseDesignComponent2 designComponent;

	WidthProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory editorFactory, BaseDesignComponent2 designComp) {
		super(editorFactory, designComp);
		this.designComponent = designComponent;
	}

	@Override
	public final void setValue(Object value) {
		// The editor must supply a DefSize, or this cast throws a ClassCastException.
		DefSize size = (DefSize) value;
		// Only the width of an existing Size is replaced, so its height is kept. Without a Size, a
		// new one is created with a null height.
		if (this.o.getSize() != null) {
			this.o.getSize().setWidth(size);
		} else
			this.o.setSize(new Size(size, null));
		// The parent is asked to lay out again only when its component type is 13 or 8. The parent
		// must be non-null, because it is dereferenced without a check.
		if ((this.o.getParent()
				.getComponentType() == 13)
				|| (this.o.getParent()
						.getComponentType() == 8))
			this.o.getParent()
					.requestLayout();
	}

	@Override
	public final Object getValue() {
		// A width is returned only when both the Size and its width are present.
		if ((this.o.getSize() != null)
				&& (this.o.getSize()
						.getWidth() != null)) {
			return this.o.getSize()
					.getWidth();
		}
		// A fresh DefSize(2, 0) is returned each time no width is set, so the editor always gets a
		// non-null value.
		return new DefSize(2, 0);
	}
}
