/*
 * Edits the disable-keyboard setting of a component's MetaComponent. Unlike the plain boolean
 * properties, this setting can also be left unset. setValue stores null for no value and a
 * converted Boolean otherwise. getValue returns whatever isDisableKeyboard yields, with no
 * default.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class DisableKeyboardProperty
  extends BaseComponentProperty
{
  private BaseDesignComponent2 component;
  
  DisableKeyboardProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 targetComponent)
  {
    super(propertyEditorFactory, targetComponent);
    this.component = designComponent;
  }
  
  public final void setValue(Object newValue)
  {
    // For example, null or "" clears the setting to null, while "true" goes through
    // TypeConvertor.toBoolean and is stored as a Boolean.
    if ((newValue == null) || (newValue.toString().isEmpty()))
    {
      ((MetaComponent)this.o.getMetaObject()).setDisableKeyboard(null);
    }
    else
    {
      ((MetaComponent)this.o.getMetaObject()).setDisableKeyboard(TypeConvertor.toBoolean(newValue));
    }
  }

  public final Object getValue()
  {
    return ((MetaComponent)this.o.getMetaObject()).isDisableKeyboard();
  }
}
