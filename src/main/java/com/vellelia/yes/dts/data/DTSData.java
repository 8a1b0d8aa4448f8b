/*
 * Carries the options of one data transfer request: the incoming document, form and data object
 * keys, per-table business-key columns and per-row operations, the insert and update checks, the
 * tables whose unmatched rows are deleted, the fields to return, and whether to start a workflow
 * instance. It is filled either through setters or through Builder, whose build passes itself to
 * the package-private constructor. getTableOp, getPrimary and deleteUnknown look up by table key
 * and treat a missing map or set as having no entry. toString renders the options as multi-line
 * text.
 */
package com.vellelia.yes.dts.data;

import com.vellelia.yes.dts.types.OperationTypes;
import com.vellelia.yigo.struct.document.Document;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class DTSData {
    private Document document;
    private String dataObjectKey;
    private String formKey;
    private OperationTypes operation;
    private Map<String, List<String>> primaryMap; //各个表对应的业务关键字
    /**
     * When true, Update.merge leaves a local row matched by an INSERT row unchanged and appends
     * the incoming row later as a new row.
     */
    private boolean insertCheck;
    private boolean updateCheck;  //更新数据的时候如果找到没有对应数据，是否抛出错误。
    /**
     * Table keys whose local rows with no incoming match are marked deleted; null means no table.
     */
    private Set<String> deleteUnknownSet;
    /**
     * Column names handed to ResultProvider by Insert and Update to choose the returned values.
     */
    private List<String> returnFields;
    /**
     * Table key to one operation per incoming row, indexed by row position; a missing list makes
     * every row DEFAULT in Update.merge.
     */
    private Map<String, List<OperationTypes>> opMap;
    /**
     * Read by Insert.insert to decide whether a workflow instance is started after the save.
     */
    private boolean startInstance;
    /**
     * Optional; when null, Insert looks up the process key mapped to formKey.
     */
    private String processKey;

    /**
     * The no-argument constructor leaves operation null, unlike the Builder's DEFAULT, and
     * toString shows a null operation as null.
     */
    public DTSData() {
    }

    /**
     * Builder.build calls this; each field takes the builder's reference, so maps, sets and lists
     * given to the builder are shared with the new object, not copied.
     */
    DTSData(Builder builder) {
        this.document = builder.document;
        this.dataObjectKey = builder.dataObjectKey;
        this.formKey = builder.formKey;
        this.operation = builder.operation;
        this.primaryMap = builder.primaryMap;
        this.insertCheck = builder.insertCheck;
        this.updateCheck = builder.updateCheck;
        this.deleteUnknownSet = builder.deleteUnknownSet;
        this.returnFields = builder.returnFields;
        this.opMap = builder.opMap;
        this.startInstance = builder.startInstance;
        this.processKey = builder.processKey;
    }

    public void setOpMap(Map<String, List<OperationTypes>> opMap) {
        this.opMap = opMap;
    }

    public Map<String, List<OperationTypes>> getOpMap() {
        return this.opMap;
    }

    /**
     * Returns null both when no map is set and when the table has no entry, and Update.merge
     * treats either as all DEFAULT.
     */
    public List<OperationTypes> getTableOp(String tableKey) {
        if (null == opMap) {
            return null;
        } else {
            return opMap.get(tableKey);
        }
    }

    public void setDataObjectKey(String dataObjectKey) {
        this.dataObjectKey = dataObjectKey;
    }

    public String getDataObjectKey() {
        return this.dataObjectKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public String getFormKey() {
        return this.formKey;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return this.document;
    }

    public void setOperation(OperationTypes operation) {
        this.operation = operation;
    }

    public OperationTypes getOperation() {
        return this.operation;
    }

    public void setInsertCheck(boolean check) {
        this.insertCheck = check;
    }

    public boolean isInsertCheck() {
        return this.insertCheck;
    }

    public void setUpdateCheck(boolean check) {
        this.updateCheck = check;
    }

    public boolean isUpdateCheck() {
        return this.updateCheck;
    }

    public void setPrimaryMap(Map<String, List<String>> primaryMap) {
        this.primaryMap = primaryMap;
    }

    public Map<String, List<String>> getPrimaryMap() {
        return this.primaryMap;
    }

    /**
     * A null result makes Update use simpleMerge for that table, so a table left out here has all
     * its incoming rows appended.
     */
    public List<String> getPrimary(String tableKey) {
        if (primaryMap == null) {
            return null;
        } else {
            return primaryMap.get(tableKey);
        }
    }

    public void setReturnFields(List<String> returnFields) {
        this.returnFields = returnFields;
    }

    public List<String> getReturnFields() {
        return this.returnFields;
    }

    public void setDeleteUnknownSet(Set<String> deleteUnknownSet) {
        this.deleteUnknownSet = deleteUnknownSet;
    }

    public Set<String> getDeleteUnknownSet() {
        return this.deleteUnknownSet;
    }

    /**
     * Returns false when no set is given, so by default unmatched local rows are kept.
     */
    public boolean deleteUnknown(String tableKey) {
        if (null == deleteUnknownSet) {
            return false;
        } else {
            return deleteUnknownSet.contains(tableKey);
        }
    }

    public void setStartInstance(boolean startInstance) {
        this.startInstance = startInstance;
    }

    public boolean isStartInstance() {
        return this.startInstance;
    }

    public void setProcessKey(String processKey) {
        this.processKey = processKey;
    }

    public String getProcessKey() {
        return this.processKey;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("数据传输服务\n");

        sb.append("文档:\n" + document);

        sb.append("formKey: " + formKey + "\n");

        sb.append("operation: " + getOperationName(operation) + "\n");

        sb.append("primary columns:\n");

        if (null != primaryMap) {
            for (String tableKey : primaryMap.keySet()) {
                sb.append(tableKey + "\t");
                List<String> cols = primaryMap.get(tableKey);
                if (null != cols) {
                    for (String col : cols) {
                        sb.append(col + ",");
                    }
                    // Drops the trailing comma; with an empty column list it drops the tab after
                    // the table key instead. Example: table Head with Code and Name gives
                    // Head\tCode,Name.
                    sb.deleteCharAt(sb.length() - 1);
                }

                sb.append("\n");
            }
        }
        sb.append("update check: " + updateCheck + "\n");

        if (null != deleteUnknownSet) {
            sb.append("delete unknown set: ");
            for (String tableKey : deleteUnknownSet) {
                sb.append(tableKey + ",");
            }
            // Removes the last comma; for an empty set it removes the space after the label
            // instead.
            sb.deleteCharAt(sb.length() - 1);
            sb.append("\n");
        }

        if (null != returnFields) {
            sb.append("return fields: ");
            for (String colKey : returnFields) {
                sb.append(colKey + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append("\n");
        }
        sb.append("start instance: " + startInstance + "\n");
        sb.append("processKey: " + processKey + "\n");
        return sb.toString();
    }

    /**
     * A null operation gives a null name, which toString shows as null.
     */
    private String getOperationName(OperationTypes op) {
        String name = null;
        if (null == op) {
            return name;
        }
        // Each listed constant gets a fixed label; a constant not listed leaves name null.
        switch (op) {
            case INSERT:
                name = "inseret";
                break;
            case UPDATE:
                name = "update";
                break;
            case DELETE:
                name = "delete";
                break;
            case I_OR_U:
                name = "insert or update";
                break;
            case DEFAULT:
                name = "default";
                break;
        }

        return name;
    }

    /**
     * Collects options with defaults of DEFAULT for operation, false for every flag and null for
     * the rest; its package-private fields are read directly by the DTSData constructor. Each
     * setter returns this for chaining, and build may be called more than once, each call giving a
     * new DTSData that shares the same references.
     */
    public static class Builder {
        Document document = null;
        String dataObjectKey = null;
        String formKey = null;
        OperationTypes operation = OperationTypes.DEFAULT;
        Map<String, List<String>> primaryMap = null; //各个表对应的业务关键字
        boolean insertCheck = false;
        boolean updateCheck = false;  //更新数据的时候如果找到没有对应数据，是否抛出错误。
        Set<String> deleteUnknownSet = null;
        List<String> returnFields = null;
        Map<String, List<OperationTypes>> opMap = null;
        boolean startInstance = false;
        String processKey = null;

        public Builder document(Document document) {
            this.document = document;
            return this;
        }

        public Builder dataObjectKey(String dataObjKey) {
            this.dataObjectKey = dataObjKey;
            return this;
        }

        public Builder formKey(String formKey) {
            this.formKey = formKey;
            return this;
        }

        public Builder operation(OperationTypes op) {
            this.operation = op;
            return this;
        }

        public Builder primaryMap(Map<String, List<String>> primaryMap) {
            this.primaryMap = primaryMap;
            return this;
        }

        public Builder insertCheck(boolean check) {
            this.insertCheck = check;
            return this;
        }

        public Builder updateCheck(boolean check) {
            this.updateCheck = check;
            return this;
        }

        public Builder deleteUnknownSet(Set<String> delUnkSet) {
            this.deleteUnknownSet = delUnkSet;
            return this;
        }

        public Builder returnFields(List<String> _returnFields) {
            this.returnFields = _returnFields;
            return this;
        }

        public Builder opMap(Map<String, List<OperationTypes>> _opMap) {
            this.opMap = _opMap;
            return this;
        }

        public Builder processKey(String processKey) {
            this.processKey = processKey;
            return this;
        }

        public Builder startInstance(boolean _startInstance) {
            this.startInstance = _startInstance;
            return this;
        }

        public DTSData build() {
            return new DTSData(this);
        }
    }
}
