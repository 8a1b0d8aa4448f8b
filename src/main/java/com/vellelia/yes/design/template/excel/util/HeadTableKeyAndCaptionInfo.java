/*
 * Flattens the fields of several head tables into one key/caption list for a grid editor.
 * getDataList goes through headTables and fetches each table's field list through
 * tableListInfo.getRelationKeyAndCaptionInfo. It keys each field as table key, space,
 * ExcelUtil.SEP, field key, space, and keeps the field caption. Key and caption column headers are
 * localized through StringTable, and getCurKey and getRelationKeyAndCaptionInfo return null.
 */
package com.vellelia.yes.design.template.excel.util;

import com.vellelia.yes.design.basis.i18n.StringTable;
import com.vellelia.yes.dev.editor.grid.DataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;

import java.util.ArrayList;

public class HeadTableKeyAndCaptionInfo implements IKeyAndCaptionInfo
{
   private IKeyAndCaptionInfo tableListInfo = null;
   private java.util.List<IDataKeyAndCaption> headTables = null;
   public HeadTableKeyAndCaptionInfo(IKeyAndCaptionInfo tableListInfo,
         java.util.List<IDataKeyAndCaption> headTables)
   {
      this.tableListInfo = tableListInfo;
      this.headTables = headTables;
   }

   public String getCurKey()
   {
      return null;
   }

   public boolean isForExp()
   {
      return false;
   }

   public IDataKeyAndCaption getKeyColumnInfo()
   {
      return new DataKeyAndCaption("Key", StringTable.getString("Common", "FieldKey"));
   }

   public IDataKeyAndCaption getCaptionColumnInfo()
   {
      return new DataKeyAndCaption("Caption", StringTable.getString("Common", "FieldCaption"));
   }

   @Override
   public java.util.List<IDataKeyAndCaption> getDataList()
   {
      java.util.List<IDataKeyAndCaption> list = new ArrayList<IDataKeyAndCaption>();
      // With headTables null the result is an empty list, never null.
      if (headTables != null)
      {
         // Each table key must resolve to non-null relation info, and tableListInfo must be set,
         // or the inner loop throws NullPointerException.
         for (IDataKeyAndCaption tableInfo : headTables)
         {
            // add field
            for (IDataKeyAndCaption fieldInfo : tableListInfo.getRelationKeyAndCaptionInfo(
                  tableInfo.getKey()).getDataList())
            {
               // 构建key =表名 +"|"+ 字段名
               String key = joinString(tableInfo.getKey(), fieldInfo.getKey());
               list.add(new DataKeyAndCaption(key, fieldInfo.getCaption()));
            }
         }
         return list;
      }
      return list;
   }

   /**
    * Example: table "H" and field "Code" give "H |Code ". This differs from ExcelUtil.joinString,
    * which adds no spaces.
    */
   private String joinString(String key1, String key2)
   {
      StringBuilder sb = new StringBuilder(key1);
      sb.append(" ");
      sb.append(ExcelUtil.SEP);
      sb.append(key2);
      sb.append(" ");
      return sb.toString();
   }

   @Override
   public IKeyAndCaptionInfo getRelationKeyAndCaptionInfo(String relationKey)
   {
      return null;
   }
}
