/*
 * Maps field keys to their FormulaScope for one form and serializes the mapping as a list of
 * fieldKey/scope pairs. The constructor records whether any grid of the form has column expansion.
 * When one does, put stores a clone set to include the whole document in place of a narrower
 * scope.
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
    private Map<String, FormulaScope> scopes = new StringHashMap<>();
    /**
     * True if at least one grid reports column expansion; only the constructor sets it.
     */
    private boolean hasColumnExpand = false;

    public ScopeTree(MetaForm metaForm) {
        this.form = metaForm;
        IDLookup idLookup = IDLookup.getIDLookup(form);
        // 任一表格有列扩展即记下
        if (idLookup.getMetaGrids() != null) {
            for (MetaGrid grid : idLookup.getMetaGrids()) {
                hasColumnExpand |= grid.hasColumnExpand();
            }
        }
    }

    /**
     * Returns the scope actually stored, which may be a clone. The caller's object is left
     * unchanged. Keys are interned before being stored.
     */
    public FormulaScope put(String key, FormulaScope formulaScope) {
        FormulaScope _formulaScope = formulaScope;
        if (!_formulaScope.depend.isIncludeDocument() && this.hasColumnExpand) {
            _formulaScope = formulaScope.clone();
            _formulaScope.depend.setIncludeDocument(DebugInfos.getDebugInfos("hasColumnExpandGrid"));
        }
        scopes.put(key.intern(), _formulaScope);
        return _formulaScope;
    }

    public FormulaScope get(String key) {
        return scopes.get(key);
    }

    public Iterator<Map.Entry<String, FormulaScope>> getIterator() {
        return scopes.entrySet().iterator();
    }

    /**
     * An empty map yields an empty object with no "fieldKey2Scope" entry. Entries whose scope is
     * null are skipped.
     */
    public JSONObject getJSON() throws Throwable {
        JSONObject json = new JSONObject();
        if (this.scopes.size() > 0) {
            JSONArray fieldKey2ScopeJSON = new JSONArray();
            for (Map.Entry<String, FormulaScope> entry : scopes.entrySet()) {
                JSONObject item = new JSONObject();
                if (entry.getValue() == null) {
                    continue;
                }
                item.put("fieldKey", entry.getKey());
                item.put("scope", entry.getValue().toDependJSON());
                fieldKey2ScopeJSON.put(item);
            }

            json.put("fieldKey2Scope", fieldKey2ScopeJSON);
        }
        return json;
    }
}
