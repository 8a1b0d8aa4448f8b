/*
 * Registers the SaveFormData service. It supplies no command table and no prototypes, only
 * SaveFormDataCmd as its default command, and newInstance gives each caller a new service object.
 */
package com.vellelia.yes.mid.service.data;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.data.SaveFormDataCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class SaveFormDataService extends GeneralService<DefaultContext> {

    @Override
    public String getServiceName() {
        return "SaveFormData";
    }

    protected Object[][] getCmdImplTable() {
        return null;
    }

    /**
     * A new command object is created on each call rather than shared.
     */
    protected IServiceCmd<DefaultContext> getDefaultImpl() {
        return new SaveFormDataCmd();
    }

    public IServiceCmd<DefaultContext> getPrototype(DefaultContext ctx, String cmd) {
        return null;
    }

    public IServiceProvider<DefaultContext> newInstance() {
        return new SaveFormDataService();
    }

}
