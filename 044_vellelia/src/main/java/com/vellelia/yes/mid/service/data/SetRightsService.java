/*
 * Serves the rights-setting commands that load and save entry, form and dictionary rights. A
 * static map, filled once when the class loads, is built by initPrototype from a temporary
 * instance and holds one prototype command per key from getCmdImplTable. getPrototype reads that
 * map, and process passes straight to the superclass.
 */
package com.vellelia.yes.mid.service.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.rights.setright.LoadChainDictRightsDataCmd;
import com.vellelia.yes.mid.cmd.rights.setright.LoadDictRightsDataCmd;
import com.vellelia.yes.mid.cmd.rights.setright.LoadEntryRightsDataCmd;
import com.vellelia.yes.mid.cmd.rights.setright.LoadFormRightsDataCmd;
import com.vellelia.yes.mid.cmd.rights.setright.LoadSetRightsListCmd;
import com.vellelia.yes.mid.cmd.rights.setright.SaveDictRightsCmd;
import com.vellelia.yes.mid.cmd.rights.setright.SaveEntryRightsCmd;
import com.vellelia.yes.mid.cmd.rights.setright.SaveFormRightsCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class SetRightsService extends GeneralService<DefaultContext> {

    /**
     * Shared by every instance and filled once in the static block below.
     */
    private static HashMap<String, IServiceCmd<?>> prototype = null;

    static {
        prototype = new HashMap<String, IServiceCmd<?>>();
        initPrototype(prototype, new SetRightsService());
    }

    @Override
    public String getServiceName() {
        return "SetRights";
    }

    /**
     * Each row pairs a command key with the command object that serves it; the keys are the names
     * looked up later through getPrototype.
     */
    protected Object[][] getCmdImplTable() {
        return new Object[][] { { "LoadSetRightsList", new LoadSetRightsListCmd() },
                { "LoadEntryRightsData", new LoadEntryRightsDataCmd() },
                { "LoadFormRightsData", new LoadFormRightsDataCmd() },
                {"LoadDictRightsData", new LoadDictRightsDataCmd()},
                {"LoadChainDictRightsData", new LoadChainDictRightsDataCmd()},
                { "SaveEntryRights", new SaveEntryRightsCmd() },
                { "SaveFormRights", new SaveFormRightsCmd() },
                {"SaveDictRights", new SaveDictRightsCmd()} 
        };
    }

    @Override
    public Object process(DefaultContext context, String cmdKey, StringHashMap<Object> parasMap) throws Throwable {
        return super.process(context, cmdKey, parasMap);
    }

    /**
     * No fallback command is offered, so only keys in the table have an implementation here.
     */
    protected IServiceCmd<DefaultContext> getDefaultImpl() {
        return null;
    }

    /**
     * Returns null for a key that is not in the table; the cast is unchecked because the map
     * stores commands of any context type.
     */
    public IServiceCmd<DefaultContext> getPrototype(DefaultContext ctx, String cmd) {
        return (IServiceCmd<DefaultContext>) prototype.get(cmd);
    }

    /**
     * Each call returns a new service object, while the prototype map stays shared across all of
     * them.
     */
    public IServiceProvider<DefaultContext> newInstance() {
        return new SetRightsService();
    }

}
