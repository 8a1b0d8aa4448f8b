/*
 * Read-only property-panel entry showing a source table's key, taken from its MetaSourceTable.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;

final class SourceTableKeyProperty extends AbstractObjectProperty {

  private DataMapSourceTable table; // 属性所有者

  /**
   * The parameter named field is the source table this property reads from.
   */
  SourceTableKeyProperty(DataMapSourceTable field, IPropertyEditorFactory editorFactory,
      IPropertyObject parent) {
    super(editorFactory, parent);
    this.table = field;
  }

  /**
   * Does nothing, so the key cannot be changed from this entry.
   */
  @Override
  public final void setValue(Object value) {

  }

  @Override
  public final Object getValue() {
    // Read from the meta object on every call; the table's meta object must be a MetaSourceTable
    // or the cast throws.
    MetaSourceTable metaSourceTable = (MetaSourceTable) this.table.getMetaObject();
    return metaSourceTable.getKey();
  }
}
