/*
 * Shows a component's control type as a property. getValue casts the property object to
 * BaseDesignComponent2 and turns its numeric component type into a name through
 * ControlType.toString. setValue ignores every value, so edits made in the editor have no effect.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.ControlType;

final class ControlTypeProperty
  extends AbstractObjectProperty
{
  private BaseDesignComponent2 component;
  
  ControlTypeProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject)
  {
    super(propertyEditorFactory, propertyObject);
    this.component = designComponent;
  }
  
  public final void setValue(Object newValue) {}
  
  public final Object getValue()
  {
    return ControlType.toString(((BaseDesignComponent2)this.o).getComponentType());
  }
}
