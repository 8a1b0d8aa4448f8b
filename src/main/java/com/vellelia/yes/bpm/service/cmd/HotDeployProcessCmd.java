/*
 * Hot-deploys another version of the process bound to a form or data object into the live MetaBPM
 * profile map. doCmd reads the fields set by dealArguments and finds the current profile. It then
 * works out the target key, either processKey_VverID or the key mapped in the project's BPM.xml.
 * The definition is loaded from a file beside the current resource, or else from the BPM_Process
 * table. The replaced version is recorded in BPM_HotDeploy, and the new profile and a deploy
 * record are registered; false means nothing was deployed, and conflicts throw BPMError.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.json.MetaProcessJsonUnserializer;
import com.vellelia.yes.meta.persist.dom.bpm.MetaBPMLoad;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.io.File;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.util.Date;

import org.json.JSONObject;

public class HotDeployProcessCmd extends BPMServiceCmd {

	public static final String TAG = "HotDeployProcess";

	private String formKey = "";
	private String dataObjectKey = "";
	private String processKey = "";
	/**
	 * -1 means no version was given; dealArguments overwrites it only with a positive value, so
	 * zero or negative input leaves -1.
	 */
	private Integer verID = -1;

	public IServiceCmd<BPMContext> newInstance() {
		return new HotDeployProcessCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		formKey = TypeConvertor.toString(args.get("formKey"));
		dataObjectKey = TypeConvertor.toString(args.get("dataObjectKey"));
		// processKey stays empty when absent; getNewKey uses the pairing of processKey and verID
		// to pick its mode.
		if (args.get("processKey") != null)
			processKey = TypeConvertor.toString(args.get("processKey"));
		if (args.get("verID") != null && TypeConvertor.toInteger(args.get("verID")) > 0)
			verID = TypeConvertor.toInteger(args.get("verID"));
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		MetaBPM metaBPM = context.getVE().getMetaFactory().getMetaBPM();
		if (metaBPM == null) {
			return false;
		}
		ProcessDefinitionProfile nowProfile = null;
		String processVersionKey = BPMUtil.getProcessVersionKeyByMetaKey(context, dataObjectKey, formKey, metaBPM);
		if (processVersionKey != null && processVersionKey.length() > 0) {
			nowProfile = metaBPM.getProfileMap().get(processVersionKey);
		}
		if (nowProfile == null) {
			return false;
		}
		String resource = nowProfile.getResource();
		String projectKey = "";
		if (nowProfile.getProject() != null) {
			projectKey = nowProfile.getProject().getKey();
		}
		MetaBPM deployBPM = null;
		// The project's own BPM.xml is loaded only when the current profile belongs to a project;
		// otherwise deployBPM stays null.
		if (projectKey != null && projectKey.length() > 0) {
			deployBPM = loadNewBPM(projectKey, context);
		}
		String deployKey = getNewKey(context, projectKey, deployBPM);
		if (deployKey == null || deployKey.length() == 0) {
			return false;
		}
		String mapInfoJson = "";
		// Keys have the form key_Vn, e.g. "Leave_V3" gives key "Leave" and version 3; a key
		// without "_V" makes the substring throw.
		String key = deployKey.substring(0, deployKey.lastIndexOf("_V"));
		Integer version = TypeConvertor.toInteger(deployKey.substring(deployKey.lastIndexOf("_V") + 2));
		ProcessDefinitionProfile loadProcess = null;
		// Same process key: with current Leave version 3, deploying Leave_V3 returns false,
		// Leave_V2 throws error 48 and Leave_V4 goes on. Different key: the current mapping is
		// captured for the history row, and a version-1 key drops its suffix, so "Expense_V1"
		// becomes "Expense" for the file name and the map key.
		if (nowProfile.getKey().equalsIgnoreCase(key)) {
			if (version <= nowProfile.getVersion()) {
				if (version == nowProfile.getVersion()) {
					return false;
				} else {
					throw BPMError.getBPMError(context.getEnv(), 48);
				}
			}
		} else {
			if (version == 1) {
				deployKey = key;
			}
			mapInfoJson = getValidProcessMapJson(context);
		}
		if (resource != null && resource.length() > 0) {
			// Example with '/' as separator: resource "proj/bpm/Leave_V3.xml" and deployKey
			// "Leave_V4" give "proj/bpm/Leave_V4.xml".
			String newResource = substringBeforeLast(resource, String.valueOf(File.separatorChar)) + File.separatorChar + deployKey + ".xml";
			loadProcess = loadNewProcessDefinitionProfile(context, nowProfile, newResource);
		}
		if (loadProcess == null) { // 未找到文件定义
			// The database lookup uses the parsed key and version, not deployKey, so the version-1
			// suffix removal does not affect it.
			loadProcess = queryDBProcess(key, version, context);
		}
		if (loadProcess != null) {
			// History is written before the profile map is changed, so the row holds the key and
			// version of the profile being replaced.
			recordLastHotDeployInfo(context, nowProfile, mapInfoJson);
			metaBPM.getProfileMap().put(deployKey, loadProcess);
			updateMetaBPM(metaBPM, deployBPM, key, version);
			return true;
		} else {
			throw BPMError.getBPMError(context.getEnv(), 50);
		}
	}

	/**
	 * Returns str unchanged when either argument is blank or the separator is absent;
	 * ("a/b/c.xml", "/") gives "a/b".
	 */
	private String substringBeforeLast(final String str, final String separator) {
		if (StringUtil.isBlankOrNull(str) || StringUtil.isBlankOrNull(separator)) {
			return str;
		}
		final int pos = str.lastIndexOf(separator);
		if (pos == -1) {
			return str;
		}
		return str.substring(0, pos);
	}

	/**
	 * Three modes: processKey and verID both set gives an explicit key, which must match the
	 * form's current mapping or error 52 is thrown. Neither set takes the key from the project's
	 * BPM, which requires a project or error 51 is thrown. Exactly one set throws error 51. An
	 * empty result, as when metaBPM is null, makes doCmd return false.
	 */
	private String getNewKey(BPMContext context, String projectKey, MetaBPM metaBPM) throws Throwable {
		String ret = "";
		if (processKey.length() > 0 && verID != -1) {
			MetaProcessMap map = BPMUtil.getMapInfoByMetaKey(context, dataObjectKey, formKey);
			if (map == null || !map.getProcessKey().equalsIgnoreCase(processKey)) {
				throw BPMError.getBPMError(context.getEnv(), 52);
			}
			ret = processKey + "_V" + verID;
		} else if (processKey.length() == 0 && verID == -1) { // 在项目中
			if (projectKey == null || projectKey.length() == 0) {
				throw BPMError.getBPMError(context.getEnv(), 51);
			}
			if (metaBPM != null) {
				ret = BPMUtil.getProcessVersionKeyByMetaKey(context, dataObjectKey, formKey, metaBPM);
			}
		} else {
			throw BPMError.getBPMError(context.getEnv(), 51);
		}
		return ret;
	}

	/**
	 * The next HotDeployID is the highest stored for this form and data-object pair plus one, or 1
	 * when none exist; rows 1 to 4 give 5. An empty formKey is both matched and stored as "*".
	 */
	private void recordLastHotDeployInfo(BPMContext context, ProcessDefinitionProfile nowProfile, String mapJson) throws Throwable {
		Integer HotDeployID = -1;
		IDBManager dbManager = context.getDBManager();
		String sqlStr = "select " + dbManager.keyWordEscape("HotDeployID") + " from " + dbManager.keyWordEscape("BPM_HotDeploy") + " where " + dbManager.keyWordEscape("FormKey") + " = ? and " + dbManager.keyWordEscape("DataObjectKey") + " = ?"
				+ " order by " + dbManager.keyWordEscape("HotDeployID") + " desc";
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = dbManager.preparedQueryStatement(sqlStr);
			PSArgs args = new PSArgs();
			if (formKey == null || formKey.length() == 0) {
				args.addStringArg("*");
			} else {
				args.addStringArg(formKey);
			}
			args.addStringArg(dataObjectKey);
			rs = dbManager.executeQuery(ps, sqlStr, args);
			if (rs.next()) {
				HotDeployID = rs.getInt(1) + 1;
			} else {
				HotDeployID = 1;
			}
			// The query statement is closed here because ps is reused for the insert below.
			ps.close();
			sqlStr = "insert into " + dbManager.keyWordEscape("BPM_HotDeploy") + " (" + dbManager.keyWordEscape("FormKey") + ", " + dbManager.keyWordEscape("HotDeployID") + ", " + dbManager.keyWordEscape("DataObjectKey") + ", " + dbManager.keyWordEscape("ProcessKey")
					+ ", " + dbManager.keyWordEscape("VerID") + ", " + dbManager.keyWordEscape("ProcessMapInfo") + ") values (?,?,?,?,?,?) ";
			ps = dbManager.preparedUpdateStatement(sqlStr);
			args = new PSArgs();
			if (formKey == null || formKey.length() == 0) {
				args.addStringArg("*");
			} else {
				args.addStringArg(formKey);
			}
			args.addIntArg(HotDeployID);
			args.addStringArg(dataObjectKey);
			args.addStringArg(nowProfile.getKey());
			args.addIntArg(nowProfile.getVersion());
			args.addStringArg(mapJson);
			dbManager.executeUpdate(ps, sqlStr, args);
		} catch (Throwable e) {
			if (ps != null)
				ps.close();
			if (rs != null)
				rs.close();
			throw e;
		}
		if (ps != null)
			ps.close();
		if (rs != null)
			rs.close();
	}

	/**
	 * Returns null when no row matches the key and version; a matching row with an empty
	 * definition yields a profile whose JSON is null.
	 */
	private ProcessDefinitionProfile queryDBProcess(String key, Integer version, BPMContext context) throws Throwable {
		String caption = "";
		String json = "";
		JSONObject jsonObject = null;
		ProcessDefinitionProfile loadProcess = null;
		IDBManager dbManager = context.getDBManager();
		String sqlStr = "select " + dbManager.keyWordEscape("Caption") + "," + dbManager.keyWordEscape("Defination") + " from " + dbManager.keyWordEscape("BPM_Process") + " where " + dbManager.keyWordEscape("ProcessKey") + " = ? and "
				+ dbManager.keyWordEscape("VerID") + " = ?";
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = dbManager.preparedQueryStatement(sqlStr);
			PSArgs args = new PSArgs();
			args.addStringArg(key);
			args.addIntArg(version);
			rs = dbManager.executeQuery(ps, sqlStr, args);
			if (rs.next()) {
				caption = rs.getString(1);
				json = rs.getString(2);
				if (json != null && json.length() > 0) {
					jsonObject = new JSONObject(json);
				}
				loadProcess = new ProcessDefinitionProfile();
				loadProcess.setKey(key);
				loadProcess.setCaption(caption);
				loadProcess.setVersion(version);
				loadProcess.setDefinationJson(jsonObject);
				loadProcess.setJsonUnserializer(new MetaProcessJsonUnserializer());
				// Marked "DB", as opposed to "Directory" for profiles read from files.
				loadProcess.setSourceType("DB");
			}
		} finally {
			if (ps != null)
				ps.close();
			if (rs != null)
				rs.close();
		}
		return loadProcess;
	}

	/**
	 * Returns null when the resource cannot be read or its TagName is not "Process". A missing
	 * Version defaults to 1, and a non-numeric one throws NumberFormatException. The project is
	 * carried over from the current profile.
	 */
	private ProcessDefinitionProfile loadNewProcessDefinitionProfile(BPMContext context, ProcessDefinitionProfile nowProccess, String resource) throws Throwable {
		ProcessDefinitionProfile loadProcess = null;
		JSONObject jsonObject = context.getVE().getMetaFactory().readProfile(resource);
		if (jsonObject == null) {
			return null;
		}
		String name = jsonObject.optString("TagName");
		if ("Process".equals(name)) {
			loadProcess = new ProcessDefinitionProfile();
			String key = jsonObject.optString("Key");
			String caption = jsonObject.optString("Caption");
			String verIDStr = jsonObject.optString("Version");
			Integer version = 1;
			if (verIDStr != null && verIDStr.length() != 0) {
				version = Integer.parseInt(verIDStr);
			}
			loadProcess.setKey(key);
			loadProcess.setCaption(caption);
			loadProcess.setVersion(version);
			loadProcess.setResource(resource);
			loadProcess.setProject(nowProccess.getProject());
			loadProcess.setSourceType("Directory");
		}
		return loadProcess;
	}

	/**
	 * Appends a deploy record stamped with the current time in the default locale format. When a
	 * project BPM was loaded, its mapping entries for this form key and data-object key replace
	 * the live ones, but only if it has them.
	 */
	private void updateMetaBPM(MetaBPM metaBPM, MetaBPM deployBPM, String key, Integer version) {
		MetaProcessDeployInfo metaProcessDeployInfo = new MetaProcessDeployInfo();
		metaProcessDeployInfo.setKey(key);
		metaProcessDeployInfo.setVersion(version);
		metaProcessDeployInfo.setInitDate(DateFormat.getDateTimeInstance().format(new Date()));
		metaBPM.getMetaBPMDeployInfoCollection().add(metaProcessDeployInfo);
		if (deployBPM != null) {
			if (deployBPM.getMetaProcessMapCollection().getFormMap().containsKey(formKey)) {
				metaBPM.getMetaProcessMapCollection().getFormMap().put(formKey, deployBPM.getMetaProcessMapCollection().getFormMapInfo(formKey));
			}
			if (deployBPM.getMetaProcessMapCollection().getDataObjectMap().containsKey(dataObjectKey)) {
				metaBPM.getMetaProcessMapCollection().getDataObjectMap().put(dataObjectKey, deployBPM.getMetaProcessMapCollection().getDataobjectMapInfo(dataObjectKey));
			}
		}
	}

	/**
	 * Returns an empty string when no mapping exists for the form or data object.
	 */
	private String getValidProcessMapJson(BPMContext context) throws Throwable {
		String json = "";
		MetaProcessMap map = BPMUtil.getMapInfoByMetaKey(context, dataObjectKey, formKey);
		if (map != null) {
			json = map.toJSON().toString();
		}
		return json;
	}

	/**
	 * Reads projectKey/BPM.xml through the meta factory; the stream is closed even if parsing
	 * fails, and the root object is cast to MetaBPM.
	 */
	private MetaBPM loadNewBPM(String projectKey, BPMContext context) throws Throwable {
		MetaBPMLoad metaProcessLoad = new MetaBPMLoad(1);
		String resource = projectKey + File.separatorChar + "BPM.xml";
		InputStream in = context.getVE().getMetaFactory().loadResource(resource);
		try {
			metaProcessLoad.load(in);
		} finally {
			in.close();
		}
		return (MetaBPM) metaProcessLoad.getRootMetaObject();
	}

	@Override
	public String getCmd() {
		return TAG;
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
}
