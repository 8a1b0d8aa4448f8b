/*
 * Runs a parameterized SQL query described by process metadata and turns its rows into static
 * parameter collections. ExecSql prepares the statement and evaluates each query parameter's
 * formula into a positional argument. It then executes the query and hands the open result set to
 * parseMetaStaticParameter, which must finish before the finally block closes the result set and
 * statement.
 */
package com.vellelia.yes.bpm.util;

import com.vellelia.yes.mid.connection.dbmanager.ListQueryArguments;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaParameterCollections;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaSqlQueryParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaStaticParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaStaticParameterCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

public class QuerySqlUtil {
    /**
     * Returns the parsed collections only when clz accepts a MetaParameterCollections; for any
     * other class the query still runs but null is returned. The unchecked cast at the end relies
     * on that check.
     */
    public static <T> T ExecSql( BPMContext context, MetaSqlQueryParameter sqlQueryParameter, Class<T> clz)
        throws Throwable {
        MetaParameterCollections parameterCollections = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = context.getDBManager().preparedQueryStatement(sqlQueryParameter.getSQL());
            // Stays null when the parameter collection is null, so executeQuery then receives no
            // arguments.
            ListQueryArguments arguments = null;
            if (sqlQueryParameter.getQueryParameterCollection() != null) {
                ArrayList<Object> tempList = new ArrayList<Object>();
                // Arguments are added in collection order, which must match the order of the ?
                // placeholders in the SQL.
                for (MetaQueryParameter queryParam : sqlQueryParameter.getQueryParameterCollection()) {
                    Object object = context.getMidParser().eval(0,
                        queryParam.getFormula());
                    // -1 means no data type is set, so the value is left unconverted
                    if (queryParam.getDataType() != -1) {
                        object = TypeConvertor.toDataType(queryParam.getDataType(), object);
                    }
                    tempList.add(object);
                }
                arguments = new ListQueryArguments(null, tempList);
            }
            rs = context.getDBManager().executeQuery(ps, sqlQueryParameter.getSQL(), arguments);
            if (clz.isInstance(new MetaParameterCollections())) {
                parameterCollections = parseMetaStaticParameter(rs);
            }
        }
        finally {
            if (rs != null) {
                rs.close();
            }
            if (ps != null) {
                ps.close();
            }
        }
        return (T) parameterCollections;
    }

    /**
     * Builds one MetaStaticParameterCollection per row and one MetaStaticParameter per column.
     * Each parameter takes its field key from the column label, its formula from the value read as
     * a string and its data type from the JDBC column type code. A row with ID=5 and Name='A'
     * yields two parameters with formulas "5" and "A". An empty result gives an empty outer
     * collection.
     */
    public static MetaParameterCollections parseMetaStaticParameter(ResultSet rs)
        throws Throwable {
        MetaParameterCollections parameterCollections = new MetaParameterCollections();
        ResultSetMetaData data = rs.getMetaData();
        while (rs.next()) {
            MetaStaticParameterCollection parameterCollection = new MetaStaticParameterCollection();
            // JDBC columns are numbered from 1, hence the inclusive upper bound.
            for (int i = 1; i <= data.getColumnCount(); i++) {
                MetaStaticParameter staticParameter = new MetaStaticParameter();
                staticParameter.setFieldKey(data.getColumnLabel(i));
                staticParameter.setFormula(rs.getString(i));
                staticParameter.setDataType(data.getColumnType(i));
                parameterCollection.add(staticParameter);
            }
            parameterCollections.add(parameterCollection);
        }
        return parameterCollections;
    }
}
