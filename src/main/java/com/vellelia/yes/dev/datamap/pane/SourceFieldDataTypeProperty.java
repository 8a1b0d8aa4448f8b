/*
 * Read-only property-panel entry showing the data type of the column behind a source field, as
 * text.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.DataType;

final class SourceFieldDataTypeProperty extends AbstractObjectProperty {

  private DataMapSourceField field; // 属性所有者

  SourceFieldDataTypeProperty(DataMapSourceField field, IPropertyEditorFactory editorFactory,
      IPropertyObject parent) {
    super(editorFactory, parent);
    this.field = field;
  }

  /**
   * Does nothing; the data type comes from the column and is not edited here.
   */
  @Override
  public final void setValue(Object value) {

  }

  @Override
  public final Object getValue() {
    // DataType.toString turns the column's type into display text; null when the field has no
    // column.
    if (this.field.metaColumn != null) { return (DataType.toString(this.field.metaColumn.getDataType())); }
    return null;
  }

}
