/*
 * Service context that pairs a MidVE with a database manager, which getDBManager creates on first
 * use from the VE's DSN through DSNFactory. commit and rollback act only after getDBManager has
 * created that manager. close closes the manager if there is one, then destroys the VE.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

public class ViewContext implements IServiceContext {
	private MidVE ve = null;
	protected IDBManager dbManager = null;

	public ViewContext(MidVE ve) {
		this.ve = ve;
	}

	public IDBManager getDBManager() throws Throwable {
		if (this.dbManager == null) {
			this.dbManager = (IDBManager) DSNFactory.getInstance().createDSN(ve.getDSN(), null);
		}
		return this.dbManager;
	}

	@Override
	public MidVE getVE() {
		return this.ve;
	}

	@Override
	public void setVE(VE ve) {
		// The cast means only a MidVE can be set; any other VE type throws ClassCastException.
		this.ve = (MidVE) ve;
	}

	@Override
	public void doMidActions() throws Throwable {

	}

	@Override
	public void commit() throws Throwable {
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
		}
		if (this.ve != null) {
			this.ve.destory();
		}
	}

	public Env getEnv() {
		return this.ve.getEnv();
	}
}
