/*
 * Read-only property-panel entry showing the caption held by a source table.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class SourceTableCaptionProperty extends AbstractObjectProperty {

  private DataMapSourceTable table; // 属性所有者

  /**
   * The parameter named field is the source table this property reads from.
   */
  SourceTableCaptionProperty(DataMapSourceTable field, IPropertyEditorFactory editorFactory,
      IPropertyObject parent) {
    super(editorFactory, parent);
    this.table = field;
  }

  /**
   * Does nothing, so edits in the panel are dropped.
   */
  @Override
  public final void setValue(Object value) {

  }

  @Override
  public final Object getValue() {
    // Reads the cached caption field on the table.
    return this.table.caption;
  }
}
