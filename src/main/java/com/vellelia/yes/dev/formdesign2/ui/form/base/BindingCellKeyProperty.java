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
  
  BindingCellKeyProperty(BaseDesignComponent2 paramBaseDesignComponent, IPropertyEditorFactory paramIPropertyEditorFactory, BaseDesignComponent2 paramBaseDesignComponent1)
  {
    super(paramIPropertyEditorFactory, paramBaseDesignComponent1);
    this.component = paramBaseDesignComponent;
  }
  
  public final void setValue(Object paramObject)
  {
    ((MetaComponent)((BaseDesignComponent2)this.o).getMetaObject()).setBindingCellKey(paramObject.toString());
  }
  
  public final Object getValue()
  {
    return ((MetaComponent)((BaseDesignComponent2)this.o).getMetaObject()).getBindingCellKey();
  }
}
