/*
 * Parses semicolon-separated text into a form document. The text is split into sections, each
 * opened by a "Table:<key>;" line; the first line after it lists the field names and the following
 * lines are data rows. The constructor's _init pass records each table's field list, and
 * importData reads the bytes again to collect each section's lines, filling head tables into the
 * current row and detail tables into appended rows. A field may name a dictionary after "#", and
 * its cell text is then resolved to a dictionary item ID before conversion to the column's Java
 * type.
 */
package com.vellelia.yes.data.cmd.normal;

import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yes.excel.cmd.normal.IImport;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 普通数据批处理：按"Table:"分段的文本数据填充到单据
public class ImportData4Bill implements IImport {
    private String formKey = null;
    private DefaultContext context;
    private MetaDataObject metaDataObject;
    private Document document = null;
    /**
     * Maps a table key to its header field names; _init builds it, and each table reads it when it
     * is filled.
     */
    private HashMap<String, List<String>> importFields = null;
    private byte[] bytes = null;

    public static String DICTSEPARATOR = "#";
    /**
     * Separates the cells in a line; a line counts only when it ends with this character.
     */
    public static String COLUMNSEPARATOR = ";";

    public ImportData4Bill(String formKey, DefaultContext context, MetaDataObject metaDataObject, byte[] bytes, Document document) {
        this.formKey = formKey;
        this.context = context;
        this.bytes = bytes;
        this.metaDataObject = metaDataObject;
        this.document = document;
        this._init();
    }

