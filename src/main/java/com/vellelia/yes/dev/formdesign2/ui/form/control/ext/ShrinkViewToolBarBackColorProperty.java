/*
 * Edits a shrink view's toolbar back color as a string on the MetaShrinkView held in the design
 * view's metaObject, instead of going through getProperties; factory and o are still handed to the
 * base class.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaShrinkView;

/* *
 * 收缩视图属性：ToolBarBackColor
 */
final class ShrinkViewToolBarBackColorProperty extends AbstractObjectProperty {

    /**
     * Design view whose metaObject must be a MetaShrinkView whenever setValue or getValue runs.
     */
    private DesignShrinkView view;

	ShrinkViewToolBarBackColorProperty(DesignShrinkView view, IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		this.view = view;
	}

	@Override
	public final void setValue(Object value) {
	    // The color is stored as value.toString(), so value must be non-null.
	    MetaShrinkView mView = (MetaShrinkView) view.metaObject;
        mView.setToolBarBackColor(value.toString());
	}

	@Override
	public final Object getValue() {
	    MetaShrinkView mView = (MetaShrinkView) view.metaObject;
        return mView.getToolBarBackColor();
	}
}
