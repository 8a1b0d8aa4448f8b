/*
 * Stores a process definition in the BPM_Process table and registers it in the in-memory MetaBPM
 * profile map. The caller supplies the process by constructor or setProcess, then calls save to
 * store it under its own version or saveNewVersion to store a clone under the next free version.
 * Both go through saveProcess, which serializes the process to JSON and may refuse when that key
 * and version count as deployed. It then updates the matching row's definition or inserts a new
 * row, and finally puts a DB-sourced profile into the map. getVersion and checkDeployExist combine
 * a table query with in-memory metadata; checkDBExist queries the table only.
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

/**
 *
 * 使用方法：
 * (1)new 一个对象出来
 * (2)调用setProcess方法
 * (3)根据需求情况，分别调用save方法或saveNewVersion方法
 */
public class SaveProcessToDB {
	
	/**
	 * Process that save and saveNewVersion act on; while it is null both return without touching
	 * the database or the profile map.
	 */
	private MetaProcess metaProcess = null;
	
	/**
	 * 构造SaveProcessToDB对象
	 */
	public SaveProcessToDB() {
	}
	
	/**
	 * 构造SaveProcessToDB对象
	 * @param process 要保存的流程
	 */
	public SaveProcessToDB(MetaProcess process){
		this.metaProcess = process;
	}
	
	
	/**
	 * 设置流程
	 * @param process 传入要设置的流程
	 */
	public void setProcess(MetaProcess process){
		this.metaProcess = process;
	}
	
	/**
	 * 获取流程
	 * @return 返回流程
	 */
	public MetaProcess getProcess(){
		return this.metaProcess;
	}

	/**
	 * 保存流程
	 * @param context 保存流程的上下文
	 * @param skipCheck 是否跳过相同版本生效流程的检查，当确认导入的流程没有拥有相同的流程的生效流程的时候，可以选择不检查相同版本流程的生效情况
	 */
	public void save(DefaultContext context, boolean skipCheck) throws Throwable {
		if (metaProcess == null) return;
		this.saveProcess(context, metaProcess, skipCheck);
	}
	
	/**
	 * 保存新生成版本流程
	 * @param context 保存新生成版本流程的上下文
	 */
	public void saveNewVersion(DefaultContext context) throws Throwable {
		if (metaProcess == null) return;
		
		// The new version number is set on this clone rather than on the held metaProcess, which
		// keeps its own version.
		MetaProcess process = (MetaProcess)metaProcess.clone();
		String processKey = process.getKey();
		int verId = 1;
		
		// 锁处理，防止不同的进程同时保存新版本的流程
		{
			PSArgs pSLockArgs = new PSArgs();
			pSLockArgs.addStringArg(processKey);
			IDBManager dbManager = context.getDBManager();
			// The lock on this ProcessKey's rows is taken before getVersion reads the highest
			// version, so the read and the increment happen while it is held.
			dbManager.setRowLock("BPM_Process", dbManager.keyWordEscape("ProcessKey") + "=?", pSLockArgs);	
		}
		
		// getVersion returns -1 when neither the table nor the profile map knows the key, so verId
		// stays 1; if the highest known version is 3, the clone is saved as 4.
		int currVerId = this.getVersion(context, processKey);
		if (currVerId > 0)
			verId = currVerId + 1;

		process.setVersion(verId);
		// The deployment check runs here too, so a version that in-memory deploy info already
		// marks as deployed makes this throw.
		this.saveProcess(context, process, false);
	}
	
