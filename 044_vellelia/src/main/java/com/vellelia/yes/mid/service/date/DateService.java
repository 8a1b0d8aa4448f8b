/*
 * Exposes the "Date" service, whose table ties three operation names to commands for the server
 * date, the database date and the server timezone offset. When the class loads, a static map and a
 * fresh instance go to GeneralService.initPrototype, and getPrototype then reads that map by
 * operation name.
 */
package com.vellelia.yes.mid.service.date;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.date.ServerDBDateCmd;
import com.vellelia.yes.mid.cmd.date.ServerDateCmd;
import com.vellelia.yes.mid.cmd.date.ServerTimezoneOffsetCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class DateService extends GeneralService<DefaultContext> {
    /**
     * Static, so one map is shared by every instance that newInstance creates.
     */
    private static HashMap<String, IServiceCmd<?>> prototype = null;

    static {
        prototype = new HashMap<String, IServiceCmd<?>>();
        DateService service = new DateService();
        GeneralService.initPrototype(prototype, service);
    }

    public String getServiceName() {
        return "Date";
    }

    public IServiceProvider<DefaultContext> newInstance() {
        return new DateService();
    }

    protected Object[][] getCmdImplTable() {
        return new Object[][] { { "ServerDate", new ServerDateCmd() }, { "ServerDBDate", new ServerDBDateCmd() },
                { "ServerTimezoneOffset", new ServerTimezoneOffsetCmd() } };
    }

    /**
     * No fallback command is supplied.
     */
    protected IServiceCmd<DefaultContext> getDefaultImpl() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String operation) {
        // An unknown name such as "ServerTime" gets null from HashMap.get; the cast is unchecked.
        return (IServiceCmd<DefaultContext>) prototype.get(operation);
    }
}