    private void _init() {
        ByteArrayInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader read = null;
        List<String> fieldName = null;
        String tableName = null;
        inputStream = new ByteArrayInputStream(this.bytes);
        // No charset is given, so the bytes are decoded with the platform default.
        inputStreamReader = new InputStreamReader(inputStream);
        read = new BufferedReader(inputStreamReader);
        this.importFields = new HashMap<String, List<String>>();
        String strline = "";
        try {
            while (((strline = read.readLine()) != null)) {
                // All whitespace is removed first, so "Table: Head ;" becomes "Table:Head;", and
                // spaces inside cell text are lost as well.
                strline = ImportData4Bill.replaceBlank(strline);
                // Lines without a trailing semicolon, blank lines included, are skipped in both
                // passes.
                if (strline.endsWith(ImportData4Bill.COLUMNSEPARATOR)) {
                    strline = strline.substring(0, strline.length() - 1);
                    if (strline.startsWith("Table:")) {
                        // Example: "Table:Head;" without its final semicolon is "Table:Head", and
                        // the text after the colon, "Head", becomes the table key.
                        tableName = strline.split(":")[1];
                        fieldName = new ArrayList<String>();
                    } else {
                        // Only the first non-Table line of a section is stored as the header;
                        // later lines find the list already filled and are passed over here. The
                        // text must start with a Table line, because fieldName stays null until
                        // one is read.
                        if (fieldName.size() == 0) {// 说明当前行为表头字段
                            String[] fields = strline.split(ImportData4Bill.COLUMNSEPARATOR);
                            for (int i = 0; i < fields.length; i++) {
                                fieldName.add(fields[i]);
                            }
                            this.importFields.put(tableName, fieldName);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return;
    }


    @Override
    public Object importData() throws Throwable {
        ByteArrayInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader read = null;
        ArrayList<String> tableNames = null;
        ArrayList<String> fieldNames = null;
        HashMap<String, ArrayList<String>> tableDatas = null;
        inputStream = new ByteArrayInputStream(this.bytes);
        inputStreamReader = new InputStreamReader(inputStream);
        read = new BufferedReader(inputStreamReader);
        tableNames = new ArrayList<String>();
        tableDatas = new HashMap<String, ArrayList<String>>();
        String strline = "";
        while (((strline = read.readLine()) != null)) {
            strline = ImportData4Bill.replaceBlank(strline);
            if (strline.endsWith(ImportData4Bill.COLUMNSEPARATOR)) {
                strline = strline.substring(0, strline.length() - 1);
                if (strline.startsWith("Table:")) {
                    String tableName = strline.split(":")[1];
                    fieldNames = new ArrayList<String>();
                    // Each section's list holds every counted line: the header at index 0, then
                    // the data rows. A repeated table key replaces the earlier list in tableDatas
                    // and is added to tableNames again.
                    tableDatas.put(tableName, fieldNames);
                    tableNames.add(tableName);
                } else {
                    fieldNames.add(strline);
                }
            }
        }
        // 根据单据元数据，将数据拼装到单据中
        for (int i = 0; i < tableNames.size(); i++) {
            String tableName = tableNames.get(i);
            MetaTable metaTable = this.metaDataObject.getTable(tableName);
            // Table mode 0 is filled as one head row and mode 1 as appended detail rows; any other
            // mode is skipped.
            switch (metaTable.getTableMode()) {
                case 0:
                    this.fillHeadData(tableDatas.get(tableName), this.document, tableName);
                    break;
                case 1:
                    this.fillDetailData(tableDatas.get(tableName), this.document, tableName);
                    break;
            }
        }
        return this.document;
    }

    public static String replaceBlank(String strName) {
        String result = "";
        if (strName != null) {
            // The pattern matches any run of whitespace, so replaceAll strips spaces, tabs and
            // line breaks anywhere in the string; a null input gives an empty string.
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(strName);
            result = matcher.replaceAll("");
        }
        return result;
    }

    private void fillHeadData(ArrayList<String> tableData, Document document, String tableName) throws Throwable {
        MetaTable metaTable = metaDataObject.getMetaTable(tableName);
        DataTable dataTable = document.get(tableName);
        // Head data goes into the current first row; row index 1 skips the header line.
        dataTable.first();
        this.fillImportField(metaTable, dataTable, tableData, 1, this.importFields.get(tableName));
    }

    private void fillDetailData(ArrayList<String> tableData, Document document, String tableName) throws Throwable {
        MetaTable metaTable = metaDataObject.getMetaTable(tableName);
        DataTable dataTable = document.get(tableName);
        // Data starts at index 1 of the section list: index 0 is the header.
        int row = 1;
        while (true) {
            // The row is appended before its line is checked for data, so the end of the data is
            // found on a row that already exists.
            DocumentUtil.newRow(metaTable, dataTable);
            boolean isEnd = this.fillImportField(metaTable, dataTable, tableData, row++, this.importFields.get(tableName));
            // The loop stops at the first row whose fields all give empty strings. Deleting
            // removes that blank row, which was just appended, so a blank data line ends the
            // section even when more lines follow.
            if (isEnd) {
                dataTable.delete();
                break;
            }
        }
    }

    private boolean fillImportField(MetaTable metaTable, DataTable dataTable, ArrayList<String> tableData, int row,
                                    List<String> importField) throws Throwable {
        // Stays true unless at least one field gives a non-empty value; an empty cell leaves its
        // column unchanged.
        boolean isEnd = true;
        for (int i = 0; i < importField.size(); i++) {
            String fieldName = importField.get(i);
            String fieldName_lookup[] = fieldName.split(ImportData4Bill.DICTSEPARATOR);
            // Field i reads cell i + 1, so every data row has one leading cell before the fields.
            // With header "Code;Name;" and row "1;A01;Bolt;", Code gets "A01" and Name gets
            // "Bolt".
            Object value = this.getValue(metaTable, tableData, row, i + 1, fieldName);
            String valueStr = TypeConvertor.toString(value);
            if (!valueStr.isEmpty()) {
                isEnd = false;
                value = this.transformValue(metaTable, fieldName, value);
                // Only the part before "#" names the column that receives the value.
                dataTable.setObject(fieldName_lookup[0], value);
            }
        }
        return isEnd;
    }

    private Object transformValue(MetaTable metaTable, String fieldName, Object value) throws Throwable {
        String[] fieldName_lookup = fieldName.split(ImportData4Bill.DICTSEPARATOR);
        String columnKey = fieldName_lookup[0];
        // For a dictionary field, the value's string form is looked up through each display column
        // of the dictionary, and the ID of the first match replaces it; without a match the value
        // stays as it is.
        if (fieldName_lookup.length > 1) {
            String dictTableKey = fieldName_lookup[1];
            IDictCacheProxy dictCache = this.context.getVE().getDictCache();
            MetaDataObject dict = this.context.getVE().getMetaFactory().getDataObject(dictTableKey);
            Item dictItem = null;
            List<MetaColumn> displayColumns = dict.getDisplayColumns();
            for (MetaColumn displayColumn : displayColumns) {
                String colKey = displayColumn.getKey();
                String value_str = value.toString();
                dictItem = dictCache.locate(dictTableKey, colKey, value_str, null, null, 7);
                if (dictItem != null) {
                    value = dictItem.getID();
                    break;
                }
            }
        }
        MetaColumn metaColumn = metaTable.get(columnKey);
        int dbType = metaColumn.getDataType();
        // Converts the value to the Java type that matches the column's database data type.
        return TypeConvertor.toJavaType(DBTypeUtil.dataType2JavaDataType(dbType), value);
    }

    private Object getValue(MetaTable metaTable, ArrayList<String> tableData, int row, int i, String fieldName) throws Throwable {
        // A row index past the section's lines gives null, and no column lookup takes place.
        if (row >= tableData.size()) {
            return null;
        }
        String[] rowData = tableData.get(row).split(ImportData4Bill.COLUMNSEPARATOR);
        String[] fieldName_lookup = fieldName.split(ImportData4Bill.DICTSEPARATOR);
        String columnKey = fieldName_lookup[0];
        // 行尾的空单元格会被split丢弃
        Object value = i < rowData.length ? rowData[i] : null;
        if (value != null && !value.toString().isEmpty()) {
            String value_str = TypeConvertor.toString(value);
            if (fieldName_lookup.length > 1) {
                // Because of this starting value, text that matches no display column of the
                // dictionary becomes 0 instead of the raw text.
                value = 0;
                String dictTableKey = fieldName_lookup[1];
                IDictCacheProxy dictCache = this.context.getVE().getDictCache();
                MetaDataObject dict = this.context.getVE().getMetaFactory().getDataObject(dictTableKey);
                if (dict == null) {
                    throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED,
                            SimpleStringFormat.format(
                                    StringTable.getString(null, "",
                                            "NoDataObjectDefined"),
                                    dictTableKey));
                }
                Item dictItem = null;
                List<MetaColumn> displayColumns = dict.getDisplayColumns();
                for (MetaColumn displayColumn : displayColumns) {
                    String colKey = displayColumn.getKey();
                    // Display columns are tried in order, and the first item found is used.
                    dictItem = dictCache.locate(dictTableKey, colKey, value_str, null, null, 7);
                    if (dictItem != null) {
                        value = dictItem.getID();
                        break;
                    }
                }
            }
        }
        MetaColumn metaColumn = metaTable.get(columnKey);
        // A header field that names no column of the table stops the import with an error.
        if (metaColumn == null) {
            throw new MidCoreException(MidCoreException.IMPORT_COLUMN_UNDEFINED,
                    MidCoreException.formatMessage(null, MidCoreException.IMPORT_COLUMN_UNDEFINED, columnKey));
        }
        int dbType = metaColumn.getDataType();
        return TypeConvertor.toJavaType(DBTypeUtil.dataType2JavaDataType(dbType), value);
    }
}
