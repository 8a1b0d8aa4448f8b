/*
 * Binds a component's as-query flag to the property editor. setValue converts the input to a
 * boolean and stores it on the MetaComponent returned by getMetaObject(). It then passes the same
 * flag and the component's key to fireAddQueryKey on the site listener. getValue reads the stored
 * flag back as a Boolean.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class AsQueryProperty
  extends BaseComponentProperty
{
  private BaseDesignComponent2 component;
  
  AsQueryProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 targetComponent)
  {
    super(propertyEditorFactory, targetComponent);
    this.component = designComponent;
  }
  
  public final void setValue(Object newValue)
  {
    boolean bool = TypeConvertor.toBoolean(newValue).booleanValue();
    ((MetaComponent)this.o.getMetaObject()).setAsQuery(bool);
    this.o.getSite().getListener().fireAddQueryKey(bool, this.o.getKey());
  }
  
  public final Object getValue()
  {
    return Boolean.valueOf(((MetaComponent)this.o.getMetaObject()).isAsQuery());
  }
}
