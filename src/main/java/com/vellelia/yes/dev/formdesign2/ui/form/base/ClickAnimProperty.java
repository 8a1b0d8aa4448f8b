package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * Property-sheet binding for the click-animation setting, kept as a string on the wrapped
 * component's meta object.
 */
final class ClickAnimProperty
  extends BaseComponentProperty
{
  private BaseDesignComponent2 component;
  
  ClickAnimProperty(BaseDesignComponent2 paramBaseDesignComponent, IPropertyEditorFactory paramIPropertyEditorFactory, BaseDesignComponent2 paramBaseDesignComponent1)
  {
    super(paramIPropertyEditorFactory, paramBaseDesignComponent1);
    this.component = paramBaseDesignComponent;
  }
  
  /**
   * The value passes through TypeConvertor.toString rather than toString(), so this setter does
   * not call a method on a null value itself.
   */
  public final void setValue(Object paramObject)
  {
    ((MetaComponent)((BaseDesignComponent2)this.o).getMetaObject()).setClickAnim(TypeConvertor.toString(paramObject));
  }
  
  public final Object getValue()
  {
    return ((MetaComponent)((BaseDesignComponent2)this.o).getMetaObject()).getClickAnim();
  }
}
