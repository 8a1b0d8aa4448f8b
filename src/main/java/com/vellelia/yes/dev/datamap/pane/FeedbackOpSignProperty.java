/*
 * Property-panel entry for the operator sign of the link's MetaFeedback, converting between the
 * editor's text and the sign stored in the meta object through FieldType.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.source.FieldType;
import com.vellelia.yigo.meta.datamap.target.MetaFeedback;

final class FeedbackOpSignProperty extends AbstractObjectProperty {
  
  private DataMapLink link;

  FeedbackOpSignProperty(DataMapLink link, IPropertyEditorFactory editorFactory, IPropertyObject parent) {
    super(editorFactory, parent);
    this.link = link;
  }

  /**
   * The value must be non-null; its string form is parsed by FieldType.parseOpSign and the result
   * replaces the feedback's sign.
   */
  @Override
  public final void setValue(Object value) {
    ((MetaFeedback) this.link.getMetaObject()).setOpSign(FieldType.parseOpSign(value.toString()));
  }

  @Override
  public final Object getValue() {
    // Formats the stored sign back to text, the same form setValue parses, so the editor shows a
    // string it can send back unchanged.
    return FieldType.formatOpSignString(((MetaFeedback) this.link.getMetaObject()).getOpSign());
  }

}
