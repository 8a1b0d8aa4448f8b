/*
 * Maps field keys to their FormulaScope for one form and serialises the depend side of each. The
 * constructor checks every grid of the form for column expansion. If any grid expands columns,
 * each scope stored through put is forced to depend on the whole document.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScopeTree {
    private MetaForm form;
    private Map<String, FormulaScope> scopesByKey = new StringHashMap();

    private boolean hasColumnExpand = false;

    public ScopeTree(MetaForm form) {
        this.form = form;
        IDLookup lookup = IDLookup.getIDLookup(form);

        if (lookup.getMetaGrids() != null) {
            for (MetaGrid grid : lookup.getMetaGrids()) {
                hasColumnExpand |= grid.hasColumnExpand();
            }
        }

    }

    /**
     * Returns the scope actually stored. When a column-expanding grid exists and the scope does
     * not already include the document, a clone is marked and stored, leaving the caller's scope
     * untouched. A later put for the same key replaces the earlier entry.
     */
    public FormulaScope put(String fieldKey, FormulaScope scope) {
        FormulaScope scopeInDB = scope;

        // 有列扩展的表格时，依赖整个单据
        if (!scopeInDB.depend.isIncludeDocument() && hasColumnExpand) {
            scopeInDB = scopeInDB.clone();
            scopeInDB.depend.setIncludeDocument(DebugInfos.getDebugInfos("hasColumnExpandGrid"));
        }

        scopesByKey.put(fieldKey, scopeInDB);

        return scopeInDB;
    }

    public FormulaScope get(String fieldKey) {
        return scopesByKey.get(fieldKey);
    }

    public Iterator<Map.Entry<String, FormulaScope>> getIterator() {
        return scopesByKey.entrySet().iterator();
    }

    /**
     * Writes fieldKey2Scope only when something is stored, skips null values, and lists entries in
     * the map's iteration order.
     */
    public JSONObject getJSON() throws Throwable {
        JSONObject ret = new JSONObject();

        if (scopesByKey.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (Map.Entry<String, FormulaScope> entry : scopesByKey.entrySet()) {
                JSONObject obj = new JSONObject();

                Object scopeObj = entry.getValue();

                if (scopeObj == null) {
                    continue;
                }

                obj.put("fieldKey", entry.getKey());
                obj.put("scope", entry.getValue().toDependJSON());

                jsonArray.put(obj);
            }

            ret.put("fieldKey2Scope", jsonArray);
        }

        return ret;
    }

}
