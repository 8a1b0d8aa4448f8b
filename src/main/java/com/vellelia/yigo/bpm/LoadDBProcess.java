/*
 * Reads a stored process definition from BPM_Process and parses its Defination text into a
 * JSONObject. load chooses between an exact version lookup and a lookup of the row flagged as
 * deployed. Both lookups return null when no row matches or the stored text is empty.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;

public class LoadDBProcess {

	public LoadDBProcess(){
	}
	
	public JSONObject load(DefaultContext _context, String processKey, int version) throws Throwable{
		JSONObject defineJson = null;
		
		// -1 means no specific version was requested, so the deployed definition is used.
		if(version == -1){
			defineJson = getProcessByDeployKey(_context, processKey);
		}else{
			defineJson = getProcess(_context, processKey, version);
		}
		
		return defineJson;
	}
	
	/**
	 * Selects the definition for the exact key and version; only the first row is read, and text
	 * that is not valid JSON makes the JSONObject constructor throw.
	 */
	private JSONObject getProcess(DefaultContext _context, String pProcessKey, int version) throws Throwable{
		JSONObject defineJson = null;
		
		IDBManager dbManager = _context.getDBManager();
		
		String definiton = dbManager.keyWordEscape("Defination");
		
		String bpmProcess = dbManager.keyWordEscape("BPM_Process");
		String processKey = dbManager.keyWordEscape("ProcessKey");
		String verID = dbManager.keyWordEscape("VerID");
		
		StringBuilder builder = new StringBuilder();
		builder.append("select ").append(definiton).append(" from ").append(bpmProcess).append(" where ");
		builder.append(processKey).append(" = ? and ").append(verID).append(" = ?");
		
		String selectProcess = builder.toString();
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			ps = dbManager.preparedQueryStatement(selectProcess);
			
			PSArgs args = new PSArgs();
			args.addStringArg(pProcessKey);
			args.addIntArg(version);
			rs = dbManager.executeQuery(ps, selectProcess, args);
			
			if(rs.next()){
				String processDefinition = rs.getString(1);
				// Null and empty text both count as no definition.
				if(processDefinition != null && processDefinition.length() > 0){
					defineJson = new JSONObject(processDefinition);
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
		
		return defineJson;
	}
	
	/**
	 * Selects the definition whose AlreadyDeploy flag is 1 for the key. If several rows are
	 * flagged, the first one the database returns is used; with none, null is returned.
	 */
	private JSONObject getProcessByDeployKey(DefaultContext _context,String processKey) throws Throwable
	  {
	    JSONObject defineJson = null;

	    IDBManager dbManager = _context.getDBManager();

	    String definiton = dbManager.keyWordEscape("Defination");
	    String bpmProcess = dbManager.keyWordEscape("BPM_Process");
	    String processKeyName = dbManager.keyWordEscape("ProcessKey");
	    String alreadyDeployEscape = dbManager.keyWordEscape("AlreadyDeploy");

	    StringBuilder builder = new StringBuilder();
	    builder.append("select ").append(definiton).append(" from ").append(bpmProcess).append(" where ");
	    // The flag value 1 is written into the SQL text and equals DeployDBProcess.ALREADY_DEPLOY.
	    builder.append(processKeyName).append(" = ? and ").append(alreadyDeployEscape).append(" = 1");

	    String selectSQL = builder.toString();

	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    try
	    {
	      ps = dbManager.preparedQueryStatement(selectSQL);

	      PSArgs args = new PSArgs();
	      args.addStringArg(processKey);

	      rs = dbManager.executeQuery(ps, selectSQL, args);
	      if (rs.next())
	      {
	        String definition = rs.getString(1);
	        if ((definition != null) && (definition.length() > 0))
	        {
	          defineJson = new JSONObject(definition);
	        }

	      }

	    }
	    finally
	    {
	      if (ps != null) {
	        ps.close();
	      }
	      if (rs != null)
	        rs.close();
	    }
	    return defineJson;
	  }
}
