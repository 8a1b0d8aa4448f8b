/*
 * Edits a component's height as a DefSize. setValue writes into the existing Size or builds a new
 * one, then asks the parent to lay out again unless the parent's component type is 247 or -1.
 * getValue falls back to a new DefSize(2, 0) when no height is stored.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.DefSize;

final class HeightProperty
  extends BaseComponentProperty
{
  private BaseDesignComponent2 component;
  
  HeightProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 targetComponent)
  {
    super(propertyEditorFactory, targetComponent);
    this.component = designComponent;
  }
  
  public final void setValue(Object newValue)
  {
    // The cast needs newValue to be a DefSize or null; any other type throws ClassCastException.
    DefSize newHeight = (DefSize)newValue;
    if (this.o.getSize() != null) {
      this.o.getSize().setHeight(newHeight);
    } else {
      // With no Size yet, a new one is created with null as its first argument and the height as
      // its second.
      this.o.setSize(new Size(null, newHeight));
    }
    int i = this.o.getParent().getComponentType();
    if ((i != 247) && (i != -1)) {
      this.o.getParent().requestLayout();
    }
  }
  
  public final Object getValue()
  {
    if ((this.o.getSize() != null) && (this.o.getSize().getHeight() != null)) {
      return this.o.getSize().getHeight();
    }
    return new DefSize(2, 0);
  }
}
