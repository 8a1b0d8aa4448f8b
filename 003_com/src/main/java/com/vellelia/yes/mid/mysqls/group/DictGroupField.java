/*
 * Keeps an in-memory copy of one dictionary's table and uses it to turn item ids into codes and
 * codes into ids for a group field. The first lookup loads the oid and code of every row, plus
 * ClientID when the dictionary's first table has that column, from the data source that
 * TableGroupProps names for the table. Later calls reuse the cached rows. getCaption and
 * convertType map between oid and code, and the getAllData overloads list oids, with one overload
 * filtering them by client.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.resultset.SimpleDocumentDBUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.NotImplementedException;

public class DictGroupField extends GroupField {

    public static final String STR_ClientID = "ClientID";

    final String itemKey;

    /**
     * Set only while getDataTable loads the rows, so it stays false until the first lookup has
     * run.
     */
    boolean hasClientID;

    /**
     * Null until the first lookup, then kept for the life of this field and never reloaded.
     */
    private DataTable allData;

    public DictGroupField(String key, String itemKey) {
        super(key);
        this.itemKey = itemKey;
    }

    /**
     * Selects columns in the order oid, code, ClientID, so the lookups below read them by index 0,
     * 1 and 2.
     */
    private DataTable getDataTable() throws Throwable {
        if (this.allData == null) {
            MetaTable metaTable = ((MetaTable) MetaFactory.getGlobalInstance().getDataObject(this.itemKey).getTableCollection().get(0));

            // Must be decided before the SQL is built, because it controls whether a third column
            // (index 2) exists.
            this.hasClientID = metaTable.containsKey(STR_ClientID);

            String tableName = metaTable.getKey();
            String dsnName = TableGroupProps.getInstance().getOneDSNName(tableName);
            Connection connection = MultiDBManager.getJDBCConnection(dsnName);

            String sql = new StringBuilder(128) //
                .append("SELECT oid, code") //
                .append(this.hasClientID ? ", ClientID" : "") //
                .append(" FROM ").append(tableName).toString();

            PreparedStatement preparedStatement = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = preparedStatement.executeQuery();

            this.allData = SimpleDocumentDBUtil.populate(rs);
            // The connection is closed only after populate has built the DataTable from the result
            // set.
            connection.close();
        }
        return this.allData;
    }

    @Override
    public String getCaption(Object value) throws Throwable {
        // A linear scan over the cached rows that returns the code (column 1) of the first row
        // whose oid matches, or null when none does.
        Long itemID = TypeConvertor.toLong(value);
        DataTable allData = this.getDataTable();
        String result = null;
        int count = allData.size();
        for (int pos = 0; pos < count; pos++) {
            if (allData.getLong(pos, 0).equals(itemID)) {
                result = allData.getString(pos, 1);
                break;
            }
        }
        return result;
    }

    public Long[] getAllData(long clientID) throws Throwable {
        DataTable allData = this.getDataTable();
        List<Long> dataList = new ArrayList<Long>();
        int count = allData.size();
        for (int pos = 0; pos < count; pos++) {
            // Column 2 is ClientID, which is selected only when hasClientID is true, and the
            // primitive clientID is boxed to Long for equals.
            if (allData.getLong(pos, 2).equals(clientID)) {
                dataList.add(allData.getLong(pos, 0));
            }
        }
        Long[] result = new Long[dataList.size()];
        return dataList.toArray(result);
    }

    public Long[] getAllData() throws Throwable {
        DataTable allData = this.getDataTable();
        int count = allData.size();
        List<Long> dataList = new ArrayList<Long>(count);
        for (int pos = 0; pos < count; pos++) {
            dataList.add(allData.getLong(pos, 0));
        }
        // The array is sized to the row count, so toArray fills it exactly and returns it.
        Long[] result = new Long[count];
        return dataList.toArray(result);
    }

    @Override
    public Object convertType(Object value) throws Throwable {
        if (value == null) {
            return null;
        }
        // A String is treated as a dictionary code and resolved to its oid, or null when no row
        // has that code. Any other value is converted straight to a Long.
        if (value instanceof String) {
            DataTable dataTable = this.getDataTable();
            int rowIndex = dataTable.fastFindFirst(new String[]{"code"}, new String[]{(String) value});
            if (rowIndex >= 0) {
                return dataTable.getLong(rowIndex, 0);
            }
            return null;
        } else {
            return TypeConvertor.toLong(value);
        }
    }

    @Override
    public void setDefaultValues(String defaultValues) {
        throw new NotImplementedException("Code is not implemented");
    }

}