	private void saveProcess(DefaultContext context, MetaProcess process, boolean skipCheck) throws Throwable{
		String processKey = process.getKey();
		String caption = process.getCaption();
		int verId = process.getVersion();
		String definitionString = "";
		JSONObject definitionJson = null;
		// If serialization yields null, an empty string is stored as the definition and the
		// registered profile gets a null JSON.
		if((definitionJson = new MetaProcessJsonSerializer(process, new MidVEHost(context)).serialize()) != null){
			definitionString = definitionJson.toString();
		}
		if (!skipCheck) {
			// Refuses to overwrite a deployed version, raising BPM error 56 with the key and
			// version as arguments.
			if (checkDeployExist(context, processKey, verId)){
				throw BPMError.getBPMError(context.getEnv(), 56, new Object[]{processKey, verId});
			}
		}

		
		IDBManager dbManager = context.getDBManager();
		// Only the definition text is rewritten on an existing row; its Caption and AlreadyDeploy
		// columns keep their values.
		if (checkDBExist(context, processKey, verId)) { // 更新定义文本即可
			PreparedStatement stmt  = null;	
			String sql = new StringBuilder()
			.append("update ").append(dbManager.keyWordEscape("BPM_Process"))
			.append(" set ").append(dbManager.keyWordEscape("Defination")).append("=?")
			.append(" where ").append(dbManager.keyWordEscape("ProcessKey")).append("=?").append(" and ")
			.append(dbManager.keyWordEscape("VerID")).append("=?")
			.toString();
			
			try{
				stmt = dbManager.preparedUpdateStatement(sql);
				PSArgs pSArgs = new PSArgs();
				pSArgs.addStringArg(definitionString);
				pSArgs.addStringArg(processKey);
				pSArgs.addIntArg(verId);
				dbManager.executeUpdate(stmt, sql, pSArgs);
			}finally{
				if (stmt != null)
					stmt.close();
			}
		} else {	// 插入记录
			
			// A new row's OID comes from the context.
			Long oid = context.applyNewOID();			
			String sql = new StringBuilder()
			.append("insert into ").append(dbManager.keyWordEscape("BPM_Process")).append(" (")
			.append(dbManager.keyWordEscape("ProcessKey")).append(","). append(dbManager.keyWordEscape("VerID")).append(",")
			.append(dbManager.keyWordEscape("Caption")).append(",").append(dbManager.keyWordEscape("Defination")).append(",")
			.append(dbManager.keyWordEscape("AlreadyDeploy")).append(",").append(dbManager.keyWordEscape("OID")).append(")")
			.append(" values (?,?,?,?,?,?)")
			.toString();
			PreparedStatement stmt  = null;	
			try {
				stmt = dbManager.preparedUpdateStatement(sql);
				PSArgs pSArgs = new PSArgs();
				pSArgs.addStringArg(processKey);
				pSArgs.addIntArg(verId);
				pSArgs.addStringArg(caption);
				pSArgs.addStringArg(definitionString);
				// AlreadyDeploy is 0 on a new row; checkDeployExist treats only the value 1 as
				// deployed.
				pSArgs.addIntArg(0);
				pSArgs.addLongArg(oid);
				dbManager.executeUpdate(stmt, sql, pSArgs);
			}finally{
				if (stmt != null) {
					stmt.close();
				}
			}
		}

		IMetaFactory factory = context.getVE().getMetaFactory();
		ProcessDefinitionProfile profile = new ProcessDefinitionProfile();
		profile.setKey(processKey);
		profile.setCaption(caption);
		profile.setVersion(verId);
		profile.setDefinationJson(definitionJson);
		profile.setJsonUnserializer(new MetaProcessJsonUnserializer());
		profile.setSourceType("DB");
		// The key has the form key + "_V" + version, for example "Order_V3", which getVersion
		// parses back; any earlier profile under that key is replaced.
		factory.getMetaBPM().getProfileMap().put(processKey + "_V" + verId, profile);
	}
	
