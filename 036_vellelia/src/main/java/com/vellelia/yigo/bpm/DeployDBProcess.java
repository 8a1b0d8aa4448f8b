/*
 * Marks one version of a process as the deployed version, both in the BPM_Process table and in the
 * in-memory deploy info collection. deploy rejects a version the collection already lists as
 * deployed, and checkDBProcess requires a stored row for the key and version. signAlreadyDeploy
 * then moves the AlreadyDeploy flag to that version through updateDeploy. Only after these
 * database steps is a new deploy info entry with the current date and time added, so a thrown
 * error leaves the collection unchanged. The constructor without arguments needs setProcess before
 * deploy.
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
	 * Values stored in the AlreadyDeploy column; after signAlreadyDeploy runs, only the deployed
	 * version's row holds ALREADY_DEPLOY for its key.
	 */
	public static final int ALREADY_DEPLOY = 1;
	
	public static final int UNDEPLOY = 0;
	
	private MetaProcess metaProcess = null;
	
	public DeployDBProcess(){
	}
	
	public DeployDBProcess(MetaProcess process){
		this.metaProcess = process;
	}
	
	public void deploy(DefaultContext _context) throws Throwable{
		String processKey = this.metaProcess.getKey();
		int version = this.metaProcess.getVersion();
		
		IMetaFactory factory = _context.getVE().getMetaFactory();
		
		// Without BPM metadata there is no deploy collection to record into, so deploy returns
		// without touching the database.
		if (factory.getMetaBPM() == null) {
			return;
		}
		MetaProcessDeployInfoCollection deployInfoColl = factory.getMetaBPM().getMetaBPMDeployInfoCollection();
		if (deployInfoColl.containsKey(processKey)) {
			int oldver = ((MetaProcessDeployInfo) deployInfoColl.get(processKey)).getVersion().intValue();
			// Deploying the version already recorded for the key throws BPM error 54 with the key
			// and version; a different version proceeds and takes over the database flag.
			if (oldver == version) {
				throw BPMError.getBPMError(_context.getEnv(), 54, processKey, version);
			}
		}
		this.checkDBProcess(_context, processKey, version);
		this.signAlreadyDeploy(_context, processKey, version);
		
		MetaProcessDeployInfo deployInfo = new MetaProcessDeployInfo();
		deployInfo.setKey(processKey);
		deployInfo.setVersion(version);
		// The init date is the current time formatted in the default locale's date-time style.
		DateFormat intance = DateFormat.getDateTimeInstance();
		String date = intance.format(new Date());
		deployInfo.setInitDate(date);
		factory.getMetaBPM().getMetaBPMDeployInfoCollection().add(deployInfo);
	}
	
	/**
	 * Throws BPM error 50 when no BPM_Process row exists for the key and version, so only stored
	 * definitions can be deployed.
	 */
	private void checkDBProcess(DefaultContext _context, String processKey, int version) throws Throwable{
		IDBManager dbManager = _context.getDBManager();
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		String bpmProcess = dbManager.keyWordEscape("BPM_Process");
		String processKeyName = dbManager.keyWordEscape("ProcessKey");
		String verID = dbManager.keyWordEscape("VerID");
		StringBuilder builder = new StringBuilder();
		
		builder.append("select * from ").append(bpmProcess).append(" where ");
		builder.append(processKeyName).append("=? and ").append(verID).append("=?");
		String sql = builder.toString();
		
		try{
			ps = dbManager.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addStringArg(processKey);
			args.addIntArg(version);
			rs = dbManager.executeQuery(ps, sql, args);
			if(!rs.next()){ //如果没有查到记录，则抛出异常
				throw BPMError.getBPMError(_context.getEnv(), 50);
			}
		}finally{
			if(ps != null){
				ps.close();
			}
			if(rs != null){
				rs.close();
			}
		}
	}
	
	/**
	 * Walks every stored version of the key and flips flags so the requested one becomes deployed.
	 * For example, with rows v1=1, v2=0 and v3=0 and a target of version 3, v1 is updated to 0, v3
	 * to 1 and v2 is left alone. Rows already holding the wanted value are not rewritten.
	 */
	private void signAlreadyDeploy(DefaultContext _context, String processKey, int version) throws Throwable{
		IDBManager dbManager = _context.getDBManager();
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		String bpmProcess = dbManager.keyWordEscape("BPM_Process");
		String processKeyName = dbManager.keyWordEscape("ProcessKey");
		String verID = dbManager.keyWordEscape("VerID");
		String alreadyDeploy = dbManager.keyWordEscape("AlreadyDeploy");
		
		StringBuilder builder = new StringBuilder();
		builder.append("select ").append(alreadyDeploy).append(",").append(verID).append(" from ")
			   .append(bpmProcess).append(" where ").append(processKeyName).append("=?");
		String sql = builder.toString();
		try{
			ps = dbManager.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addStringArg(processKey);
			rs = dbManager.executeQuery(ps, sql, args);
			while(rs.next()){
				int alreadyDeployInt = rs.getInt(1);
				int verID_ = rs.getInt(2);
				if(version == verID_){
					if(alreadyDeployInt != ALREADY_DEPLOY){
						this.updateDeploy(_context, processKey, version, ALREADY_DEPLOY);
					}
				}else{
					if(alreadyDeployInt == ALREADY_DEPLOY){
						this.updateDeploy(_context, processKey, verID_, UNDEPLOY);
					}
				}
			}
		}finally{
			if(ps != null){
				ps.close();
			}
			if(rs != null){
				rs.close();
			}
		}
	}
	
	/**
	 * Sets AlreadyDeploy for one key and version; argument order must follow the placeholders:
	 * flag, key, then version.
	 */
	private void updateDeploy(DefaultContext _context, String processKey, int verID_, int alreadyDeploy) throws Throwable{
		IDBManager dbManager = _context.getDBManager();
		PreparedStatement ps = null;
		
		String bpmProcess = dbManager.keyWordEscape("BPM_Process");
		String processKeyName = dbManager.keyWordEscape("ProcessKey");
		String verID = dbManager.keyWordEscape("VerID");
		String alreadyDeployEscape = dbManager.keyWordEscape("AlreadyDeploy");
		
		StringBuilder builder = new StringBuilder();
		builder.append("update ").append(bpmProcess).append(" set ").append(alreadyDeployEscape)
			   .append("=? where ").append(processKeyName).append("=? and ").append(verID).append("=?");
		
		String sql = builder.toString();
		
		try{
			ps = dbManager.preparedUpdateStatement(sql);
			PSArgs args = new PSArgs();
			args.addIntArg(alreadyDeploy);
			args.addStringArg(processKey);
			args.addIntArg(verID_);
			
			dbManager.executeUpdate(ps, sql, args);
		}finally{
			if(ps != null){
				ps.close();
			}
		}
	}

	public void setProcess(MetaProcess process) {
		this.metaProcess = process;
	}

	public MetaProcess getProcess() {
		return this.metaProcess;
	}
}
