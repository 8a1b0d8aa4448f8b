/*
 * Edits the table key of a component's data binding. The MetaDataBinding is created on the first
 * write, so reads before any write find no binding. getValue turns that case into an empty string
 * instead of null.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;

final class TableKeyProperty
  extends BaseComponentProperty
{
  private BaseDesignComponent2 component;
  
  TableKeyProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 targetComponent)
  {
    super(propertyEditorFactory, targetComponent);
    this.component = designComponent;
  }
  
  public final void setValue(Object newValue)
  {
    // The binding is created on demand so that setTableKey below always has an object to write
    // into. newValue must be non-null because its toString() is stored.
    if (((MetaComponent)this.o.getMetaObject()).getMetaDataBinding() == null) {
      ((MetaComponent)this.o.getMetaObject()).setMetaDataBinding(new MetaDataBinding());
    }
    ((MetaComponent)this.o.getMetaObject()).getMetaDataBinding().setTableKey(newValue.toString());
  }

  public final Object getValue()
  {
    if (((MetaComponent)this.o.getMetaObject()).getMetaDataBinding() == null) {
      return "";
    }
    return ((MetaComponent)this.o.getMetaObject()).getMetaDataBinding().getTableKey();
  }
}
