/*
 * Stores a BPM process definition as JSON in the BPM_Process table and registers a matching
 * profile in the in-memory MetaBPM profile map. The profile key is the process key, then "_V",
 * then the version. The instance holds one MetaProcess: save writes it at its own version.
 * saveNewVersion clones it, locks the key's rows and moves it one past the highest version found
 * in the table or in the profile map. saveProcess refuses a version already marked deployed unless
 * overwriting is allowed, then either updates the existing row or inserts a new one.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.meta.json.MetaProcessJsonSerializer;
import com.vellelia.yes.meta.json.MetaProcessJsonUnserializer;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Set;

import org.json.JSONObject;

public class SaveProcessToDB {
	private MetaProcess metaProcess = null;
	
	public SaveProcessToDB() {}
	
	public SaveProcessToDB(MetaProcess metaProcess) {
		this.metaProcess = metaProcess;
	}
	
	public void setProcess(MetaProcess metaProcess) {
		this.metaProcess = metaProcess;
	}
	
	public MetaProcess getProcess() {
		return this.metaProcess;
	}

	/**
	 * Does nothing when no process is set. Passing true for allowOverCover skips the deployed
	 * check, so the stored definition of a deployed version can be replaced.
	 */
	public void save(DefaultContext context, boolean allowOverCover) throws Throwable {
		if (this.metaProcess == null) {
			return;
		}
		
		this.saveProcess(context, this.metaProcess, allowOverCover);
	}
	
	public void saveNewVersion(DefaultContext context) throws Throwable {
		if (this.metaProcess == null) {
			return;
		}
		
		// The clone receives the new version, so the held process keeps its original version
		// number.
		MetaProcess process = (MetaProcess)this.metaProcess.clone();
		String processKey = process.getKey();
		int curversion = 1;
		
		PSArgs lockArgs = new PSArgs();
		lockArgs.addStringArg(processKey);
		// The row lock is taken before the highest version is read, so the read and the insert
		// that follows both happen after the lock call.
		context.getDBManager().setRowLock("BPM_Process", "ProcessKey=?", lockArgs);
		
		int oldVersion;
		// getVersion returns -1 when nothing matches, so a new key starts at version 1. If the
		// highest existing version is 3, the clone is saved as 4.
		if ((oldVersion = this.getVersion(context, processKey)) > 0) {
			curversion = oldVersion + 1;
		}
		process.setVersion(curversion);
		
		// Passes false, so a version already deployed for this key raises the BPM error instead of
		// being overwritten.
		this.saveProcess(context, process, false);
	}
	
	private void saveProcess(DefaultContext context, MetaProcess metaProcess, boolean allowOverCover) throws Throwable {
		String processKey = metaProcess.getKey();
		String processCaption = metaProcess.getCaption();
		int version = metaProcess.getVersion();
		String processJsonStr = "";
		// If the serializer returns null, the row stores an empty string, while the profile below
		// still receives the null JSON object.
		JSONObject metaProcessDefJson = new MetaProcessJsonSerializer(metaProcess, new MidVEHost(context)).serialize();
		if (metaProcessDefJson != null) {
        	processJsonStr = metaProcessDefJson.toString();
        }
		
		// Error 56 carries the key and version. A row whose AlreadyDeploy flag is 1, or a matching
		// deploy-info entry, triggers it.
		if (!allowOverCover && this.checkDeployExist(context, processKey, version)) {
			throw BPMError.getBPMError(context.getEnv(), 56, new Object[] {processKey, version});
		}
		
		IDBManager dbManager = context.getDBManager();
		PreparedStatement stmt = null;
		// An existing row only gets its definition replaced; its caption, AlreadyDeploy flag and
		// OID stay as they were.
		if (this.checkDBExist(context, processKey, version)) {
			String strSQL = "update BPM_Process set Defination=? where ProcessKey=? and VerID=?";
			try {
				stmt = dbManager.preparedUpdateStatement(strSQL);
				PSArgs args;
				(args = new PSArgs()).addStringArg(processJsonStr);
				args.addStringArg(processKey);
				args.addIntArg(Integer.valueOf(version));
				dbManager.executeUpdate(stmt, strSQL, args);
			} finally {
				if (stmt != null) {
					stmt.close();
				}
			}
		} else {
			// A new row gets a fresh OID from the context and starts with AlreadyDeploy set to 0.
			Long oid = context.applyNewOID();
			String strSQL = "insert into BPM_Process (ProcessKey,VerID,Caption,Defination,AlreadyDeploy,OID) values (?,?,?,?,?,?)";
			try {
				stmt = dbManager.preparedUpdateStatement(strSQL);
				PSArgs args;
				(args = new PSArgs()).addStringArg(processKey);
				args.addIntArg(Integer.valueOf(version));
				args.addStringArg(processCaption);
				args.addStringArg(processJsonStr);
				args.addIntArg(Integer.valueOf(0));
				args.addLongArg(oid);
				dbManager.executeUpdate(stmt, strSQL, args);
			} finally {
				if (stmt != null) {
					stmt.close();
				}
			}
		}
		
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		ProcessDefinitionProfile procProfile;
		(procProfile = new ProcessDefinitionProfile()).setKey(processKey);
		procProfile.setCaption(processCaption);
		procProfile.setVersion(version);
		procProfile.setDefinationJson(metaProcessDefJson);
		procProfile.setJsonUnserializer(new MetaProcessJsonUnserializer());
		procProfile.setSourceType("DB");
		// For example, key "Leave" at version 2 is stored as "Leave_V2" and replaces any profile
		// already held under that key.
		metaFactory.getMetaBPM().getProfileMap().put(processKey + "_V" + version,
				procProfile);
	}
	
	/**
	 * Returns the larger of the highest VerID in the table and the highest version among profile
	 * keys whose prefix matches processKey without regard to case. Returns -1 when neither source
	 * has an entry.
	 */
	private int getVersion(DefaultContext context, String processKey) throws Throwable {
		int version = -1;
		IDBManager dbManager = context.getDBManager();
		String sql = "select verID from BPM_Process where ProcessKey = ? order by verID desc";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = dbManager.preparedQueryStatement(sql);
			PSArgs args;
			(args = new PSArgs()).addStringArg(processKey);
			rs = dbManager.executeQuery(stmt, sql, args);
			// The rows are sorted by descending verID, so the first row holds the table maximum.
			if (rs.next()) {
				version = rs.getInt(1);
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}

		Set<String> keys = context.getVE().getMetaFactory().getMetaBPM().getProfileMap().keySet();
		int idx = 0;
		for (String profileKey : keys) {
			// lastIndexOf splits at the final "_V", so a key that itself contains "_V" still
			// parses. For example, "A_V_B_V3" yields key "A_V_B" and version 3.
			int sep = profileKey.lastIndexOf("_V");
			if (sep >= 0 && profileKey.substring(0, sep).equalsIgnoreCase(processKey)) {
				if ((idx = TypeConvertor.toInteger(profileKey.substring(sep + 2)).intValue()) > version) {
					version = idx;
				}
			}
		}
		return version;
	}
	
	/**
	 * Returns true when the table row is flagged deployed (1). Otherwise it falls back to the
	 * deploy-info collection and is true only if that collection holds this key at exactly this
	 * version.
	 */
	private boolean checkDeployExist(DefaultContext context, String processKey, int version) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		String sql = "select AlreadyDeploy from BPM_Process where ProcessKey = ? and VerID = ?";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = dbManager.preparedQueryStatement(sql);
			PSArgs args;
			(args = new PSArgs()).addStringArg(processKey);
			args.addIntArg(Integer.valueOf(version));
			rs = dbManager.executeQuery(stmt, sql, args);
			if (rs.next() && rs.getInt(1) == 1) {
				return true;
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		MetaBPM metaBPM;
		return (metaBPM = context.getVE().getMetaFactory().getMetaBPM())
				.getMetaBPMDeployInfoCollection().containsKey(processKey)
				&& version == metaBPM.getMetaBPMDeployInfoCollection().get(processKey)
						.getVersion().intValue();
	}
	
	/**
	 * True when any row exists for this key and version, whether or not it is deployed;
	 * saveProcess uses this to choose between update and insert.
	 */
	private boolean checkDBExist(DefaultContext context, String processKey, int version) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		String sql = "select * from BPM_Process where ProcessKey = ? and VerID = ?";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = dbManager.preparedQueryStatement(sql);
			PSArgs args;
			(args = new PSArgs()).addStringArg(processKey);
			args.addIntArg(Integer.valueOf(version));
			rs = dbManager.executeQuery(stmt, sql, args);
			if (rs.next()) {
				return true;
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		return false;
	}
}
