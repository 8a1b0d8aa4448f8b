/*
 * Declares what a BPM execution context supplies: a VE, an execution Env, a database manager, and
 * setters and getters for the active node and token ID.
 */
package com.vellelia.yes.gop.bpm;

import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

public interface IExecutionContext {
    VE getVE();

    Env getExecutionEnv();

    void setActiveExecutionNode(IExecutionNode node);

    void setActiveTokenID(int tokenID);

    int getActiveTokenID();

    IDBManager getDBManager() throws Throwable;
}
