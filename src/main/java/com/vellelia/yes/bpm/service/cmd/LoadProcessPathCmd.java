package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.meta.transform.graph.TransBPMPath;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class LoadProcessPathCmd extends DefaultServiceCmd{

	private Long OID = (long) -1;
	/**
	 * The instance of the document and the inline node its last step ran in (-1: the main
	 * process), both known once doCmd has run.
	 */
	private Long instanceID = null;
	private int inlineNodeID = -1;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		setOID(TypeConvertor.toLong(args.get("OID")));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		
        IDBManager dbManager = context.getDBManager();     
        String selectSQL = "select InstanceID,StepID,SourceNodeID,TargetNodeID from BPM_StepInfo where InstanceID in (select instanceID from BPM_Instance where OID=?)";             
        PreparedStatement ps = null;	
        ResultSet rs = null;
        TransBPMPath path = new TransBPMPath();
        try{
        	ps = dbManager.preparedQueryStatement(selectSQL);	
    		ps.setLong(1, OID);
    		rs = ps.executeQuery();
    		while (rs.next()){
    			path.add(rs.getInt("StepID"), rs.getInt("SourceNodeID"), rs.getInt("TargetNodeID"));  				
    			instanceID = rs.getLong("InstanceID");
    		}
    		if (instanceID != null) {
    			rs.close();
    			ps.close();
    			ps = dbManager.preparedQueryStatement("select InlineNodeID from BPM_StepInfo where InstanceID=? order by StepID desc");
    			ps.setLong(1, instanceID);
    			rs = ps.executeQuery();
    			if (rs.next() && rs.getInt(1) > 0) {
    				inlineNodeID = rs.getInt(1);
    			}
    		}
        }finally{
        	if (rs!=null){
        		rs.close();
        		rs = null;
        	}
        	if (ps!=null){
        		ps.close();
        		ps = null;
        	}
        }
		return path.toJSON();
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadProcessPathCmd();
	}

	@Override
	public String getCmd() {
		return "LoadProcessPath";
	}	
	
	public void setOID(Long OID) {
		this.OID = OID;
	}

	public Long getInstanceID() {
		return instanceID;
	}

	public int getInlineNodeID() {
		return inlineNodeID;
	}

}
