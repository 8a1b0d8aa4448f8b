/*
 * Property-panel entry that reads and writes the condition text of the link's MetaFeedback, which
 * it reaches through the link's meta object.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.target.MetaFeedback;

final class FeedbackConditionProperty extends AbstractObjectProperty {
  
  private DataMapLink link;

  FeedbackConditionProperty(DataMapLink link, IPropertyEditorFactory editorFactory, IPropertyObject parent) {
    super(editorFactory, parent);
    this.link = link;
  }

  /**
   * A null value is stored as an empty string, so clearing the field never puts null into the meta
   * object; other values are stored through toString.
   */
  @Override
  public final void setValue(Object value) {
    ((MetaFeedback) this.link.getMetaObject()).setCondition(value == null ? "" : value.toString());
  }

  @Override
  public final Object getValue() {
    // Returns the stored condition as is, so a cleared condition reads back as an empty string.
    return ((MetaFeedback) this.link.getMetaObject()).getCondition();
  }

}
