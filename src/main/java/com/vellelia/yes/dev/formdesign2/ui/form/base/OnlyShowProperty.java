/*
 * Connects the only-show flag of a component's MetaComponent to the property editor. setValue runs
 * the input through TypeConvertor.toBoolean and stores the primitive result, and getValue boxes
 * the stored flag as a Boolean. A change touches only the metadata, with no listener call or
 * relayout.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class OnlyShowProperty
  extends BaseComponentProperty
{
  private BaseDesignComponent2 component;
  
  OnlyShowProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 targetComponent)
  {
    super(propertyEditorFactory, targetComponent);
    this.component = designComponent;
  }
  
  public final void setValue(Object newValue)
  {
    ((MetaComponent)this.o.getMetaObject()).setOnlyShow(TypeConvertor.toBoolean(newValue).booleanValue());
  }
  
  public final Object getValue()
  {
    return Boolean.valueOf(((MetaComponent)this.o.getMetaObject()).isOnlyShow());
  }
}
