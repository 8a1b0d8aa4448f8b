/*
 * Undoes a hot deploy for one form and data object. doCmd first resolves the profile currently in
 * force, then picks one BPM_HotDeploy row, either the one matching processKey and verID or the
 * newest one. It checks that row against the current process, deletes it and every later row, and,
 * when the process differs, restores the saved map JSON into MetaBPM. An empty formKey is matched
 * as "*" in every statement.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Reverts a hot deploy using the BPM_HotDeploy history, restoring the process version and map
 * saved there.
 */
public class RevokeDeployProcessCmd extends BPMServiceCmd {

	public static final String TAG = "RevokeDeployProcess";

	private String formKey = "";
	private String dataObjectKey = "";
	private String processKey = "";
	/**
	 * -1 together with an empty processKey selects the newest history row in doCmd.
	 */
	private Integer verID = -1;

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		// All four arguments are copied as given, with no positivity check on verID; a verID other
		// than -1 with an empty processKey ends in error 51.
		formKey = TypeConvertor.toString(args.get("formKey"));
		dataObjectKey = TypeConvertor.toString(args.get("dataObjectKey"));
		processKey = TypeConvertor.toString(args.get("processKey"));
		verID = TypeConvertor.toInteger(args.get("verID"));
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		// Stays false for the early exits: no MetaBPM, no version key for these keys, or no loaded
		// profile for that key.
		Boolean ret = false;
		MetaBPM metaBPM = context.getVE().getMetaFactory().getMetaBPM();
		if (metaBPM == null) {
			return ret;
		}
		String processVersionKey = BPMUtil.getProcessVersionKeyByMetaKey(context, dataObjectKey, formKey, metaBPM);
		if (processVersionKey == null || processVersionKey.length() == 0) {
			return ret;
		}
		ProcessDefinitionProfile nowProcess = metaBPM.getProfileMap().get(processVersionKey);
		if (nowProcess == null) {
			return ret;
		}
		IDBManager dbManager = context.getDBManager();
		String sqlStr = "";
		// With processKey and verID, revoke to that recorded deploy; with neither, to the newest
		// one. Any other mix is error 51.
		if (processKey.length() > 0 && verID != -1) {
			sqlStr = "select " + dbManager.keyWordEscape("HotDeployID") + "," + dbManager.keyWordEscape("ProcessKey") + "," + dbManager.keyWordEscape("VerID") + "," + dbManager.keyWordEscape("ProcessMapInfo") + " from "
					+ dbManager.keyWordEscape("BPM_HotDeploy") + " where " + dbManager.keyWordEscape("FormKey") + " = ? and " + dbManager.keyWordEscape("DataObjectKey") + " = ? and " + dbManager.keyWordEscape("ProcessKey") + "= ? and " + dbManager.keyWordEscape("VerID")
					+ " = ?";
		} else if (processKey.length() == 0 && verID == -1) {
			sqlStr = "select " + dbManager.keyWordEscape("HotDeployID") + "," + dbManager.keyWordEscape("ProcessKey") + "," + dbManager.keyWordEscape("VerID") + "," + dbManager.keyWordEscape("ProcessMapInfo") + " from "
					+ dbManager.keyWordEscape("BPM_HotDeploy") + " where " + dbManager.keyWordEscape("FormKey") + " = ? and " + dbManager.keyWordEscape("DataObjectKey") + " = ?" + " order by " + dbManager.keyWordEscape("HotDeployID") + " desc";
		} else {
			throw BPMError.getBPMError(context.getEnv(), 51);
		}
		PreparedStatement ps = null;
		ResultSet rs = null;
		// The row's HotDeployID becomes the lower bound of the delete below.
		Integer HotDeployID = -1;
		Integer deployVersion = -1;
		try {
			ps = dbManager.preparedQueryStatement(sqlStr);
			PSArgs args = new PSArgs();
			// Arguments are added in placeholder order: FormKey, DataObjectKey, and then
			// ProcessKey and VerID only for the explicit query.
			if (processKey.length() > 0 && verID != -1) {
				if (formKey == null || formKey.length() == 0) {
					args.addStringArg("*");
				} else {
					args.addStringArg(formKey);
				}
				args.addStringArg(dataObjectKey);
				args.addStringArg(processKey);
				args.addIntArg(verID);
			} else if (processKey.length() == 0 && verID == -1) {
				if (formKey == null || formKey.length() == 0) {
					args.addStringArg("*");
				} else {
					args.addStringArg(formKey);
				}
				args.addStringArg(dataObjectKey);
			}
			rs = dbManager.executeQuery(ps, sqlStr, args);
			// Only the first row is used; in the newest-first query that is the last deploy.
			if (rs.next()) {
				HotDeployID = rs.getInt(1);
				String ProcessKey = rs.getString(2);
				deployVersion = rs.getInt(3);
				String json = rs.getString(4);
				// Switching back to a different process needs the saved map JSON.
				if (!nowProcess.getKey().equalsIgnoreCase(ProcessKey) && (json == null || json.length() == 0)) {
					throw BPMError.getBPMError(context.getEnv(), 53);
				} else if (nowProcess.getKey().equalsIgnoreCase(ProcessKey) && deployVersion == nowProcess.getVersion()) {
					return false;
				} else if (nowProcess.getKey().equalsIgnoreCase(ProcessKey) && deployVersion > nowProcess.getVersion()) {
					throw BPMError.getBPMError(context.getEnv(), 49);
				}
				// The version being restored must already be loaded in the profile map.
				String recoverProcessKey = ProcessKey + "_V" + deployVersion;
				ProcessDefinitionProfile recoverProcess = metaBPM.getProfileMap().get(recoverProcessKey);
				if (recoverProcess == null) {
					throw BPMError.getBPMError(context.getEnv(), 50);
				}
				// The query statement is closed before ps is reused for the delete; the finally
				// block closes whichever statement is held last.
				ps.close();
				// Deletes the chosen row and every later one, so history stays a stack of deploys.
				sqlStr = "delete from BPM_HotDeploy where FormKey=? and DataObjectKey = ? and HotDeployID >= ?";
				ps = dbManager.preparedUpdateStatement(sqlStr);
				args = new PSArgs();
				if (formKey == null || formKey.length() == 0) {
					args.addStringArg("*");
				} else {
					args.addStringArg(formKey);
				}
				args.addStringArg(dataObjectKey);
				args.addIntArg(HotDeployID);
				dbManager.executeUpdate(ps, sqlStr, args);
				// A revoke within the same process leaves the maps untouched; only the deploy info
				// record added below changes the metadata.
				if (!nowProcess.getKey().equalsIgnoreCase(ProcessKey)) {
					JSONObject jsonObjectMap = new JSONObject(json);
					MetaProcessMap proMap = new MetaProcessMap();
					proMap.fromJSON(jsonObjectMap);
					// Type 1 is restored into the form map; other types go to the data object map,
					// and the form entry is dropped so the data object map applies.
					if (proMap.getType() == 1) {
						metaBPM.getMetaProcessMapCollection().getFormMap().put(proMap.getKey(), proMap);
					} else {
						metaBPM.getMetaProcessMapCollection().getDataObjectMap().put(proMap.getKey(), proMap);
						if (metaBPM.getMetaProcessMapCollection().getFormMap().containsKey(formKey)) {
							metaBPM.getMetaProcessMapCollection().getFormMap().remove(formKey);
						}
					}
				}
				// The restored key and version are appended as a new deploy record, stamped with
				// the default locale's date-time format.
				MetaProcessDeployInfo metaProcessDeployInfo = new MetaProcessDeployInfo();
				metaProcessDeployInfo.setKey(ProcessKey);
				metaProcessDeployInfo.setVersion(deployVersion);
				metaProcessDeployInfo.setInitDate(DateFormat.getDateTimeInstance().format(new Date()));
				metaBPM.getMetaBPMDeployInfoCollection().add(metaProcessDeployInfo);
				ret = true;
			} else {
				// A missing history row gives the same error 50 as a profile that is not loaded.
				throw BPMError.getBPMError(context.getEnv(), 50);
			}
		} finally {
			if (ps != null)
				ps.close();
			if (rs != null)
				rs.close();
		}
		return ret;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getDataObjectKey() {
		return dataObjectKey;
	}

	public void setDataObjectKey(String dataObjectKey) {
		this.dataObjectKey = dataObjectKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public String getProcessKey() {
		return processKey;
	}

	public void setVerID(Integer verID) {
		this.verID = verID;
	}

	public Integer getVerID() {
		return verID;
	}

	@Override
	public String getCmd() {
		return TAG;
	}

	/**
	 * Each call returns a command with default fields, which dealArguments then fills.
	 */
	public IServiceCmd<BPMContext> newInstance() {
		return new RevokeDeployProcessCmd();
	}
}
