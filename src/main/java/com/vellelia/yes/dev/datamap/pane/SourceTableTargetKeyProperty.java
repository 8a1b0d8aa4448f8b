/*
 * Editable property-panel entry for the key of the target table a source table maps into, checking
 * with the table whether the switch is allowed before updating its fields and refreshing the panel
 * otherwise.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;

final class SourceTableTargetKeyProperty extends AbstractObjectProperty {

  private DataMapSourceTable table; // 属性所有者

  SourceTableTargetKeyProperty(DataMapSourceTable field, IPropertyEditorFactory editorFactory,
      IPropertyObject parent) {
    super(editorFactory, parent);
    this.table = field;
  }

  /**
   * A key equal to the current one, or one calcAvailable accepts, goes on to
   * calcTargetTableChangable; only when that also passes are the fields moved to the new key,
   * otherwise the panel is refreshed so it shows the stored key again. A rejected key shows a
   * prompt and also refreshes the panel; value must be non-null.
   */
  @Override
  public final void setValue(Object value) {
    // 可能是切换目标表实体与表格
    String targetTableKey = value.toString();
    
    // 如果未切换属性，或者检查通过也不做处理（新增的表）
    if(value.toString().equals(this.table.metaSourceTable.getTargetTableKey()) 
        || this.table.calcAvailable(targetTableKey)) {
      // 控制处理栏位和目标表格的并集
      if (this.table.calcTargetTableChangable()) {
        // Updates the fields to the new target table key.
        this.table.updateFieldTargetTableKey(targetTableKey);
      }
      else {
        // 取消的话立即刷新属性面板显示
        this.table.canvas.getDesignAspect().fireSelectionChanged();
      }  
    }
    else {
      // 提示不能切换
      String msg = StringTable.getString("DataMap", "PromptTargetTableNoSelect");
      // Null first argument; the message is looked up from the DataMap string table.
      this.table.canvas.showMessage(null, msg);
      // 循环，刷新属性面板，这样才能刷新AllowedValueSource
      this.table.canvas.getDesignAspect().fireSelectionChanged();
      return;
    }
  }

  @Override
  public final Object getValue() {
    // Reads the target key from the table's meta object, so the panel shows what is actually
    // stored after a rejected change.
    MetaSourceTable metaSourceTable = (MetaSourceTable) this.table.getMetaObject();
    return metaSourceTable.getTargetTableKey();
  }
}
