/*
 * Lets the property editor read and write the click-animation setting of a component's
 * MetaComponent. setValue turns the input into text with TypeConvertor.toString and stores it.
 * getValue returns the stored text as is, with no conversion and no default applied.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class ClickAnimProperty
  extends BaseComponentProperty
{
  private BaseDesignComponent2 component;
  
  ClickAnimProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 targetComponent)
  {
    super(propertyEditorFactory, targetComponent);
    this.component = designComponent;
  }
  
  public final void setValue(Object newValue)
  {
    ((MetaComponent)this.o.getMetaObject()).setClickAnim(TypeConvertor.toString(newValue));
  }
  
  public final Object getValue()
  {
    return ((MetaComponent)this.o.getMetaObject()).getClickAnim();
  }
}
