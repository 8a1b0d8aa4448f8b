/*
 * Read-only property-panel entry showing the caption of the column behind a source field.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class SourceFieldCaptionProperty extends AbstractObjectProperty {

  private DataMapSourceField field; // 属性所有者

  SourceFieldCaptionProperty(DataMapSourceField field, IPropertyEditorFactory editorFactory,
      IPropertyObject parent) {
    super(editorFactory, parent);
    this.field = field;
  }

  /**
   * Does nothing; the caption comes from the column and cannot be edited here.
   */
  @Override
  public final void setValue(Object value) {

  }

  @Override
  public final Object getValue() {
    // Null when the field has no column, so the panel shows an empty value.
    if (this.field.metaColumn != null) { return (this.field.metaColumn.getCaption()); }
    return null;
  }

}
