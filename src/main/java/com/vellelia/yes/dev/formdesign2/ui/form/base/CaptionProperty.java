/*
 * Changes a component's caption and keeps related captions in step. These are a buddy component
 * whose caption matched the old one, and the tab item title when the design component's parent has
 * component type 5. getValue returns the current caption.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;

final class CaptionProperty
  extends BaseComponentProperty
{
  private BaseDesignComponent2 component;
  
  CaptionProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 targetComponent)
  {
    super(propertyEditorFactory, targetComponent);
    this.component = designComponent;
  }
  
  public final void setValue(Object newValue)
  {
    BaseDesignComponent2 buddyComponent = this.o.getBuddy();
    // The comparison uses the old caption, so it must run before setCaption below. A buddy whose
    // caption already differed keeps its own text.
    if ((buddyComponent != null) && (buddyComponent.getCaption().equals(this.o.getCaption()))) {
      buddyComponent.setCaption(newValue.toString());
    }
    // The parent is read from the component field, and it is cast to DesignTabPanel2 only for
    // component type 5.
    if (this.component.parent.getComponentType() == 5) {
      ((DesignTabPanel2)this.component.parent).setItemTitle(this.o, newValue.toString());
    }
    this.o.setCaption(newValue.toString());
  }
  
  public final Object getValue()
  {
    return this.o.getCaption();
  }
}
