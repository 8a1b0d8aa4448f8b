/*
 * Deletes one version of a process definition from the BPM_Process table and drops its cached
 * profile. delete first has checkDelete refuse a deployed version, then deleteProcess removes the
 * row. Only after that is the in-memory profile map entry removed, so a refused delete leaves both
 * the table and the cache untouched.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.Map;

public class DeleteDBProcess{

	private String processKey = "";
	
	private int version = -1;
	
	public DeleteDBProcess(String pProcessKey, int pVersion){
		this.processKey = pProcessKey;
		this.version = pVersion;
	}

	public void delete(DefaultContext _context) throws Throwable {
		
		// An empty key or the default version -1 means no target was given, so nothing is checked
		// or deleted.
		if(processKey.isEmpty() || version == -1){
			return;
		}
		
		
		this.checkDelete(_context);
		
		this.deleteProcess(_context);
		
		// Removing through the iterator keeps the iteration valid while entries are dropped from
		// the map.
		Iterator iter = _context.getVE().getMetaFactory().getMetaBPM().getProfileMap().entrySet().iterator();
		
		while(iter.hasNext()){
			Map.Entry ent = (Map.Entry) iter.next(); 
			String key = (String) ent.getKey();
			// Profile keys are matched case-insensitively against the key, "_V" and the version,
			// so key Leave with version 2 matches Leave_V2 or LEAVE_V2.
			if(key.equalsIgnoreCase(processKey + "_V" + version)){
				iter.remove();
			}
		}
		
	}

	/**
	 * Reads the AlreadyDeploy flag of the target row and throws BPM error 57 when it equals 1; a
	 * missing row or any other flag value lets the delete go ahead.
	 */
	private void checkDelete(DefaultContext _context) throws Throwable{
		IDBManager dbManager = _context.getDBManager();
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		String alreadyDeploy = dbManager.keyWordEscape("AlreadyDeploy");
		String bpmProcess = dbManager.keyWordEscape("BPM_Process");
		String processKeyName = dbManager.keyWordEscape("ProcessKey");
		String verID = dbManager.keyWordEscape("VerID");
		
		StringBuilder builder = new StringBuilder();
		builder.append("select ").append(alreadyDeploy).append(" from ").append(bpmProcess)
				 .append(" where ").append(processKeyName).append("=? and ").append(verID).append("=?");
		String alreadyDeployQuery = builder.toString();
		try {
			ps = dbManager.preparedQueryStatement(alreadyDeployQuery);
			PSArgs args = new PSArgs();
			args.addStringArg(this.processKey);
			args.addIntArg(this.version);
			rs = dbManager.executeQuery(ps, alreadyDeployQuery, args);
			
			if(rs.next()){
				int alreadyDeployInt = rs.getInt(1);
				if(alreadyDeployInt == 1){
					throw BPMError.getBPMError(_context.getEnv(), 57);
				}
			}

		} finally {
			if(ps != null){
				ps.close();
			}
			if(rs != null){
				rs.close();
			}
		}
	}
	
	/**
	 * Deletes every BPM_Process row with the given key and version; zero matching rows is not
	 * treated as an error.
	 */
	private void deleteProcess(DefaultContext _context) throws Throwable{
		IDBManager dbManager = _context.getDBManager();
		PreparedStatement ps = null;
		
		String bpmProcess = dbManager.keyWordEscape("BPM_Process");
		String processKeyName = dbManager.keyWordEscape("ProcessKey");
		String verID = dbManager.keyWordEscape("VerID");
		
		StringBuilder builder = new StringBuilder();
		
		builder.append("delete from ").append(bpmProcess).append(" where ").append(processKeyName)
			   .append("=? and ").append(verID).append("=?");
		
		String deleteSQL = builder.toString();
		
		try{
			ps = dbManager.preparedUpdateStatement(deleteSQL);
			PSArgs args = new PSArgs();
			args.addStringArg(this.processKey);
			args.addIntArg(this.version);
			
			dbManager.executeUpdate(ps, deleteSQL, args);

		}finally{
			if(ps != null){
				ps.close();
			}
		}
	}
}
