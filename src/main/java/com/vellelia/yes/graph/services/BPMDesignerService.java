/*
 * Exposes the process designer's commands as a named service. The command table pairs each request
 * name with a command object. When the class loads, a static block hands a throwaway instance and
 * a static map to the inherited initPrototype, so the map is ready before any getPrototype call.
 * Every instance shares that map, and getPrototype only reads it.
 */
package com.vellelia.yes.graph.services;

import com.vellelia.yes.graph.designer.cmd.BatchExportProcessGraphCmd;
import com.vellelia.yes.graph.designer.cmd.BatchImportProcessGraphCmd;
import com.vellelia.yes.graph.designer.cmd.CopyNewProcessGraphCmd;
import com.vellelia.yes.graph.designer.cmd.CopyNewProcessVersionCmd;
import com.vellelia.yes.graph.designer.cmd.DeleteProcessVersionCmd;
import com.vellelia.yes.graph.designer.cmd.DeployProcessGraphCmd;
import com.vellelia.yes.graph.designer.cmd.GetAllFormItemsCmd;
import com.vellelia.yes.graph.designer.cmd.GetDBColumnItemsCmd;
import com.vellelia.yes.graph.designer.cmd.GetDMTableColumnItemsCmd;
import com.vellelia.yes.graph.designer.cmd.GetDetailCellItemsCmd;
import com.vellelia.yes.graph.designer.cmd.GetDetailComponentItemsCmd;
import com.vellelia.yes.graph.designer.cmd.GetFormComponentItemsCmd;
import com.vellelia.yes.graph.designer.cmd.GetFormOptItemsCmd;
import com.vellelia.yes.graph.designer.cmd.GetMainTableFieldItemsCmd;
import com.vellelia.yes.graph.designer.cmd.GetProcessGraphCmd;
import com.vellelia.yes.graph.designer.cmd.GetProcessKeyItemsCmd;
import com.vellelia.yes.graph.designer.cmd.GetStatusItemsCmd;
import com.vellelia.yes.graph.designer.cmd.LoadAuditRecordCmd;
import com.vellelia.yes.graph.designer.cmd.NewProcessGraphCmd;
import com.vellelia.yes.graph.designer.cmd.SaveProcessGraphCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class BPMDesignerService extends GeneralService<DefaultContext> {
    /**
     * Static so that all instances, including those made by newInstance, look commands up in the
     * one map built at class load.
     */
    private static HashMap<String, IServiceCmd<?>> prototype = null;

    public String getServiceName() {
        return "BPMDesignerService";
    }

    /**
     * Returns a fresh instance; the static prototype map is not rebuilt for it.
     */
    public IServiceProvider<DefaultContext> newInstance() {
        return new BPMDesignerService();
    }

    /**
     * Each call builds new command objects. The first column is the name clients send, which need
     * not match the class name: "LoadAuditRecordGraph" maps to LoadAuditRecordCmd. Adding a
     * command means adding a row here together with its import.
     */
    protected Object[][] getCmdImplTable() {
        return new Object[][]{
                {"NewProcessGraph", new NewProcessGraphCmd()},
                {"CopyNewProcessGraph", new CopyNewProcessGraphCmd()},
                {"CopyNewProcessVersion", new CopyNewProcessVersionCmd()},
                {"GetProcessGraph", new GetProcessGraphCmd()},
                {"SaveProcessGraph", new SaveProcessGraphCmd()},
                {"DeployProcessGraph", new DeployProcessGraphCmd()},
                {"DeleteProcessVersion", new DeleteProcessVersionCmd()},
                {"LoadAuditRecordGraph", new LoadAuditRecordCmd()},
                {"BatchExportProcessGraph", new BatchExportProcessGraphCmd()},
                {"BatchImportProcessGraph", new BatchImportProcessGraphCmd()},
                {"GetStatusItems", new GetStatusItemsCmd()},
                {"GetAllFormItems", new GetAllFormItemsCmd()},
                {"GetFormComponentItems", new GetFormComponentItemsCmd()},
                {"GetFormOptItems", new GetFormOptItemsCmd()},
                {"GetDetailComponentItems", new GetDetailComponentItemsCmd()},
                {"GetDetailCellItems", new GetDetailCellItemsCmd()},
                {"GetDMTableColumnItems", new GetDMTableColumnItemsCmd()},
                {"GetDBColumnItems", new GetDBColumnItemsCmd()},
                {"GetMainTableFieldItems", new GetMainTableFieldItemsCmd()},
                {"GetProcessKeyItems", new GetProcessKeyItemsCmd()}
        };

    }

    protected IServiceCmd<DefaultContext> getDefaultImpl() {
        return null;
    }

    /**
     * A plain HashMap lookup, so a name absent from the table returns null.
     */
    public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdName) {
        return (IServiceCmd<DefaultContext>) prototype.get(cmdName);
    }

    static {
        // Runs once when the class is initialized, before getPrototype can be called on any
        // instance.
        prototype = new HashMap();
        initPrototype(prototype, new BPMDesignerService());
    }
}
