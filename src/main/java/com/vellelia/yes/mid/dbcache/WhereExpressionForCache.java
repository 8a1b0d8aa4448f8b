/*
 * Holds a cache lookup condition and applies it to an in-memory DataTable. The condition is an
 * optional OID and SOID equality test plus parallel arrays of column names, values and comparison
 * operators. fastFilter sends every equality test to the table's own fastFilter in one call. It
 * then checks the remaining operators row by row through each column's DataTypeAction and
 * isOperationMatch. equals compares conditions position by position, and groupByColumns buckets
 * conditions with the same shape so that like-shaped queries can be handled together.
 */
package com.vellelia.yes.mid.dbcache;

import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yes.struct.datatype.DataTypeAction;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class WhereExpressionForCache implements IWhereExpression {

    /**
     * Sentinel for oid or soid meaning that key takes no part in the condition; it is tested with
     * equals, so any Long of the same value counts as absent.
     */
    public static final Long Long_NotExist = -125L;

    /**
     * Operator codes stored in operationIDs; isOperationMatch reads each one against the sign of
     * the row value compared with the condition value.
     */
    public static final int GE = 1;

    public static final int EQ = 2;

    public static final int LE = 3;

    public static final int GT = 4;

    public static final int NE = 5;

    public static final int LT = 6;

    /**
     * Bounds of the operator code range, 1 to 6 inclusive.
     */
    public static final int INT_Min_CompareOperationID = GE;

    public static final int INT_Max_CompareOperationID = LT;

    public final Long oid;

    public final Long soid;

    /**
     * Parallel with columnValues and operationIDs: entry i of each describes one condition, and a
     * null columnNames means there are no column conditions.
     */
    public final String[] columnNames;

    public final Object[] columnValues;

    public final int[] operationIDs;

    public int[] columnIndexes;

    public DataTypeAction[] dataTypeActions;

    public WhereExpressionForCache(Long oid, Long soid, String[] columnNames, Object[] columnValues, int[] operationIDs) {
        this.oid = oid;
        this.soid = soid;
        this.columnNames = columnNames;
        this.columnValues = columnValues;
        this.operationIDs = operationIDs;
    }

    /**
     * Returns the indexes of rows meeting every condition. For example, with oid 7, soid absent, A
     * EQ 1 and B GT 5, the table is first filtered on OID=7 and A=1, and only rows whose B
     * compares greater than 5 are then kept.
     */
    public int[] fastFilter(DataTable dataTable) throws Throwable {
        // The first pass sizes the equality arrays, with one slot per present OID or SOID and one
        // per EQ condition, and notes whether any other operator occurs.
        int count = this.columnNames == null ? 0 : this.columnNames.length;
        int mathcedCount = (this.oid.equals(Long_NotExist) ? 0 : 1) + (this.soid.equals(Long_NotExist) ? 0 : 1);
        boolean onlyEquals = true;
        for (int i = 0; i < count; i++) {
            if (this.operationIDs[i] == EQ) {
                mathcedCount++;
            } else {
                onlyEquals = false;
            }
        }
        String[] matchedNames = new String[mathcedCount];
        Object[] matchedValues = new Object[mathcedCount];
        int m = 0;
        if (!this.oid.equals(Long_NotExist)) {
            matchedNames[m] = "OID";
            matchedValues[m] = this.oid;
            m++;
        }
        if (!this.soid.equals(Long_NotExist)) {
            matchedNames[m] = "SOID";
            matchedValues[m] = this.soid;
            m++;
        }
        // These arrays are indexed by condition position i, so entries for EQ conditions stay
        // unused. They are created only when a non-equality operator exists, because only that
        // branch reads them.
        int[] allCols = onlyEquals ? null : new int[count];
        DataTypeAction[] allDtas = onlyEquals ? null : new DataTypeAction[count];
        for (int i = 0; i < count; i++) {
            if (this.operationIDs[i] == EQ) {
                matchedNames[m] = this.columnNames[i];
                matchedValues[m] = this.columnValues[i];
                m++;
            } else {
                // Column positions and type actions are resolved once per condition here rather
                // than once per row.
                int col = dataTable.getMetaData().findColumnIndexByKey(this.columnNames[i]);
                allCols[i] = col;
                allDtas[i] = dataTable.getMetaData().getColumnInfo(col).getDataTypeAction();
            }
        }
        int[] matchedIndex = dataTable.fastFilter(matchedNames, matchedValues);
        if (onlyEquals) {
            return matchedIndex;
        } else {
            // The post-filter keeps the order returned by the table and drops a row at its first
            // failing operator.
            List<Integer> result = new ArrayList<Integer>(matchedIndex.length);
            for (int index : matchedIndex) {
                Object[] row = DataTableExUtil.getRowByIndex(dataTable, index).getDataList();
                boolean allMatched = true;
                for (int j = 0; j < count; j++) {
                    if (this.operationIDs[j] == EQ) {
                        continue;
                    } else {
                        Object val = row[allCols[j]];
                        // A positive result means the row value is greater than the condition
                        // value, so GT keeps larger values and LT keeps smaller ones.
                        int ret = allDtas[j].compare(val, this.columnValues[j]);
                        if (!isOperationMatch(this.operationIDs[j], ret)) {
                            allMatched = false;
                            break;
                        }
                    }
                }
                if (allMatched) {
                    result.add(index);
                }
            }
            return ArrayUtils.toPrimitive(result.toArray(new Integer[result.size()]));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof WhereExpressionForCache)) {
            return false;
        }
        WhereExpressionForCache other = (WhereExpressionForCache) obj;
        if (!this.oid.equals(other.oid)) {
            return false;
        }
        if (!this.soid.equals(other.soid)) {
            return false;
        }
        int thisCount = this.columnNames == null ? 0 : this.columnNames.length;
        int otherCount = other.columnNames == null ? 0 : other.columnNames.length;
        if (thisCount != otherCount) {
            return false;
        }
        for (int i = 0; i < thisCount; i++) {
            if (!valuesEqual(this.columnValues[i], other.columnValues[i])) {
                return false;
            }
            if (!valuesEqual(this.columnNames[i], other.columnNames[i])) {
                return false;
            }
            if (this.operationIDs[i] != other.operationIDs[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Two nulls match; a null against a non-null never matches, whichever side holds the null.
     */
    private static boolean valuesEqual(Object v1, Object v2) {
        return v1 == v2 ? true : v1 == null ? false : v1.equals(v2);
    }

    /**
     * Compares only the shape: which of OID/SOID are present, column names and operators, not
     * values. Expressions with different column counts never have the same shape.
     */
    private boolean hasSameColumns(WhereExpressionForCache other) {
        if (this.oid.equals(Long_NotExist) ^ other.oid.equals(Long_NotExist)) {
            return false;
        }
        if (this.soid.equals(Long_NotExist) ^ other.soid.equals(Long_NotExist)) {
            return false;
        }
        int count = this.columnNames == null ? 0 : this.columnNames.length;
        int otherCount = other.columnNames == null ? 0 : other.columnNames.length;
        if (count != otherCount) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            if (!this.columnNames[i].equals(other.columnNames[i])) {
                return false;
            }
            if (this.operationIDs[i] != other.operationIDs[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Places each expression in the first group whose first member has the same shape, or else in
     * a new group. Groups keep the order of first appearance and members keep input order; for
     * example, shapes X, Y, X give [[1, 3], [2]].
     */
    public static List<List<WhereExpressionForCache>> groupByColumns(List<WhereExpressionForCache> list) {
        if (list == null || list.size() == 0) {
            // Empty or null input gives null rather than an empty list.
            return null;
        }
        List<List<WhereExpressionForCache>> result = new ArrayList<List<WhereExpressionForCache>>();
        List<WhereExpressionForCache> newList = new ArrayList<WhereExpressionForCache>();
        newList.add(list.get(0));
        result.add(newList);
        for (int i = 1, size = list.size(); i < size; i++) {
            WhereExpressionForCache where = list.get(i);
            boolean added = false;
            for (int j = 0, s = result.size(); j < s; j++) {
                List<WhereExpressionForCache> l = result.get(j);
                // Comparing with the first member is enough because shape equality is transitive.
                WhereExpressionForCache whereExpression_2 = l.get(0);
                if (whereExpression_2.hasSameColumns(where)) {
                    l.add(where);
                    added = true;
                    break;
                }
            }
            if (!added) {
                List<WhereExpressionForCache> l = new ArrayList<WhereExpressionForCache>();
                l.add(where);
                result.add(l);
            }
        }
        return result;
    }

    @Override
    public boolean hasField(String fieldKey) {
        return getFieldIndex(fieldKey) >= 0;
    }

    @Override
    public int getFieldIndex(String fieldKey) {
        int count = this.columnNames == null ? 0 : this.columnNames.length;
        for (int i = 0; i < count; i++) {
            if (this.columnNames[i].equals(fieldKey)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object hasValue(String fieldKey) {
        int count = this.columnNames == null ? 0 : this.columnNames.length;
        for (int i = 0; i < count; i++) {
            if (this.columnNames[i].equals(fieldKey)) {
                return this.columnValues[i];
            }
        }
        return null;
    }

    @Override
    public int getAllColumnCount() {
        int count = this.columnNames == null ? 0 : this.columnNames.length;
        if (!this.oid.equals(Long_NotExist)) {
            count++;
        }
        if (!this.soid.equals(Long_NotExist)) {
            count++;
        }
        return count;
    }

    /**
     * compareResult is the row value compared with the condition value; for example, GE with row 5
     * against 3 gives a positive result and matches.
     */
    public static boolean isOperationMatch(int operationID, int compareResult) {
        switch (operationID) {
            case GE:
                return compareResult >= 0;
            case EQ:
                return compareResult == 0;
            case LE:
                return compareResult <= 0;
            case GT:
                return compareResult > 0;
            case NE:
                return compareResult != 0;
            case LT:
                return compareResult < 0;

            default:
                // Any code outside GE to LT throws, with the code named in the message.
                throw new RuntimeException("不支持的操作符" + operationID + "，请联系开发人员。");
        }
    }

}
