/*
 * Static helpers for the Excel template designer. They prefix and test formula ("=") and field
 * ("[...]") cell text, build default workbooks and 30-by-30 sheets, pick the next free "SheetN"
 * name, and join keys with the "|" separator.
 */
package com.vellelia.yes.design.template.excel.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.template.excel.model.ExcelSheetModel;
import com.vellelia.yes.design.template.excel.model.ExcelWorkbookModel;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.regex.Pattern;

public class ExcelUtil
{
   public static final String SEP = "|";// 字段分割符
   /**
    * Floor for sheet numbering, so a workbook whose sheets have no "SheetN" names gets "Sheet2".
    */
   private static final int DEFAULT_SHEET_INDEX = 1;
   public static final String PRE_SHEET_NAME = "Sheet";

   /**
    * Example: "A1+B1" becomes "=A1+B1". Blank, null or already "=" prefixed values are returned
    * unchanged.
    */
   public static String toFormulaString(String value)
   {
      if (!StringUtil.isBlankOrNull(value) && !value.startsWith("="))
      {
         return ("=").concat(String.valueOf(value));
      } else
      {
         return value;
      }
   }

   /**
    * Example: "Qty" becomes "[Qty]". Blank, null, or text already starting with "[" is returned
    * unchanged.
    */
   public static String toColumnString(String value)
   {
      if (!StringUtil.isBlankOrNull(value) && !value.startsWith("["))
      {
         return new StringBuilder("[").append(value).append("]").toString();
      } else
      {
         return value;
      }
   }

   /**
    * 是否是公式字符串
    */
   public static boolean isFormulaString(String value)
   {
      // A null value throws NullPointerException.
      return value.startsWith("=");
   }

   /**
    * 是否是列字符串
    */
   public static boolean isFieldString(String value)
   {
      // Both brackets are required: "[Qty" is not a field string.
      return value.startsWith("[") && value.endsWith("]");
   }

   public static String getFormulaContent(String value)
   {
      // Blank or null input yields an empty string.
      if (StringUtil.isBlankOrNull(value))
      {
         return "";
      } else
      {
         return StringUtil.right(value, value.length() - 1);
      }
   }

   public static String getFieldContent(String value)
   {
      return StringUtil.mid(value, 1, value.length() - 2);
   }

   public static ExcelWorkbookModel createDefaultWorkbookModel()
   {
      ExcelWorkbookModel workbookModel = new ExcelWorkbookModel();

      // 默认插入一个sheet
      String sheetName = "Sheet1";
      ExcelSheetModel sheetModel = createDefaultSheetModel(sheetName);

      workbookModel.addSheetModel(sheetModel);

      return workbookModel;
   }

   public static ExcelSheetModel createDefaultSheetModel(String sheetName)
   {
      ExcelSheetModel sheetModel = new ExcelSheetModel(sheetName);
      // Columns are added before rows, each appended by passing -1 as the position.
      final int dc = 30; // 30列
      final int dr = 30; // 30行
      for (int i = 0; i < dc; i++)
      {
         sheetModel.insertColumn(-1);
      }
      for (int i = 0; i < dr; i++)
      {
         sheetModel.insertNewRow(-1);
      }
      return sheetModel;
   }

   /**
    * Example: sheets "Sheet1", "Sheet3" and "Data" give numbers 1 and 3 (Data is skipped), so the
    * result is "Sheet4". An empty workbook gives "Sheet2".
    */
   public static String getDefaultSheetName(ExcelWorkbookModel workbookModel)
   {
      int max = DEFAULT_SHEET_INDEX;// 1,2,3,4
      for (ExcelSheetModel item : workbookModel.getSheetModels())
      {
         String numberStr = StringUtil.replaceAll(item.getName(), PRE_SHEET_NAME, "");
         if (isNumeric(numberStr))
         {
            max = Math.max(max, TypeConvertor.toInteger(numberStr));
         }
      }

      return new StringBuilder(PRE_SHEET_NAME).append(max + 1).toString();
   }

   public static boolean isNumeric(String s)
   {
      // matches() needs the whole string to be digits, so "" and "3a" fail. The pattern is
      // compiled again on every call.
      Pattern pattern = Pattern.compile("\\d+");
      return pattern.matcher(s).matches();
   }

   /** 拼接字符串, 并使用 | 分割 */
   public static String joinString(String... values)
   {
      // Example: ("a", "b") builds "a|b|" and the trailing separator is then removed, giving
      // "a|b".
      StringBuilder sb = new StringBuilder("");
      for (String value : values)
      {
         sb.append(value).append(SEP);
      }

      // With no values the builder is empty, so deleting a character would throw. Returning early
      // avoids that.
      if (sb.length() == 0)
      {
         return "";
      }

      sb.deleteCharAt(sb.length() - 1);

      return sb.toString();
   }
}
