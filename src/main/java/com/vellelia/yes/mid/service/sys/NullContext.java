/*
 * Service context that only carries a VE. commit, rollback and close do nothing, so services that
 * use it run without any transaction or resource handling. The VE given at construction can be
 * replaced later through setVE.
 */
package com.vellelia.yes.mid.service.sys;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.tools.ve.VE;

public class NullContext implements IServiceContext {

    private VE ve = null;

    public NullContext(MidVE ve) {
        this.ve = ve;
    }

    @Override
    public void commit() throws Throwable {

    }

    @Override
    public VE getVE() {
        return this.ve;
    }

    public void setVE(VE ve) {
        this.ve = ve;
    }

    @Override
    public void rollback() throws Throwable {

    }

    @Override
    public void close() throws Throwable {

    }

    /**
     * A context that only carries a VE has no mid actions to run.
     */
    @Override
    public void doMidActions() throws Throwable {
    }


}
