/*
 * Exposes one string setting of a component's meta object to a property editor. The setter stores
 * the edited value's string form, and the getter returns the stored text unchanged. Neither path
 * tells any listener or view about the change.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * Property-sheet binding for the bound cell key on the meta object; a null value fails on
 * toString().
 */
final class BindingCellKeyProperty
  extends BaseComponentProperty
{
  private BaseDesignComponent2 component;
  
  /**
   * The second component goes to the superclass, and the first is kept in the field below.
   */
  BindingCellKeyProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 targetComponent)
  {
    super(propertyEditorFactory, targetComponent);
    this.component = designComponent;
  }
  
  public final void setValue(Object newValue)
  {
    ((MetaComponent)this.o.getMetaObject()).setBindingCellKey(newValue.toString());
  }
  
  public final Object getValue()
  {
    return ((MetaComponent)this.o.getMetaObject()).getBindingCellKey();
  }
}
