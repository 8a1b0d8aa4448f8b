/*
 * Makes one process version the deployed one for its key. deploy rejects a version that the
 * in-memory deploy info already records for that key, and requires a BPM_Process row for that key
 * and version. It then rewrites the AlreadyDeploy flags of the key's rows so that this version is
 * set to 1 and any other version set to 1 is reset to 0. The in-memory deploy record is added only
 * after these database steps succeed. Nothing happens when no BPM metadata is loaded.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfoCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.util.Date;

public class DeployDBProcess {
	/**
	 * These are the values of BPM_Process.AlreadyDeploy, and the SQL helpers below pass the same
	 * numbers as literals.
	 */
	public static final int ALREADY_DEPLOY = 1;
	public static final int UNDEPLOY = 0;
	/**
	 * This must be set, through the constructor or setProcess, before deploy runs, because deploy
	 * reads its key and version first.
	 */
	private MetaProcess metaProcess = null;

	public DeployDBProcess() {
	}

	public DeployDBProcess(MetaProcess process) {
		this.metaProcess = process;
	}

	public void deploy(DefaultContext context) throws Throwable {
		String processKey = this.metaProcess.getKey();
		int version = this.metaProcess.getVersion();

		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		if (null == metaFactory.getMetaBPM()) {
			return;
		}
		MetaProcessDeployInfoCollection deployInfoCollection = metaFactory.getMetaBPM().getMetaBPMDeployInfoCollection();
		// Only the deployment already recorded for this key is compared. Deploying that same
		// version again raises error 54 with the key and version, while a different version goes
		// on.
		if (deployInfoCollection.containsKey(processKey)) {
			MetaProcessDeployInfo info = deployInfoCollection.get(processKey);
			if (info.getVersion() == version) {
				BPMError err = BPMError.getBPMError(context.getEnv(), 54, new Object[] { processKey, version });
				throw err;
			}
		}

		// This fails with error 50 when no row exists for this key and version, before any flag is
		// changed.
		this.checkDBProcess(context, processKey, version);
		this.signAlreadyDeploy(context, processKey, version);

		MetaProcessDeployInfo info = new MetaProcessDeployInfo();
		info.setKey(processKey);
		info.setVersion(version);
		// The init date is text in the default locale's date-time format.
		info.setInitDate(DateFormat.getDateTimeInstance().format(new Date()));
		metaFactory.getMetaBPM().getMetaBPMDeployInfoCollection().add(info);
	}

	private void checkDBProcess(DefaultContext context, String processKey, int version) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		String sql = "select * from BPM_Process where ProcessKey=? and VerID=?";
		try {
			stmt = dbManager.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addStringArg(processKey);
			args.addIntArg(version);
			rs = dbManager.executeQuery(stmt, sql, args);
			if (!rs.next()) {
				BPMError err = BPMError.getBPMError(context.getEnv(), 50, new Object[0]);
				throw err;
			}
		} finally {
			if (null != stmt) {
				stmt.close();
			}
			if (null != rs) {
				rs.close();
			}
		}
	}

	/**
	 * Walks every row of the key, setting the target version to 1 if it is not already and
	 * resetting any other version still at 1 to 0. For versions 1, 2 and 3 with version 2
	 * deployed, deploying 3 updates version 2 to 0 and version 3 to 1, and leaves version 1 alone.
	 * The updates run while this query's result set is still open, each through its own statement.
	 */
	private void signAlreadyDeploy(DefaultContext context, String processKey, int version) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		String sql = "select AlreadyDeploy,VerID from BPM_Process where ProcessKey=?";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = dbManager.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addStringArg(processKey);
			rs = dbManager.executeQuery(stmt, sql, args);
			while (rs.next()) {
				int alreadyDeploy = rs.getInt(1);
				int verID = rs.getInt(2);
				if (version == verID) {
					if (alreadyDeploy != 1) {
						this.updateDeploy(context, processKey, version, 1);
					}
				} else if (alreadyDeploy == 1) {
					this.updateDeploy(context, processKey, verID, 0);
				}
			}
		} finally {
			if (null != stmt) {
				stmt.close();
			}
			if (null != rs) {
				rs.close();
			}
		}
	}

	/**
	 * Sets AlreadyDeploy for exactly one key and version. The arguments must be added in
	 * placeholder order: flag, key, version.
	 */
	private void updateDeploy(DefaultContext context, String processKey, int version, int alreadyDeploy) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		String sql = "update BPM_Process set AlreadyDeploy=? where ProcessKey=? and VerID=?";
		PreparedStatement stmt = null;
		try {
			stmt = dbManager.preparedUpdateStatement(sql);
			PSArgs args = new PSArgs();
			args.addIntArg(alreadyDeploy);
			args.addStringArg(processKey);
			args.addIntArg(version);
			dbManager.executeUpdate(stmt, sql, args);
		} finally {
			if (null != stmt)
				stmt.close();
		}
	}

	public void setProcess(MetaProcess process) {
		this.metaProcess = process;
	}

	public MetaProcess getProcess() {
		return this.metaProcess;
	}
}
