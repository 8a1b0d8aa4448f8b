/*
 * Undoable command that places a design component in an empty slot of a DesignShrinkView. The
 * command can build the component from a type code, key, caption and optional table details. It
 * can also take a ready-made component, which the constructor gives a fresh unique key. doCmd
 * refuses an occupied slot, registers the key, may create a data table, then places and selects
 * the component. undoCmd reverses these steps using state that doCmd set, so it must only follow a
 * successful doCmd.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.ext.DesignShrinkView;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.DevUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.util.NewDataTableInfo;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import java.util.List;

public class NewComponentToShrinkViewCmd implements ICmd {
   private BaseDesignComponent2 source = null;
   private int componentType = 0;
   private String key = null;
   private String caption = null;
   private int position = 0;
   private String tableKey = null;
   private String tableCaption = null;
   private boolean isNewDataTable = false;
   private String bindingGridKey = "";
   private BaseDesignComponent2 newComponent = null;
   private BaseDesignComponent2 oldComponent = null;
   /**
    * The same instance goes to newDataTable in doCmd and to removeDataTable in undoCmd, so both
    * calls share one record.
    */
   private NewDataTableInfo info = new NewDataTableInfo();

   /**
    * The key may be null: doCmd then derives a unique key from the type name and uses it as the
    * caption too. A null tableKey skips data table creation.
    */
   public NewComponentToShrinkViewCmd(BaseDesignComponent2 source, int componentType, String key, String caption, int position, String tableKey, String tableCaption, String bindingGridKey, boolean isNewDataTable) {
      this.source = source;
      this.componentType = componentType;
      this.key = key;
      this.caption = caption;
      this.position = position;
      this.bindingGridKey = bindingGridKey;
      this.tableKey = tableKey;
      this.tableCaption = tableCaption;
      this.isNewDataTable = isNewDataTable;
   }

   /**
    * For a ready-made component, a unique key is derived from the control type name and added to
    * the site's keys at once. It is written to the component as key and caption, and also set as
    * the column key when the component supports data binding.
    */
   public NewComponentToShrinkViewCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent, int position) {
      this.source = source;
      this.position = position;
      this.componentType = newComponent.getComponentType();
      this.newComponent = newComponent;
      MetaComponent metaObject = (MetaComponent)newComponent.getMetaObject();
      List keys = source.getSite().getKeys();
      String typeName = ControlType.toString(this.componentType);
      this.key = UniqueKeyUtil.getKey(keys, typeName);
      this.caption = this.key;
      keys.add(this.key);
      newComponent.setKey(this.key);
      newComponent.setCaption(this.caption);
      if (newComponent.supportDataBinding()) {
         metaObject.ensureDataBinding().setColumnKey(this.key);
      }

   }

   @Override
   public boolean doCmd() {
      DesignShrinkView shrinkView = (DesignShrinkView)this.source;
      // Any component already at the position means the slot is taken: the user is prompted and
      // false is returned with nothing changed.
      this.oldComponent = shrinkView.getComponent(this.position);
      if (this.oldComponent != null) {
         DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "PostionHasBeenOccupied"));
         return false;
      } else {
         // false when the component is created here rather than passed in
         boolean componentProvided = true;
         List keys = this.source.getSite().getKeys();
         if (this.newComponent == null) {
            componentProvided = false;
            String typeName = ControlType.toString(this.componentType);
            if (this.key == null) {
               this.key = UniqueKeyUtil.getKey(keys, typeName);
               this.caption = this.key;
            }

            this.newComponent = NewComponentFactory.newComponent(this.componentType, this.source.getSite());
            this.newComponent.setKey(this.key);
            this.newComponent.setCaption(this.caption);
         }

         keys.add(this.newComponent.getKey());
         this.source.getSite().getListener().fireAddInitQuery(this.key);
         // componentProvided tells newDataTable whether the component came from the constructor or
         // was built just above.
         if (this.tableKey != null) {
            NewComponentFactory.newDataTable(this.source.getSite(), this.newComponent, this.tableKey, this.tableCaption, this.isNewDataTable, this.componentType, componentProvided, this.info);
         }

         // When the type code equals 247, the component is cast to DesignSubDetail2 and its meta
         // object receives the constructor's binding grid key.
         if (this.newComponent.getComponentType() == 247) {
            DesignSubDetail2 subDetail = (DesignSubDetail2)this.newComponent;
            ((MetaSubDetail)subDetail.getMetaObject()).setBindingGridKey(this.bindingGridKey);
         }

         shrinkView.setComponent(this.position, this.newComponent);
         DevUtil.setTableAndColumn(this.newComponent);
         this.source.getSite().getSelectionModel().add(this.newComponent, true);
         return true;
      }
   }

   @Override
   public void undoCmd() {
      // Undo removes the key and the component's column, empties the slot and selects the shrink
      // view in its place.
      this.source.getSite().getKeys().remove(this.key);
      DevUtil.removeColumn(this.newComponent);
      DesignShrinkView shrinkView = (DesignShrinkView)this.source;
      shrinkView.setComponent(this.position, (BaseDesignComponent2)null);
      this.source.getSite().getSelectionModel().add(shrinkView, true);
      // The data table recorded in info is removed only when isNewDataTable is set.
      if (this.isNewDataTable) {
         NewComponentFactory.removeDataTable(this.source.getSite(), this.info);
      }

   }
}
