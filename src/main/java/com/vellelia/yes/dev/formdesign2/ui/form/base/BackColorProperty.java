/*
 * Edits a component's background colour in two places: the MetaFormat of its MetaComponent and the
 * design component that draws it. getValue reads the colour back from the MetaComponent.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFormat;

final class BackColorProperty
  extends BaseComponentProperty
{
  private BaseDesignComponent2 component;
  
  BackColorProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 targetComponent)
  {
    super(propertyEditorFactory, targetComponent);
    this.component = designComponent;
  }
  
  public final void setValue(Object newValue)
  {
    // ensureFormat supplies a MetaFormat to write into. newValue must be non-null because
    // toString() is called on it twice.
    MetaFormat metaFormat = ((MetaComponent)this.o.getMetaObject()).ensureFormat();
    metaFormat.setBackColor(newValue.toString());
    this.component.setBackColor(newValue.toString());
    // This check runs after the colour is written. If the format then holds only default values,
    // it is removed from the MetaComponent rather than kept.
    if (metaFormat.isDefault()) {
      ((MetaComponent)this.o.getMetaObject()).setFormat(null);
    }
  }
  
  public final Object getValue()
  {
    return ((MetaComponent)this.o.getMetaObject()).getBackColor();
  }
}
