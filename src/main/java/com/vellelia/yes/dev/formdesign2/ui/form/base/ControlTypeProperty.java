package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.ControlType;

/**
 * Read-only display of the component type name; the empty setter discards every edit.
 */
final class ControlTypeProperty
  extends AbstractObjectProperty
{
  private BaseDesignComponent2 component;
  
  ControlTypeProperty(BaseDesignComponent2 paramBaseDesignComponent, IPropertyEditorFactory paramIPropertyEditorFactory, IPropertyObject paramIPropertyObject)
  {
    super(paramIPropertyEditorFactory, paramIPropertyObject);
    this.component = paramBaseDesignComponent;
  }
  
  /**
   * Intentionally ignores input; the type cannot be changed here.
   */
  public final void setValue(Object paramObject) {}
  
  public final Object getValue()
  {
    return ControlType.toString(((BaseDesignComponent2)this.o).getComponentType());
  }
}
