/*
 * Collects, for one form, the part of a document that an expression depends on or affects. It
 * holds a whole-document flag, a parent-document flag, a deduplicated list of field keys, whole
 * tables, and per-table column lists. addFieldKey resolves a field key through the form's IDLookup
 * into either a header field, which turns on the whole-document flag unless it counts as an other
 * field, or a table/column pair. A table held whole makes column entries for that table redundant.
 * Instances are merged in place with append, copied with clone and serialised with toJSON, which
 * drops table detail once the whole document is included.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.erp.config.ERPMetaFormUtil;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScopeInDoc {
    /**
     * Form whose metadata and IDLookup resolve every key; it is fixed at construction and shared
     * with any clone.
     */
    final MetaForm form;
    // isIncludeDocument为true时, 必须清掉所有子表相关的字段(fieldKeys清除不掉, 因为有业务逻辑用到fieldKeys)
    private boolean includeDocument = false;
    // 包含单据头所有字段和子表结构(数据不包含), 包括在表达式中所有依赖和影响到的数据
    private List<String> fieldKeys = null;

    // 依赖/影响的表
    private List<String> tableKeys = null;
    // 依赖/影响的子表字段
    private HashMap<String, List<String>> tableColumnKeys = null;

    /**
     * Turned on by setIncludeParentDocument or by append; it is reported by toJSON and toString.
     */
    private boolean includeParentDocument = false;

    /**
     * These flags only ever change from false to true: the setters set them, append ORs them in,
     * and nothing resets them.
     */
    private boolean hasERPMidFunction = false;
    private boolean hasOnlyUIFunction = false;
    private boolean valueChangedHasOnlyUIFunction = false;
    /**
     * Macro this scope was computed for; setMetaMacro also derives macroIsDependArgs from it, and
     * toJSON embeds it only when the form's own macro collection lacks it.
     */
    private MetaMacro metaMacro;
    //是否使用ParserByCode中的getScope_代码获取范围
    //改为false,不用这段代码获取范围
    public static final boolean isMidFunctionGetScopeByParseCode = false;
    //是否使用ParserByCode中的getScope_代码获取范围
    //isAddMoreFieldKey为true:会屏蔽依赖,但影响范围不屏蔽
    //isAddMoreFieldKey为false,跟isMidFunctionGetScopeByParseCode=false,等效,屏蔽所有
    private static final boolean isAddMoreFieldKey = false;
    // 只有macro有用，指示macro的参数是否对depend有影响，即：递归算法中，有一个MacroArgument，就可表示influence中的String
    boolean[] macroIsDependArgs;

    // 当用于收集depend和effect时，记录从这个FormulaScope中获取的变量、参数，用于包含它的FormulaScope
    private List<String> varNames;
    private List<String> paraNames;
    /**
     * append never copies varNames, paraNames or macroArguments, so a clone starts with all three
     * null.
     */
    private List<MacroArgument> macroArguments;

    /**
     * All lists stay null until their first add, so getters such as getFieldKeys may return null.
     */
    public ScopeInDoc(MetaForm form) {
        this.form = form;
    }

    public ScopeInDoc setIncludeDocument() {
        if (includeDocument) {
            return this;
        }
        // The method mutates this object and returns it for chaining; no copy is made, so every
        // holder of the reference sees the change.
        ScopeInDoc ret = this;

        ret.includeDocument = true;
        if (ret.tableKeys != null) {
            ret.tableKeys.clear();
            ret.tableKeys = null;
        }
        if (ret.tableColumnKeys != null) {
            ret.tableColumnKeys.clear();
            ret.tableColumnKeys = null;
        }

        return ret;
    }

    public ScopeInDoc setIncludeParentDocument() {
        if (includeParentDocument) {
            return this;
        }
        ScopeInDoc ret = this;

        ret.includeParentDocument = true;

        return ret;
    }

    public List<String> getFieldKeys() {
        return fieldKeys;
    }


    /**
     * Merges other into this object and returns this: flags are ORed, and table keys, field keys
     * and per-table column lists are unioned without duplicates in first-seen order. Example:
     * column keys {T:[A]} merged with {T:[A,B], U:[C]} give {T:[A,B], U:[C]}. Columns are copied
     * as they are, without the code/name expansion or the whole-table check that
     * addTableColumnKeyInternal applies. A null other leaves this unchanged.
     */
    public ScopeInDoc append(ScopeInDoc other) {
        if (other == null) {
            return this;
        }
        ScopeInDoc ret = this;
        if (other != null) {
            ret.includeDocument |= other.includeDocument;
            ret.includeParentDocument |= other.includeParentDocument;

            ret.hasERPMidFunction |= other.hasERPMidFunction;

            ret.hasOnlyUIFunction |= other.hasOnlyUIFunction;
            ret.valueChangedHasOnlyUIFunction |= other.valueChangedHasOnlyUIFunction;

            // 为tableKeys、tableColumnKeys加上子表字段
            if (other.tableKeys != null) {
                if (ret.tableKeys == null) {
                    ret.tableKeys = new ArrayList();
                }
                for (String value : other.tableKeys) {
                    if (!ret.tableKeys.contains(value)) {
                        ret.tableKeys.add(value);
                    }
                }
            }
            if (other.tableColumnKeys != null) {
                if (ret.tableColumnKeys == null) {
                    ret.tableColumnKeys = new HashMap();
                }
                for (Map.Entry<String, List<String>> entry : other.tableColumnKeys.entrySet()) {
                    String key = entry.getKey();
                    List<String> value = entry.getValue();
                    List<String> columnKeys = ret.tableColumnKeys.get(key);
                    // Each column list is created here and owned by this object; other's values
                    // are copied one by one, so the two objects never share a list.
                    if (columnKeys == null) {
                        columnKeys = new ArrayList();
                        ret.tableColumnKeys.put(key, columnKeys);
                    }
                    for (String v : value) {
                        if (!columnKeys.contains(v)) {
                            columnKeys.add(v);
                        }
                    }
                }
            }

            if (other.fieldKeys != null && other.fieldKeys.size() > 0) {
                if (ret.fieldKeys == null) {
                    ret.fieldKeys = new ArrayList();
                }
                for (String value : other.fieldKeys) {
                    if (!ret.fieldKeys.contains(value)) {
                        ret.fieldKeys.add(value);
                    }
                }
            }
            if (other.macroIsDependArgs != null) {
                // Takes over other's array reference rather than copying it, so both objects see
                // the same flags afterwards.
                ret.macroIsDependArgs = other.macroIsDependArgs;
            }
        }

        return ret;
    }

    /**
     * Records the key in fieldKeys whatever it is, then maps it through IDLookup. A key with no
     * table is a header field and includes the whole document unless ERPMetaFormUtil.isOtherField
     * says otherwise. A key with a table adds its column under that table. Keys that IDLookup does
     * not know stay only in fieldKeys.
     */
    public ScopeInDoc addFieldKey(String fieldKey) {
        addFieldKeyIfAbsent(fieldKey);

        IDLookup idLookup = IDLookup.getIDLookup(form);

        if (!idLookup.containFieldKey(fieldKey)) {
            return this;
        }

        String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
        String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);

        if (tableKey == null) {
            if (!ERPMetaFormUtil.isOtherField(fieldKey)) {
                includeDocument = true;
            }
        } else {
            // Unlike addTableColumnKey, this path does not check includeDocument, so column detail
            // can still be recorded after the whole document is included; toJSON and toString
            // leave it out in that case.
            addTableColumnKeyInternal(tableKey, columnKey);
        }

        return this;

    }

    /**
     * Lazily creates fieldKeys and appends the key only once, keeping insertion order.
     */
    private void addFieldKeyIfAbsent(String fieldKey) {
        List<String> list = fieldKeys;
        if (list == null) {
            list = new ArrayList();
            fieldKeys = list;
        }
        if (!list.contains(fieldKey)) {
            list.add(fieldKey);
        }
    }

    /**
     * Marks a whole table as in scope. The table's field list is walked only when the table is
     * first added, and fieldKeys grows there only if one of the two static switches is true.
     */
    public void addTableKey(String tableKey) {
        if (tableKeys == null) {
            tableKeys = new ArrayList();
        }
        if (!tableKeys.contains(tableKey)) {
            tableKeys.add(tableKey);
            List<String> fieldList = IDLookup.getIDLookup(form).getFieldListByTableKey(tableKey);
            for (String key : fieldList) {
                if (isMidFunctionGetScopeByParseCode || isAddMoreFieldKey) {
                    addFieldKeyIfAbsent(key);
                }
            }
        }
    }

    public boolean hasTableKey(String key) {
        return tableKeys != null && tableKeys.contains(key);
    }

    /**
     * Returns early once the whole document is included, so column detail cleared by
     * setIncludeDocument is not built up again through this method.
     */
    public void addTableColumnKey(String tableKey, String columnKey) {
        // 如果includeDocument前面已经设置为true，这里就不要再加进去了
        if (isIncludeDocument()) {
            return;
        }
        addTableColumnKeyInternal(tableKey, columnKey);
        IDLookup.getIDLookup(form).getFieldKeyByTableColumnKey(tableKey, columnKey);
    }

    /**
     * A table already held whole covers every column, so nothing is added for it. Otherwise the
     * table's list is created on demand, and a new column is appended followed by its code and
     * name columns.
     */
    private void addTableColumnKeyInternal(String tableKey, String columnKey) {
        if (tableKeys != null && tableKeys.contains(tableKey)) {
            return;
        }

        if (tableColumnKeys == null) {
            tableColumnKeys = new HashMap();
        }
        List<String> list = tableColumnKeys.get(tableKey);
        if (list == null) {
            list = new ArrayList();
            tableColumnKeys.put(tableKey, list);
        }
        if (!list.contains(columnKey)) {
            list.add(columnKey);
            addCodeAndNameColumnKeys(list, tableKey, columnKey);
        }

    }

    /**
     * Looks the column up in the form metadata; if the table or the column is missing, nothing is
     * added. Any non-empty code or name column key is appended after the column. Example: column X
     * whose code column is X_C and whose name column is empty gives [..., X, X_C].
     */
    private void addCodeAndNameColumnKeys(List<String> list, String tableKey, String columnKey) {
        MetaForm form = this.form;
        MetaTable table = form.getMetaTable(tableKey);
        if (table == null) {
            return;
        }
        MetaColumn column = table.get(columnKey);
        if (column == null) {
            return;
        }
        String code = column.getCodeColumnKey();
        if (code.length() != 0) {
            list.add(code);
        }
        String name = column.getNameColumnKey();
        if (name.length() != 0) {
            list.add(name);
        }
    }

    /**
     * True only for an explicit column entry. A table held whole yields false even though it
     * covers the column, so whole-table coverage has to be tested with hasTableKey.
     */
    public boolean hasTableColumnKey(String tableKey, String columnKey) {
        if (tableKeys != null && tableKeys.contains(tableKey)) {
            return false;
        }
        if (tableColumnKeys == null) {
            return false;
        }
        if (!tableColumnKeys.containsKey(tableKey)) {
            return false;
        }
        return tableColumnKeys.get(tableKey).contains(columnKey);
    }

    /**
     * Adds to fieldKeys only, without the IDLookup mapping, so unlike addFieldKey it never touches
     * tables or the whole-document flag; it returns whether the key was new.
     */
    private boolean addDependFieldKey(String fieldKey) {
        if (fieldKeys == null) {
            fieldKeys = new ArrayList();
        }
        if (fieldKeys.contains(fieldKey)) {
            return false;
        }
        fieldKeys.add(fieldKey);
        return true;
    }

    /**
     * Splits on commas without trimming, so "A, B" records "A" and " B", and "A,,B" records an
     * empty key between them.
     */
    public ScopeInDoc addDependFieldKeys(String fieldKeys) {
        if (fieldKeys == null || fieldKeys.length() == 0) {
            return this;
        }

        String[] array = fieldKeys.split(",");
        for (String fieldKey : array) {
            addDependFieldKey(fieldKey);
        }

        return this;
    }

    /**
     * Null or empty input counts as present. Otherwise every comma-separated piece must already be
     * in fieldKeys: "A,B" against [A] gives false, and any non-empty input gives false while
     * fieldKeys is still null.
     */
    public boolean hasFieldKey(String fieldKey) {
        if (fieldKey == null || fieldKey.length() == 0) {
            return true;
        }
        if (fieldKeys == null) {
            return false;
        }
        String[] arr = fieldKey.split(",");
        for (String str : arr) {
            if (!fieldKeys.contains(str)) {
                return false;
            }
        }

        return true;
    }

    public ScopeInDoc setHasERPMidFunction() {
        if (hasERPMidFunction) {
            return this;
        }
        ScopeInDoc ret = this;
        ret.hasERPMidFunction = true;
        return ret;
    }

    public boolean isHasERPMidFunction() {
        return hasERPMidFunction;
    }

    public ScopeInDoc setHasOnlyUIFunction() {
        if (hasOnlyUIFunction) {
            return this;
        }
        ScopeInDoc ret = this;
        ret.hasOnlyUIFunction = true;
        return ret;
    }

    public boolean isHasOnlyUIFunction() {
        return hasOnlyUIFunction;
    }

    public ScopeInDoc setValueChangedHasOnlyUIFunction() {
        if (valueChangedHasOnlyUIFunction) {
            return this;
        }
        ScopeInDoc ret = this;
        ret.valueChangedHasOnlyUIFunction = true;
        return ret;
    }

    public boolean isValueChangedHasOnlyUIFunction() {
        return valueChangedHasOnlyUIFunction;
    }

    public boolean isIncludeParentDocument() {
        return includeParentDocument;
    }

    public boolean isIncludeDocument() {
        return includeDocument;
    }

    /**
     * Returns false when no flags have been derived or when the index is past the array's end, so
     * callers can probe argument positions beyond the macro's declared count.
     */
    public boolean getMacroIsDependArg(int index) {
        return macroIsDependArgs != null && macroIsDependArgs.length > index && macroIsDependArgs[index];
    }

    /**
     * includeDocument is always written, and table detail is written only when it is false. Table
     * keys missing from the form are dropped, column entries for tables held whole are skipped,
     * and OID is appended to a table's columns when the table has an OID column that is not
     * already listed. Example: {T:[A]} where T has OID gives "T":["A","OID"].
     */
    public JSONObject toJSON() throws Throwable {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("includeDocument", includeDocument);

        if (!includeDocument) {
            if (tableKeys != null) {
                JSONArray tablesJSON = new JSONArray();
                for (String tableKey : tableKeys) {
                    if (form.getMetaTable(tableKey) == null) {
                        continue;
                    }
                    tablesJSON.put(tableKey);
                }
                jsonObject.put("tableKeys", tablesJSON);
            }
            if (tableColumnKeys != null) {
                JSONObject tableColumnsJSON = new JSONObject();
                for (Map.Entry<String, List<String>> entry : tableColumnKeys.entrySet()) {
                    String key = entry.getKey();
                    if (tableKeys != null && tableKeys.contains(key)) {
                        continue;
                    }
                    List<String> value = entry.getValue();
                    JSONArray valueJSON = new JSONArray(value);

                    MetaTable metaTable = form.getMetaTable(key);
                    if (metaTable != null && metaTable.containsKey("OID") && !value.contains("OID")) {
                        valueJSON.put("OID");
                    }
                    tableColumnsJSON.put(key, valueJSON);
                }
                jsonObject.put("tableColumnKeys", tableColumnsJSON);
            }
        }

        jsonObject.put("includeParentDocument", includeParentDocument);

        jsonObject.put("includeOnlyUIFunction", hasOnlyUIFunction);
        jsonObject.put("valueChangedIncludeOnlyUIFunction", valueChangedHasOnlyUIFunction);
        jsonObject.put("includeERPMidFunction", hasERPMidFunction);

        if (metaMacro != null) {
            IMetaFactory factory = MetaFactory.getGlobalInstance();

            MetaMacroCollection macros = form.getMacroCollection();

            IMetaProject project = form.getProject();
            String macroProjectKey = null;

            // 表单中找不到的macro，放入json中
            if (macros == null || macros.get(metaMacro.getKey()) == null) {
                // The macro comes from outside the form, so the project's common definition is
                // checked. project gets the project key only when that definition has the macro;
                // otherwise it stays null, and org.json's put drops the entry.
                MetaCommonDef commondef = factory.getCommondDef(project.getKey());
                if (commondef != null) {
                    macros = commondef.getMacroCollection();
                    if (macros != null && macros.get(metaMacro.getKey()) != null) {
                        macroProjectKey = project.getKey();
                    }
                }

                JSONObject macroJSON = new JSONObject();
                macroJSON.put("key", metaMacro.getKey());
                macroJSON.put("args", metaMacro.getArgsList());
                macroJSON.put("content", metaMacro.getContent());
                macroJSON.put("project", macroProjectKey);

                jsonObject.put("macro", macroJSON);
            }
        }
        if (macroIsDependArgs != null) {
            jsonObject.put("macroIsDependArgs", macroIsDependArgs);
        }

        return jsonObject;

    }

    public MetaMacro getMetaMacro() {
        return this.metaMacro;
    }

    /**
     * Builds one flag per declared argument, true where a recorded MacroArgument points at this
     * same macro object (compared by identity). Example: arguments [a,b,c] with a recorded
     * MacroArgument(macro,1) give [false,true,false]. Without recorded arguments or an argument
     * list, the existing array is kept.
     */
    public void setMetaMacro(MetaMacro metaMacro) {
        this.metaMacro = metaMacro;
        if (this.macroArguments != null) {
            String[] argsList = metaMacro.getArgsList();
            if (argsList != null) {
                boolean[] isDependArgs = new boolean[argsList.length];
                for (MacroArgument ma : macroArguments) {
                    if (ma.macro == metaMacro) {
                        isDependArgs[ma.argumentIndex] = true;
                    }
                }
                this.macroIsDependArgs = isDependArgs;
            }
        }
    }

    /**
     * Appends v into an empty scope on the same form, so the key lists are fresh copies while
     * macroIsDependArgs is the same array. setMetaMacro then only restores the macro reference,
     * because the copy has no macroArguments to derive flags from.
     */
    public static ScopeInDoc clone(ScopeInDoc v) {
        if (v == null) {
            return null;
        }
        ScopeInDoc r = new ScopeInDoc(v.form);
        r.append(v);
        r.setMetaMacro(v.getMetaMacro());
        return r;
    }

    /**
     * This and addParaName return true only on the first insertion of a name, letting callers tell
     * a newly seen variable or parameter apart.
     */
    public boolean addVarName(String name) {
        if (null == this.varNames) {
            this.varNames = new ArrayList<>();
        }
        if (this.varNames.contains(name)) {
            return false;
        }
        this.varNames.add(name);
        return true;
    }

    public boolean addParaName(String name) {
        if (null == this.paraNames) {
            this.paraNames = new ArrayList<>();
        }
        if (this.paraNames.contains(name)) {
            return false;
        }
        this.paraNames.add(name);
        return true;
    }

    /**
     * Duplicates are detected through List.contains, which uses MacroArgument's equals.
     */
    public boolean addMacroArgument(MacroArgument macroArgument) {
        if (null == this.macroArguments) {
            this.macroArguments = new ArrayList<>();
        }
        if (this.macroArguments.contains(macroArgument)) {
            return false;
        }
        this.macroArguments.add(macroArgument);
        return true;
    }

    public List<String> getVarNames() {
        return this.varNames;
    }

    public List<String> getParaNames() {
        return this.paraNames;
    }

    /**
     * Unlike getMacroIsDependArg(int), this reads the recorded arguments directly, matching the
     * macro by identity and the exact index, so it gives an answer before setMetaMacro has built
     * the flag array.
     */
    public boolean getMacroIsDependArg(MetaMacro metaMacro, int index) {
        if (this.macroArguments == null) {
            return false;
        }

        for (MacroArgument macroArgument : macroArguments) {
            if (macroArgument.macro == metaMacro && macroArgument.argumentIndex == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Follows toJSON's rules for logging: table detail only when the whole document is not
     * included, flags only when they are true, and the macro only by its key.
     */
    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder(1024);
        sBuilder.append("IncludeDocument: ").append(this.includeDocument).append("; ");

        if (!includeDocument) {
            if (tableKeys != null) {
                sBuilder.append("TableKeys: ").append(tableKeys).append("; ");
            }
            if (tableColumnKeys != null) {
                sBuilder.append("TableColumnKeys: ").append(tableColumnKeys).append("; ");
            }
        }
        if (includeParentDocument) {
            sBuilder.append("IncludeParentDocument: ").append(this.includeParentDocument).append("; ");
        }
        if (hasOnlyUIFunction) {
            sBuilder.append("IncludeOnlyUIFunction: ").append(this.hasOnlyUIFunction).append("; ");
        }
        if (valueChangedHasOnlyUIFunction) {
            sBuilder.append("ValueChangedIncludeOnlyUIFunction: ").append(this.valueChangedHasOnlyUIFunction).append("; ");
        }
        if (hasERPMidFunction) {
            sBuilder.append("IncludeERPMidFunction: ").append(this.hasERPMidFunction).append("; ");
        }

        if (this.metaMacro != null) {
            sBuilder.append("MacroKey: ").append(metaMacro.getKey()).append("; ");
        }
        if (this.macroIsDependArgs != null) {
            sBuilder.append("MacroIsDependArgs: ").append(Arrays.toString(this.macroIsDependArgs)).append("; ");
        }

        return sBuilder.toString();
    }

}
