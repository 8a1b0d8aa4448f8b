/*
 * Lists the nodes that ProcessUtil.getValidSites2 reports as valid from a given node, as rows of
 * node ID and caption. A version of -1 selects the deployed definition by process key, and any
 * other value selects that exact version; null is returned when no definition is found.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.util.ProcessUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Iterator;

public class GetValidNodesCmd extends BPMServiceCmd
{

  public static final String TAG = "GetValidNodes";

  private int nodeid = -1;

  private String processKey = "";

  private long instanceID;
  
  private boolean ignoreDeep = false;

  /**
   * -1 means the deployed definition; any other value is an exact version number.
   */
  private int version = -1;

  public IServiceCmd<BPMContext> newInstance()
  {
    return new GetValidNodesCmd();
  }

  public GetValidNodesCmd()
  {
  }

  public GetValidNodesCmd(int _nodeid, String _processKey, long _instanceID, boolean _ignoreDeep, int _version)
  {
    this.nodeid = _nodeid;
    this.processKey = _processKey;
    this.instanceID = _instanceID;
    this.ignoreDeep = _ignoreDeep;
    this.version = _version;
  }

  @Override
  public void dealArguments(BPMContext _context, StringHashMap<Object> arguments) throws Throwable
  {
    this.nodeid = TypeConvertor.toInteger(arguments.get("nodeID"));
    this.processKey = TypeConvertor.toString(arguments.get("processKey"));
    this.instanceID = TypeConvertor.toLong(arguments.get("instanceID"));
    this.ignoreDeep = TypeConvertor.toBoolean(arguments.get("ignoreDeep"));
    this.version = TypeConvertor.toInteger(arguments.get("version"));
  }

  public Object doCmd(BPMContext _context) throws Throwable
  {
	 MetaProcess definationBy;
    if(this.version == -1){
    	definationBy = BPMUtil.getProcessDefinationByDeployKey(_context.getVE(), this.processKey);
    } else {
    	definationBy = BPMUtil.getProcessDefinationBy(_context.getVE(), this.processKey, this.version);
    }
    if (definationBy == null) {
      return null;
    }
	MetaProcess process = null;
		// Captions are read from a clone with doPostProcess applied, while getValidSites2 is given
		// the uncloned definition.
		process= (MetaProcess) definationBy.clone();
		process.doPostProcess();

    final ArrayList vals = (ArrayList)ProcessUtil.getValidSites2(_context, this.nodeid, definationBy,this.instanceID,this.ignoreDeep);
    
    DataTable dt = new DataTable();
    dt.addColumn(new ColumnInfo("Value",1001));
    dt.addColumn(new ColumnInfo("Key",1002));
    // Each returned node number is looked up in the clone, and rows keep the order that
    // getValidSites2 returns.
    for (Iterator iterator = vals.iterator(); iterator.hasNext();) {
    	
		Integer nodeNumber = (Integer) iterator.next();
		MetaNode node = process.getNodeByID(nodeNumber);
	    dt.append();
	    dt.setInt(Integer.valueOf(0), node.getID());
	    dt.setString(Integer.valueOf(1),node.getCaption());
	}
    
    return dt;
  }

  public String getCmd()
  {
    return "GetValidNodes";
  }
}
