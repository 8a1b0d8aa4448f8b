/*
 * Routes the property mapping of a grid cell's control onto an ExcelCellModel. It chooses a
 * property mapper by cell type, falling back to the text editor mapper.
 */
package com.vellelia.yes.design.template.excel.util;

import com.vellelia.yes.design.template.excel.map.AbstractControlPropertiesMap;
import com.vellelia.yes.design.template.excel.map.CheckBoxPropertiesMap;
import com.vellelia.yes.design.template.excel.map.CheckListBoxPropertiesMap;
import com.vellelia.yes.design.template.excel.map.ComboBoxPropertiesMap;
import com.vellelia.yes.design.template.excel.map.DatePickerPropertiesMap;
import com.vellelia.yes.design.template.excel.map.DictPropertiesMap;
import com.vellelia.yes.design.template.excel.map.NumberEditorPropertiesMap;
import com.vellelia.yes.design.template.excel.map.TextEditorPropertiesMap;
import com.vellelia.yes.design.template.excel.model.ExcelCellModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.HashMap;

/**
 * 映射控件属性工具类
 */
public class MapPropertiesUtil
{
   /**
    * Mappers are shared static instances, one per type key. Types 206 and 242 each get their own
    * DictPropertiesMap.
    */
   private static HashMap<Integer, AbstractControlPropertiesMap<?>> propertiesMaps = new HashMap<>();
   // keyed by grid cell type; 215 (text editor) is the fallback
   static
   {
      propertiesMaps.put(201, new CheckBoxPropertiesMap());
      propertiesMaps.put(202, new CheckListBoxPropertiesMap());
      propertiesMaps.put(204, new ComboBoxPropertiesMap());
      propertiesMaps.put(205, new DatePickerPropertiesMap());
      propertiesMaps.put(206, new DictPropertiesMap());
      propertiesMaps.put(242, new DictPropertiesMap());
      propertiesMaps.put(210, new NumberEditorPropertiesMap());
      propertiesMaps.put(215, new TextEditorPropertiesMap());
   }

   @SuppressWarnings(value = { "unchecked", "rawtypes" })
   public static void mapProperties(int controlType, AbstractMetaObject abstractMetaObject, ExcelCellModel exCell, Object filter)
   {
      // Raw types let one call site pass the metadata object, cell and filter to any mapper
      // without generic checks.
      AbstractControlPropertiesMap controlPropertiesMap = propertiesMaps.get(controlType);
      if (controlPropertiesMap != null)
      {
         // Any control type without an entry, including negative or unknown codes, goes to the 215
         // mapper instead of being skipped.
         controlPropertiesMap.mapProperties(abstractMetaObject, exCell, filter);
      }else{
         ((AbstractControlPropertiesMap) propertiesMaps.get(215)).mapProperties(abstractMetaObject, exCell, filter);
      }
   }
}
