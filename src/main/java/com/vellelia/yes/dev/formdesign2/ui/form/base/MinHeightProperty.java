/*
 * Edits a component's minimum height. It translates between the editor, which always has a value,
 * and the meta object, where the value is optional: a zero size of type zero is stored as null,
 * and null is shown as that zero size.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * Minimum height on the meta object, where null means unset.
 */
final class MinHeightProperty
  extends BaseComponentProperty
{
  private BaseDesignComponent2 component;
  
  MinHeightProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 targetComponent)
  {
    super(propertyEditorFactory, targetComponent);
    this.component = designComponent;
  }
  
  public final void setValue(Object newValue)
  {
    // The cast requires the editor to supply a DefSize.
    DefSize minHeight = (DefSize)newValue;
    // DefSize(0, 0) is stored as null, matching the getter, which shows null as DefSize(0, 0).
    if ((minHeight.getSizeType() == 0) && (minHeight.getSize() == 0)) {
      minHeight = null;
    }
    ((MetaComponent)this.o.getMetaObject()).setMinHeight(minHeight);
  }
  
  public final Object getValue()
  {
    DefSize minHeight = ((MetaComponent)this.o.getMetaObject()).getMinHeight();
    if (minHeight == null) {
      // Example: with no minimum set, the editor shows DefSize(0, 0). Writing that value back
      // stores null again, so the setting stays unset.
      minHeight = new DefSize(0, 0);
    }
    return minHeight;
  }
}
