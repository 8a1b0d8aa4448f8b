/*
 * Base for server-side evaluation contexts. It holds the MidVE, a database manager created on
 * first use and a MidParser built on first use, and declares the hooks the parser calls to read
 * and write values, expand macros, loop over objects and call named objects. commit and rollback
 * pass through to the database manager only when one exists. close releases the manager and then
 * destroys the VE.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.parser.MidParser;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IFuncImplMap;
import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.dsn.IDSNFactory;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Map;

import javax.script.ScriptEngine;

public abstract class BaseContext implements IServiceContext, IEvalContext{
	protected MidVE ve = null;

	protected IDBManager dbManager = null;
	
	protected MidParser<BaseContext> parser = null;
	
	private EvalScope scope = null;

	public BaseContext(MidVE ve) {
		this.ve = ve;
	}

	@Override
	public MidVE getVE() {
		return ve;
	}
	
	protected abstract IFuncImplMap getFunctionImplMap();

	/**
	 * The parser is built on the first call with this context and the subclass's function map, and
	 * later calls return the same instance.
	 */
	public IEval<BaseContext> getMidParser(){
		if (parser == null){
			parser = new MidParser<BaseContext>(this, this.getFunctionImplMap());
		}
		return parser;
	}

	@Override
	public void setVE(VE ve) {
		this.ve = (MidVE) ve;
	}

	@Override
	public void commit() throws Throwable {
		if (dbManager != null) {
			dbManager.commit();
		}
	}

	@Override
	public void rollback() throws Throwable {
		if (dbManager != null) {
			dbManager.rollback();
		}
	}

	@Override
	public void close() throws Throwable {
		if (dbManager != null) {
			dbManager.close();
			// Clearing the field lets a later getDBManager build a fresh manager instead of
			// handing back the closed one.
			dbManager = null;
		}
		if (this.ve != null){
			this.ve.destory();
		}
	}
	
	public abstract ScriptEngine ensureScriptEngine() throws Throwable;

	public abstract Object getValue(BaseContext evalContext,EvalScope scope,String object, String id) throws Throwable;
	
	public abstract void setValue(BaseContext evalContext,EvalScope scope,String object, String id, Object value) throws Throwable;	

	public abstract Object checkMacro(BaseContext evalContext,String name) throws Throwable;
	
	public abstract Object evalMacro(BaseContext evalContext,EvalScope scope,String name, Object macro, Object[] arguments, IExecutor executor) throws Throwable; 
	
	public abstract IObjectLoop getLoop(BaseContext evalContext,String name, int loop, Object o) throws Throwable;

	public abstract Object evalObject(BaseContext context, String object, String name, Object[] arguments) throws Throwable;
	
	public void setScope(EvalScope scope){
		this.scope  = scope;
	}
	public EvalScope getScope(){
		return this.scope;
	}

	public Env getEnv() {
		return this.ve.getEnv();
	}
	
	/**
	 * DefaultContext passes this as the type key when it looks contexts up in the context
	 * container.
	 */
	public static final Integer TYPE = 1;
	
	/**
	 * Created once and cached, and only when the VE has a DSN. Without a DSN this returns null.
	 */
	public IDBManager getDBManager() throws Throwable {
		if (ve.getDSN() != null && this.dbManager == null) {
			IDSNFactory dsnFactory = DSNFactory.getInstance();
			this.dbManager = (IDBManager) dsnFactory.createDSN(this, this.ve.getDSN(), null);
		}
		return this.dbManager;
	}
	/**
	 * 构建Context代表的环境，用于类似表达式执行的场景<br>
	 * 
	 * 必须设置sessionParas，clientID，clusterID，userID，mode
	 */
	public void build(Map<String, Object> sessionParas, String clientID, long clusterID, long userID, int mode) {
		this.ve.getEnv().setSessionParas(sessionParas);
		this.ve.getEnv().setClientID(clientID);
		this.ve.getEnv().setClusterid(clusterID);
		this.ve.getEnv().setUserID(userID);
		this.ve.getEnv().setMode(mode);
	}
	
	/**
	 * Each call builds a separate manager that is not stored in the field. close therefore never
	 * closes it, and the caller must.
	 */
	public IDBManager newDBManager() throws Throwable {
		IDBManager newDBManager = null;
		IDSNFactory dsnFactory = DSNFactory.getInstance();
		newDBManager = (IDBManager) dsnFactory.createDSN(this, this.ve.getDSN(), null);
		return newDBManager;
	}
	public abstract String getFormKey();
	
	public abstract long getOID();
	
	@Override
	public void doMidActions() throws Throwable{}
}
