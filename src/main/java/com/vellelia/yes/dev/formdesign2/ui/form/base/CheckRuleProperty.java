/*
 * Lets a property editor read and replace the check rule text of a component's meta object. The
 * setter stores the value's string form directly, with no conversion or validation, and the getter
 * hands back whatever is stored, so an edit shows on the next read.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * Property-sheet binding for the check rule string on the meta object; a null value fails on
 * toString().
 */
final class CheckRuleProperty
  extends BaseComponentProperty
{
  private BaseDesignComponent2 component;
  
  CheckRuleProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 targetComponent)
  {
    super(propertyEditorFactory, targetComponent);
    this.component = designComponent;
  }
  
  public final void setValue(Object newValue)
  {
    ((MetaComponent)this.o.getMetaObject()).setCheckRule(newValue.toString());
  }
  
  public final Object getValue()
  {
    return ((MetaComponent)this.o.getMetaObject()).getCheckRule();
  }
}
