/*
 * Tracks which part of a form's data a formula depends on: either the whole document, or specific
 * tables and per-table columns, together with field keys, parent-document and function flags, and
 * macro argument dependencies. Callers build a scope with the add and set methods, merge scopes
 * with append or clone, and serialize the result with toJSON. Keys resolve against the form's
 * IDLookup and MetaTable metadata. setIncludeDocument drops the table and column sets, and a table
 * listed in tableKeys takes precedence over its column entries. addMacroArgument calls must come
 * before setMetaMacro for macroIsDependArgs to be built.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScopeInDoc {
    /**
     * Form used to resolve field, table, column and macro keys; clone gives the copy this same
     * form.
     */
    final MetaForm form;
    
    /**
     * When true, toJSON and toString leave out tableKeys and tableColumnKeys.
     */
    private boolean includeDocument = false;
    /**
     * Null until the first field key is added; all adders skip duplicates, so insertion order is
     * kept.
     */
    private List<java.lang.String> fieldKeys = null;
    /**
     * Tables needed in full. putTableColumnKey ignores such tables, and toJSON and
     * hasTableColumnKey pass over their column entries.
     */
    private List<String> tableKeys = null;
    /**
     * Table key to the column keys needed from that table; created lazily by putTableColumnKey or
     * append.
     */
    private HashMap<String, List<String>> tableColumnKeys = null;

    private boolean includeParentDocument = false;

    private boolean hasERPMidFunction = false;// 默认没有
    private boolean includeOnlyUIFunction = false;// 默认没有
    private boolean valueChangedIncludeOnlyUIFunction = false;// 默认没有

    private MetaMacro metaMacro;
    
    public static final boolean isMidFunctionGetScopeByParseCode = false;
    
    private static final boolean isAddMoreFieldKey = false;

    public ScopeInDoc(MetaForm form) {
        this.form = form;
    }

    /**
     * Idempotent. The first call nulls both table collections because the whole document covers
     * them. It returns this for chaining.
     */
    public ScopeInDoc setIncludeDocument() {
        if (includeDocument) {
            return this;
        }
        ScopeInDoc _this = this;
        _this.includeDocument = true;
        if (_this.tableKeys != null) {
            _this.tableKeys.clear();
            _this.tableKeys = null;
        }
        if (_this.tableColumnKeys != null) {
            _this.tableColumnKeys.clear();
            _this.tableColumnKeys = null;
        }
        return _this;
    }

    public ScopeInDoc setIncludeParentDocument() {
        if (includeParentDocument) {
            return this;
        }
        ScopeInDoc _this = this;
        _this.includeParentDocument = true;
        return _this;
    }

    public java.util.List<String> getFieldKeys() {
        return fieldKeys;
    }

    /**
     * 将参数的范围合并到this中，并返回this
     * */
    public ScopeInDoc append(ScopeInDoc depend) {
        if (depend == null) { return this; }
        ScopeInDoc _this = this;
        if (depend != null) {
            // Flags are ORed, so merging can set a flag but never clear one.
            _this.includeDocument = _this.includeDocument || depend.includeDocument;
            _this.includeParentDocument = _this.includeParentDocument || depend.includeParentDocument;
            _this.hasERPMidFunction = _this.hasERPMidFunction || depend.hasERPMidFunction;
            _this.includeOnlyUIFunction = _this.includeOnlyUIFunction || depend.includeOnlyUIFunction;
            _this.valueChangedIncludeOnlyUIFunction =_this.valueChangedIncludeOnlyUIFunction || depend.valueChangedIncludeOnlyUIFunction;
            // Set union that keeps this scope's order and appends new keys from depend. It always
            // copies into this scope's own lists.
            if (depend.tableKeys != null) {
                if (_this.tableKeys == null) {
                    _this.tableKeys = new ArrayList<>();
                }
                for (String tableKey : depend.tableKeys) {
                    if (!_this.tableKeys.contains(tableKey)) {
                        _this.tableKeys.add(tableKey);
                    }
                }
            }
            if (depend.tableColumnKeys != null) {
                if (_this.tableColumnKeys == null) {
                    _this.tableColumnKeys = new HashMap<String, List<String>>();
                }
                // Column lists are merged per table without checking this scope's tableKeys.
                // toJSON skips such tables later.
                for (Map.Entry<String, List<String>> entry : depend.tableColumnKeys.entrySet()) {
                    String tableKey = entry.getKey();
                    List<String> columnKeys2 = entry.getValue();

                    List<String> columnKeys = _this.tableColumnKeys.get(tableKey);
                    if (columnKeys == null) {
                        columnKeys = new ArrayList<>();
                        _this.tableColumnKeys.put(tableKey, columnKeys);
                    }
                    for (String columnKey : columnKeys2) {
                        if (!columnKeys.contains(columnKey)) {
                            columnKeys.add(columnKey);
                        }
                    }
                }
            }

            if (depend.fieldKeys != null && depend.fieldKeys.size() > 0) {
                if (_this.fieldKeys == null) {
                    _this.fieldKeys = new ArrayList<String>();
                }
                for (String fieldKey : depend.fieldKeys) {
                    if (!_this.fieldKeys.contains(fieldKey)) {
                        _this.fieldKeys.add(fieldKey);
                    }
                }
            }

            // The array reference is taken over and replaces any array this scope already had; it
            // is not merged element by element.
            if (depend.macroIsDependArgs != null) {
                _this.macroIsDependArgs = depend.macroIsDependArgs;
            }
        }
        return _this;
    }

    /**
     * Always records the key, then resolves it through IDLookup. Unknown keys stop there. A key
     * bound to a table adds its column. A key with no table that is not an "other" field sets
     * includeDocument directly, without the clearing done by setIncludeDocument.
     */
    public ScopeInDoc addFieldKey(String fieldKey) {
        putFieldKey(fieldKey);

        IDLookup idLookup = IDLookup.getIDLookup(form);

        if (!idLookup.containFieldKey(fieldKey)) {
            return this;
        }
        String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
        String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
        if (tableKey == null) {
            if (!IDLookup.isOtherField(fieldKey)) {
                includeDocument = true;
            }
        } else {
            putTableColumnKey(tableKey, columnKey);
        }
        return this;
    }

    /**
     * Same dedupe rule as addFieldKeyIfAbsent, but without the return value.
     */
    private void putFieldKey(String fieldKey) {
        List<String> fieldKeys = this.fieldKeys;
        if (fieldKeys == null) {
            fieldKeys = new ArrayList<>();
            this.fieldKeys = fieldKeys;
        }
        if (!fieldKeys.contains(fieldKey)) {
            fieldKeys.add(fieldKey);
        }
    }

    /**
     * Marks a table as needed in full. A repeated key returns early. Column entries added earlier
     * for this table stay in tableColumnKeys but are no longer reported.
     */
    public void addTableKey(String tableKey) {
        if (tableKeys == null) {
            tableKeys = new ArrayList<>();
        }
        if (tableKeys.contains(tableKey)) {
            return;
        }
        tableKeys.add(tableKey);

        IDLookup idLookup = IDLookup.getIDLookup(form);

        for (String fieldKey : idLookup.getFieldListByTableKey(tableKey)) {

        }
    }

    public boolean hasTableKey(String tableKey) {
        if (tableKeys == null) {
            return false;
        }

        return tableKeys.contains(tableKey);
    }

    /**
     * No-op once the whole document is included. Otherwise it records the column, together with
     * its code column.
     */
    public void addTableColumnKey(String tableKey, String columnKey) {
        if (isIncludeDocument()) {
            return;
        }
        putTableColumnKey(tableKey, columnKey);

        IDLookup idLookup = IDLookup.getIDLookup(form);
        List<String> fields = idLookup.getFieldListKeyByTableColumnKey(tableKey, columnKey);
        String fieldKey = fields.isEmpty() ? "" : fields.get(0);
    }

    /**
     * Tables already needed in full are skipped. When a new column is added, its code column
     * follows it. Example: adding column A, whose code column key is B, to an empty list gives [A,
     * B].
     */
    private void putTableColumnKey(String tableKey, String columnKey) {
        if (tableKeys != null && tableKeys.contains(tableKey)) {
            return;
        }
        if (tableColumnKeys == null) {
            tableColumnKeys = new HashMap<String, List<String>>();
        }
        List<String> columnKeys = tableColumnKeys.get(tableKey);
        if (columnKeys == null) {
            columnKeys = new ArrayList<>();
            tableColumnKeys.put(tableKey, columnKeys);
        }
        if (!columnKeys.contains(columnKey)) {
            columnKeys.add(columnKey);
            appendCodeColumnKey(columnKeys, tableKey, columnKey);
        }
    }

    /**
     * Missing table or column metadata adds nothing. A zero-length code column key also adds
     * nothing.
     */
    private void appendCodeColumnKey(List<String> columnKeys, String tableKey, String columnKey) {
        MetaTable table = form.getMetaTable(tableKey);
        if (table == null) {
            return;
        }
        MetaColumn column = (MetaColumn) table.get(columnKey);
        if (column == null) {
            return;
        }
        String codeColumnKey = column.getCodeColumnKey();
        if (codeColumnKey.length() != 0) {
            columnKeys.add(codeColumnKey);
        }
    }

    /**
     * Returns false for a table listed in tableKeys, even though that table is needed in full.
     * Only explicit column entries count.
     */
    public boolean hasTableColumnKey(String tableKey, String columnKey) {
        if (tableKeys != null && tableKeys.contains(tableKey)) {
            return false;
        }
        if (tableColumnKeys == null || !tableColumnKeys.containsKey(tableKey)) {
            return false;
        }
        return tableColumnKeys.get(tableKey).contains(columnKey);
    }

    /**
     * Touches only the field list and returns true only when the key is new. Unlike addFieldKey,
     * it does no table or column lookup.
     */
    private boolean addFieldKeyIfAbsent(String fieldKey) {
        if (fieldKeys == null) {
            fieldKeys = new ArrayList<>();
        }
        if (fieldKeys.contains(fieldKey)) {
            return false;
        }
        fieldKeys.add(fieldKey);
        return true;
    }

    /**
     * Splits on commas without trimming. For example, "A,B" adds A and B, while "A, B" adds "A"
     * and " B".
     */
    public ScopeInDoc addDependFieldKeys(String fieldKeys) {
        if (fieldKeys == null || fieldKeys.length() == 0) {
            return this;
        }
        String[] fieldKeyList = fieldKeys.split(",");
        for (String fieldKey : fieldKeyList) {
            addFieldKeyIfAbsent(fieldKey);
        }
        return this;
    }

    /**
     * Null or empty input counts as contained. Otherwise every comma-separated key must be
     * present: with fieldKeys [A, B], "A,B" gives true and "A,C" gives false.
     */
    public boolean hasFieldKey(String fieldKeys) {
        if (fieldKeys == null || fieldKeys.length() == 0) {
            return true;
        }

        if (this.fieldKeys == null) {
            return false;
        }
        String[] fieldKeyList = fieldKeys.split(",");
        for (String fieldKey : fieldKeyList) {
            if (!this.fieldKeys.contains(fieldKey)) { return false; }
        }

        return true;
    }

    /**
     * Idempotent flag setter that returns this. The two UI-function setters below follow the same
     * pattern.
     */
    public ScopeInDoc setHasERPMidFunction() {
        if (hasERPMidFunction) {
            return this;
        }
        ScopeInDoc _this = this;
        _this.hasERPMidFunction = true;
        return _this;
    }

    public boolean isHasERPMidFunction() {
        return hasERPMidFunction;
    }

    public ScopeInDoc setHasOnlyUIFunction() {
        if (includeOnlyUIFunction) {
            return this;
        }
        ScopeInDoc _this = this;
        _this.includeOnlyUIFunction = true;
        return _this;
    }

    public boolean isHasOnlyUIFunction() {
        return includeOnlyUIFunction;
    }

    public ScopeInDoc setValueChangedHasOnlyUIFunction() {
        if (valueChangedIncludeOnlyUIFunction) {
            return this;
        }
        ScopeInDoc _this = this;
        _this.valueChangedIncludeOnlyUIFunction = true;
        return _this;
    }

    public boolean isValueChangedHasOnlyUIFunction() {
        return valueChangedIncludeOnlyUIFunction;
    }

    public boolean isIncludeParentDocument() {
        return includeParentDocument;
    }

    public boolean isIncludeDocument() {
        return includeDocument;
    }
    
    /**
     * Reads the array built by setMetaMacro. An unset array or an index at or past its length
     * gives false.
     */
    public boolean getMacroIsDependArg(int index) {
        if (this.macroIsDependArgs == null || this.macroIsDependArgs.length <= index) {
            return false;
        }
        return this.macroIsDependArgs[index];
    }

    /**
     * Table keys are filtered to tables the form still has. The column map leaves out tables
     * already in tableKeys, and OID is added when the table defines it. The function flags are
     * written whatever the document scope is.
     */
    public JSONObject toJSON() throws Throwable {
        JSONObject json = new JSONObject();
        json.put("includeDocument", includeDocument);
        if (!includeDocument) {
            if (tableKeys != null) {
                JSONArray tableKeysJSON = new JSONArray();
                for (String tableKey : tableKeys) {
                    MetaTable t = this.form.getMetaTable(tableKey);
                    if(null == t) {
                        continue;
                    }
                    tableKeysJSON.put(tableKey);
                }
                json.put("tableKeys", tableKeysJSON);
            }
            if (tableColumnKeys != null) {
                JSONObject tableColumnKeysJSON = new JSONObject();
                for (Map.Entry<String, List<String>> entry : tableColumnKeys.entrySet()) {
                    String tableKey = entry.getKey();
                    if (tableKeys != null && tableKeys.contains(tableKey)) {
                        continue;
                    }
                    List<String> columnKeys = entry.getValue();
                    JSONArray columnKeysJSON = new JSONArray(columnKeys);
                    MetaTable t = form.getMetaTable(tableKey);
                    if(t != null && t.containsKey("OID") && !columnKeys.contains("OID")) {
                        columnKeysJSON.put("OID");// 表拥有OID列时，总是带上OID
                    }
                    tableColumnKeysJSON.put(tableKey, columnKeysJSON);
                }
                json.put("tableColumnKeys", tableColumnKeysJSON);
            }
        }
        json.put("includeParentDocument", includeParentDocument);
        json.put("includeOnlyUIFunction", includeOnlyUIFunction);
        json.put("valueChangedIncludeOnlyUIFunction", valueChangedIncludeOnlyUIFunction);
        json.put("includeERPMidFunction", hasERPMidFunction);

        if (metaMacro != null) {
            IMetaFactory mf = MetaFactory.getGlobalInstance();
            MetaMacroCollection mmc = form.getMacroCollection();
            IMetaProject project = form.getProject();
            String project_key = null;
            // The macro is written out only when the form's own macro collection lacks its key.
            // project_key stays null unless the project's common definition holds the macro.
            // org.json's put with a null value leaves "project" out.
            if (mmc == null || mmc.get(metaMacro.getKey()) == null) {
                MetaCommonDef mcd = mf.getCommonDef(project.getKey());
                if (mcd != null) {
                    MetaMacroCollection commonDefMMC = mcd.getMacroCollection();
                    if (commonDefMMC != null && commonDefMMC.get(metaMacro.getKey()) != null) {
                        project_key = project.getKey();
                    }
                }
                JSONObject m = new JSONObject();
                m.put("key", metaMacro.getKey());
                m.put("args", metaMacro.getArgsList());
                m.put("content", metaMacro.getContent());
                m.put("project", project_key);
                json.put("macro", m);
            }
        }
        if(macroIsDependArgs != null) {
        	json.put("macroIsDependArgs", macroIsDependArgs);
        }
        return json;
    }

    /**
     * One flag per argument of metaMacro, true where a recorded MacroArgument for that same macro
     * names the index. It is built in setMetaMacro or copied by append.
     */
    boolean[] macroIsDependArgs;

    public MetaMacro getMetaMacro() {
        return metaMacro;
    }

    /**
     * Stores the macro, then rebuilds the flags only if macro arguments were recorded and the
     * macro has an argument list. Example: with args [a, b, c] and one MacroArgument at index 1,
     * the flags are [false, true, false]. Macros are matched by reference.
     */
    public void setMetaMacro(MetaMacro metaMacro) {
        this.metaMacro = metaMacro;
        if (this.macroArguments == null) {
            return;
        }
        String[] argsList = metaMacro.getArgsList();
        if (argsList == null) {
            return;
        }
        boolean[] macroIsDependArgs = new boolean[argsList.length];
        for (MacroArgument argument : macroArguments) {
            if (argument.macro == metaMacro) {
                macroIsDependArgs[argument.argumentIndex] = true;
            }
        }
        this.macroIsDependArgs = macroIsDependArgs;
    }

    /**
     * append copies the flags and key lists into fresh lists, but the macroIsDependArgs array is
     * shared with the source. Because dst has no macroArguments, setMetaMacro only sets the macro.
     * varNames, paraNames and macroArguments are not copied.
     */
    public static ScopeInDoc clone(ScopeInDoc from) {
        if (from == null) { return null; }
        ScopeInDoc dst = new ScopeInDoc(from.form);
        dst.append(from);
        dst.setMetaMacro(from.getMetaMacro());
        return dst;
    }
    
    /**
     * Names collected while building the scope. append and clone do not carry them over.
     */
    private List<String> varNames;
    private List<String> paraNames;
    private List<MacroArgument> macroArguments;

    /**
     * Returns true only on first insertion. addParaName and addMacroArgument follow the same rule.
     */
    public boolean addVarName(String name) {
        if (varNames == null) {
            varNames = new ArrayList<>();
        }
        if (!varNames.contains(name)) {
            varNames.add(name);
            return true;
        }
        return false;
    }

    public boolean addParaName(String name) {
        if (paraNames == null) {
            paraNames = new ArrayList<String>();
        }
        if (!paraNames.contains(name)) {
            paraNames.add(name);
            return true;
        }
        return false;
    }

    /**
     * Duplicate detection relies on MacroArgument's equals, through List.contains.
     */
    public boolean addMacroArgument(MacroArgument ma) {
        if (macroArguments == null) {
            macroArguments = new ArrayList<>();
        }
        if (!macroArguments.contains(ma)) {
            macroArguments.add(ma);
            return true;
        }
        return false;
    }
    
    public List<String> getVarNames() {
        return varNames;
    }

    public List<String> getParaNames() {
        return paraNames;
    }
    
    /**
     * Searches the recorded MacroArgument list directly, matching the macro by reference. It does
     * not read the macroIsDependArgs array.
     */
    public boolean getMacroIsDependArg(MetaMacro macro, int argumentIndex) {
        if (macroArguments == null) {
            return false;
        }
        for (MacroArgument arg : macroArguments) {
            if (arg.macro == macro && arg.argumentIndex == argumentIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors toJSON, but prints flags only when true and does not filter out tables missing from
     * the form.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(1024);
        sb.append("IncludeDocument: ").append(includeDocument).append("; ");
        if (!includeDocument) {
            if (tableKeys != null) {
                sb.append("TableKeys: ").append(tableKeys).append("; ");
            }
            if (tableColumnKeys != null) {
                sb.append("TableColumnKeys: ").append(tableColumnKeys).append("; ");
            }
        }
        if (this.includeParentDocument) {
            sb.append("IncludeParentDocument: ").append(this.includeParentDocument).append("; ");
        }
        if (this.includeOnlyUIFunction) {
            sb.append("IncludeOnlyUIFunction: ").append(this.includeOnlyUIFunction).append("; ");
        }
        if (this.valueChangedIncludeOnlyUIFunction) {
            sb.append("ValueChangedIncludeOnlyUIFunction: ").append(this.valueChangedIncludeOnlyUIFunction).append("; ");
        }
        if (this.hasERPMidFunction) {
            sb.append("IncludeERPMidFunction: ").append(this.hasERPMidFunction).append("; ");
        }

        if (metaMacro != null) {
            sb.append("MacroKey: ").append(metaMacro.getKey()).append("; ");
        }
        if(macroIsDependArgs != null) {
        	sb.append("MacroIsDependArgs: ").append(macroIsDependArgs).append("; ");
        }

        return sb.toString();
    }
}
