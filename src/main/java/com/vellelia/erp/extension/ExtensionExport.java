/*
 * Mutable holder that an extension fills with its results: an override flag, replacement data
 * tables keyed by table key, UI commands, parameters and a return value. The table map, command
 * list and Paras are each created on first add, so their getters return null until then;
 * IExtensionProcess.process checks each for null before applying it to a document and context.
 */
package com.vellelia.erp.extension;

import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtensionExport {

    private boolean override = false;

    private Map<String, DataTable> dirtyTables = null;

    private List<UICommand> uiCommands = null;

    private Paras paras = null;

    private Object returnValue = null;

    public boolean isOverride() {
        return this.override;
    }

    public void setOverride(boolean override) {
        this.override = override;
    }

    public void addDirtyTable(String tableKey, DataTable dt) {
        if (this.dirtyTables == null) {
            this.dirtyTables = new HashMap<>();
        }
        // A second table put under the same key replaces the first.
        this.dirtyTables.put(tableKey, dt);
    }

    public Map<String, DataTable> getDirtyTables() {
        return this.dirtyTables;
    }

    public void appendUICommand(UICommand cmd) {
        if (this.uiCommands == null) {
            this.uiCommands = new ArrayList<>();
        }
        // Commands keep their append order, which process uses when forwarding them.
        this.uiCommands.add(cmd);
    }

    public List<UICommand> getUiCommands() {
        return this.uiCommands;
    }

    /**
     * SqlString 类型的值在保存前先确定最终结果
     */
    public void setParas(String key, Object sql) throws Throwable {
        // Only SqlString values are finalized here; any other object is stored as given.
        if (sql instanceof SqlString) {
            ((SqlString) sql).setFinalResult();
        }
        ensureParas().put(key, sql);
    }

    private Paras ensureParas() {
        if (this.paras == null) {
            this.paras = new Paras();
        }
        return this.paras;
    }

    public Paras getParas() {
        return this.paras;
    }

    public Object getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(Object returnValue) {
        this.returnValue = returnValue;
    }
}
