/*
 * Edits a shrink view's toolbar height on the MetaShrinkView held by the DesignShrinkView passed
 * in. A missing height is shown as DefSize(0, 0), and saving a zero size with size type 0 stores
 * null again. An untouched field therefore round-trips: null shows as 0/0 and writes back as null.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaShrinkView;

final class ToolBarHeightProperty extends AbstractObjectProperty {

	/**
	 * Both get and set go through this view's meta object; the superclass's property object is not
	 * read by this class.
	 */
	private DesignShrinkView shrinkView;
	
	ToolBarHeightProperty(DesignShrinkView shrinkView, IPropertyEditorFactory editorFactory, IPropertyObject o) {
		super(editorFactory, o);
		this.shrinkView = shrinkView;
	}

	@Override
	public Object getValue() {
		DefSize height = ((MetaShrinkView)this.shrinkView.metaObject).getToolBarHeight();
		if(height == null) {
			height = new DefSize(0, 0);
		}
		return height;
	}

	@Override
	public void setValue(Object value) {
		MetaShrinkView metaShrinkView = (MetaShrinkView)this.shrinkView.metaObject;
		// A value that is not a DefSize throws ClassCastException. A null value passes through and
		// clears the height.
		DefSize height = (DefSize)value;
		// Example: DefSize(0, 0) becomes null, while DefSize(40, 0) or any nonzero size type is
		// stored as given.
		if (height != null && height.getSize() == 0 && height.getSizeType() == 0) {
			height = null;
		}
		metaShrinkView.setToolBarHeight(height);
	}
}