	private int getVersion(DefaultContext context, String processKey) throws Throwable{
		// -1 signals that no version was found in either source.
		int verId = -1;
		IDBManager dbManager = context.getDBManager();
		
		String sql = new StringBuilder()
			.append("select ").append(dbManager.keyWordEscape("VerID")).append(" from ")
			.append(dbManager.keyWordEscape("BPM_Process")).append(" where ")
			.append(dbManager.keyWordEscape("ProcessKey")).append(" = ? order by ")
			.append(dbManager.keyWordEscape("VerID")).append(" desc")
			.toString();

		PreparedStatement stmt  = null;
		ResultSet rs = null;
		try {
			stmt = dbManager.preparedQueryStatement(sql);
			PSArgs pSArgs = new PSArgs();
			pSArgs.addStringArg(processKey);
			rs = dbManager.executeQuery(stmt, sql, pSArgs);
			// Rows are sorted by VerID descending, so only the first row is read, and it holds the
			// highest stored version.
			if (rs.next()) {
				verId = rs.getInt(1);
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		
		MetaBPM bpm = context.getVE().getMetaFactory().getMetaBPM();
		// 已加载到内存中的流程定义，键为 "流程Key_V版本号"
		Set<String> profileKeys = (Set<String>) (Set<?>) bpm.getProfileMap().keySet();
		for (String key : profileKeys) {
			// The key is compared without regard to case.
			int sep = key.lastIndexOf("_V");
			// lastIndexOf splits at the final "_V", so "A_VB_V2" yields key "A_VB" and version
			// "2"; keys without "_V" are skipped.
			if (sep >= 0 && key.substring(0, sep).equalsIgnoreCase(processKey)) {
				int newVerId = TypeConvertor.toInteger(key.substring(sep + 2));
				// The result is the larger of the table maximum and any loaded profile version;
				// with VerID 2 in the table and profile "Order_V5" loaded, 5 is returned.
				if (newVerId > verId) {
					verId = newVerId;
				}
			}
		}
		
		return verId;
	}
	
	private boolean checkDeployExist(DefaultContext context, String processKey, int verId) throws Throwable{
		IDBManager dbManager = context.getDBManager();		
		String sql = new StringBuilder()
			.append("select ").append(dbManager.keyWordEscape("AlreadyDeploy")).append(" from ")
			.append(dbManager.keyWordEscape("BPM_Process")).append(" where ")
			.append(dbManager.keyWordEscape("ProcessKey")).append(" = ? and ")
			.append(dbManager.keyWordEscape("VerID")).append(" = ?")
			.toString();
		
		PreparedStatement stmt  = null;
		ResultSet rs = null;
		try {
			stmt = dbManager.preparedQueryStatement(sql);
			PSArgs pSArgs = new PSArgs();
			pSArgs.addStringArg(processKey);
			pSArgs.addIntArg(verId);
			rs = dbManager.executeQuery(stmt, sql, pSArgs);
			if (rs.next()) {
				// Only an AlreadyDeploy value of 1 returns true here; any other value, or no row,
				// falls through to the in-memory deploy info.
				int needLaunch = rs.getInt(1);
				if (needLaunch == 1) {
					return true;
				}
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		
		MetaBPM metaBPM = context.getVE().getMetaFactory().getMetaBPM();
		// The in-memory deploy info is looked up by processKey and counts as deployed only when
		// its version equals verId.
		if (metaBPM.getMetaBPMDeployInfoCollection().containsKey(processKey)) {
			MetaProcessDeployInfo deployInfo = (MetaProcessDeployInfo) metaBPM.getMetaBPMDeployInfoCollection().get(processKey);
			if (verId == deployInfo.getVersion().intValue()) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Returns true if at least one row exists for this key and version, whatever its columns hold;
	 * saveProcess uses the result to choose between update and insert.
	 */
	private boolean checkDBExist(DefaultContext context, String processKey, int verId) throws Throwable{
		IDBManager dbManager = context.getDBManager();		
		String sql = new StringBuilder()
			.append("select * from ")
			.append(dbManager.keyWordEscape("BPM_Process")).append(" where ")
			.append(dbManager.keyWordEscape("ProcessKey")).append(" = ? and ")
			.append(dbManager.keyWordEscape("VerID")).append(" = ?")
			.toString();
		
		PreparedStatement stmt  = null;
		ResultSet rs = null;
		try {
			stmt = dbManager.preparedQueryStatement(sql);
			PSArgs pSArgs = new PSArgs();
			pSArgs.addStringArg(processKey);
			pSArgs.addIntArg(verId);
			rs = dbManager.executeQuery(stmt, sql, pSArgs);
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
