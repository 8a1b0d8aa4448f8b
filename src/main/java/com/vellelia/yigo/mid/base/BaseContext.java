/*
 * Holds the shared state that formula evaluation and service calls use: a MidVE, a database
 * manager created on first use, a cached parser and the current EvalScope. Subclasses supply the
 * function map and the callbacks the parser makes into the context: reading and writing values,
 * macros, loops, object expressions and the script engine. Commit, rollback and close only forward
 * to the database manager if one has been obtained. Close also releases the VE and clears the
 * manager reference.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.parser.MidParser;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IFuncImplMap;
import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Map;

import javax.script.ScriptEngine;

public abstract class BaseContext implements IServiceContext, IEvalContext {
    protected MidVE ve = null;
    protected IDBManager dbManager = null;
    /**
     * Built on the first getMidParser call from this context and the function map, then reused;
     * subclass methods that read this field directly need getMidParser to have run first.
     */
    protected MidParser<BaseContext> parser = null;

    private EvalScope scope = null;
    private Object object=null;

    /**
     * Passed as the type argument when a subclass looks up another context in a ContextContainer.
     */
    public static final Integer TYPE = 1;

    public BaseContext(MidVE ve) {
        this.ve = ve;
    }

    @Override
    public MidVE getVE() {
        return this.ve;
    }

    protected abstract IFuncImplMap getFunctionImplMap();

    public IEval<BaseContext> getMidParser() {
        if (this.parser == null) {
            this.parser = new MidParser<BaseContext>(this, getFunctionImplMap());
        }
        return this.parser;
    }

    @Override
    public void setVE(VE ve) {
        // A VE that is not a MidVE causes a ClassCastException here.
        this.ve = (MidVE) ve;
    }

    @Override
    public void commit() throws Throwable {
        // Does nothing when no manager was ever obtained, for example when the VE has no DSN.
        if (this.dbManager != null) {
            this.dbManager.commit();
        }
    }

    @Override
    public void rollback() throws Throwable {
        if (this.dbManager != null) {
            this.dbManager.rollback();
        }
    }

    @Override
    public void close() throws Throwable {
        if (this.dbManager != null) {
            this.dbManager.close();
            // Clearing the field lets a later getDBManager call create a fresh manager.
            this.dbManager = null;
        }
        if (ve != null) {
            ve.destory();
        }
    }

    public abstract ScriptEngine ensureScriptEngine() throws Throwable;

    public abstract Object getValue(BaseContext context, EvalScope scope, String tableKey, String columnKey) throws Throwable;

    public abstract void setValue(BaseContext context, EvalScope scope, String tableKey, String columnKey, Object value) throws Throwable;

    public abstract Object checkMacro(BaseContext context, String macroKey) throws Throwable;

    public abstract Object evalMacro(BaseContext context, EvalScope scope, String macroName, Object macro, Object[] args, IExecutor executor) throws Throwable;

    public abstract IObjectLoop getLoop(BaseContext context, String key, int type, Object obj) throws Throwable;

    public abstract Object evalObject(BaseContext context, String type, String expression, Object[] args) throws Throwable;

    public void setScope(EvalScope scope) {
        this.scope = scope;
    }

    public EvalScope getScope() {
        return this.scope;
    }

    public Env getEnv() {
        return this.ve.getEnv();
    }

    public IDBManager getDBManager() throws Throwable {
        // Created only when the VE has a DSN and none exists yet; without a DSN this returns null.
        if (this.ve.getDSN() != null && this.dbManager == null) {
            dbManager = (IDBManager) DSNFactory.getInstance().createDSN(this, this.ve.getDSN(), null);
        }
        return this.dbManager;
    }

    /**
     * Writes into the Env owned by the VE, so any context sharing this VE sees these session
     * values.
     */
    public void build(Map<String, Object> sessionParas, String clientId, long clusterId, long userId, int mode) {
        this.ve.getEnv().setSessionParas(sessionParas);
        this.ve.getEnv().setClientID(clientId);
        this.ve.getEnv().setClusterid(clusterId);
        this.ve.getEnv().setUserID(userId);
        this.ve.getEnv().setMode(mode);
    }

    public IDBManager newDBManager() throws Throwable {
        // Unlike getDBManager, this always creates a new manager and does not store it, so this
        // context's commit, rollback and close never touch it; the caller owns it.
        return (IDBManager) DSNFactory.getInstance().createDSN(this, this.ve.getDSN(), null);
    }

    public abstract String getFormKey();

    public abstract long getOID();

    @Override
    public void doMidActions() throws Throwable {
        // do nothing
    }

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
	

}
