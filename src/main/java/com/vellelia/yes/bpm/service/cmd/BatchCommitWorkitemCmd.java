/*
 * Commits one open workitem per listed workflow instance, applying one audit result and one
 * comment to all of them. dealArguments parses a JSON array of instance OIDs into a sorted set.
 * doCmd looks up each OID's highest unfinished WorkitemID in BPM_Log, loads that workitem and
 * marks it with the result, the comment and state 2. For item nodes it then adds a transaction row
 * to the instance data and passes the update to the node's item proxy. All instance data is saved
 * once at the end, and a JSON object with result true is returned.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.common.StatusUtil;
import com.vellelia.yes.bpm.engine.data.row.RTransaction;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.node.item.ItemNode;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 文件包含后台接口定义
 */

/*
[service]

// 批量提交工作项
// @param OIDListStr 流程实例OID的JSON数组字符串，如"[3001,3002,3003]"
// @param binaryResult 同意或驳回，1为同意，0为驳回
// @param userInfo 流转意见
// @return {"result":(true或false)} 返回true或false，表示执行成功或失败，若出错请捕获Throwable的错误提示信息
public boolean BatchCommitWorkitem(String OIDListStr, int binaryResult, String userInfo) throws Throwable;

*/
public class BatchCommitWorkitemCmd extends BPMServiceCmd {
	// 这里必须和service标签里的注释完全对应
	// @cmd BatchCommitWorkitem
	public static final String TAG = "BatchCommitWorkitem";
	
	// 以下两个OIDTreeSet、workitemIDTreeSet默认分别按流程实例OID、工作项ID升序排列
	private TreeSet<Long> OIDTreeSet = new TreeSet<Long>();

	/**
	 * Applied unchanged to every committed workitem through setAuditResult.
	 */
	private int binaryResult;
	private String userInfo;
	
	@Override
	public void dealArguments(BPMContext bpmContext, StringHashMap<Object> argsMap) throws Throwable {
		this.binaryResult = TypeConvertor.toInteger(argsMap.get("binaryResult"));
		this.userInfo = (String) argsMap.get("userInfo");
		String OIDListStr = TypeConvertor.toString(argsMap.get("OIDListStr"));
		// org.json throws if the string is not a JSON array, or if an element cannot be read as a
		// long.
		JSONArray jsonArray = new JSONArray(OIDListStr);
    	// Repeated OIDs collapse in the set, so each instance is queried only once.
    	for (int i = 0; i < jsonArray.length(); ++i)
    		OIDTreeSet.add(jsonArray.getLong(i));
	}

	@Override
	public Object doCmd(BPMContext bpmContext) throws Throwable {
		TreeSet<Long> workitemIDTreeSet = new TreeSet<Long>();
		// MAX without GROUP BY returns one row even when nothing matches; its NULL is then read as
		// 0 by getLong.
		String sql = "select MAX(BPM_Log.WorkitemID) as workitemid from BPM_Log join BPM_Instance on "
				+ "BPM_Log.InstanceID = BPM_Instance.InstanceID where BPM_Instance.OID=? and BPM_Log.FinishTime is null";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// One prepared statement is reused for every OID with only the parameter changing, and
			// finally closes it even if a query throws.
			stmt = bpmContext.getDBManager().preparedQueryStatement(sql);
			for (Long OID : OIDTreeSet) {
				stmt.setLong(1, OID);
				rs = stmt.executeQuery();
				if (rs.next()) {
					Long workitemID = rs.getLong(1);
					workitemIDTreeSet.add(workitemID);
				}
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
		
		// Workitems are handled in ascending ID order, and an ID found for several OIDs is handled
		// once.
		for (Long workitemID : workitemIDTreeSet) {
			Workitem workitem = WorkitemUtil.loadWorkitem(bpmContext.getDBManager(), workitemID);
			if (workitem != null) {
		    	// The workitem is changed and registered on a context for its own instance before
		    	// the instance and node are read through that context.
		    	BPMContext ctx = BPMContext.getBPMContext(bpmContext, workitem.getInstanceID());
		    	
		    	workitem.setAuditResult(binaryResult);
		    	workitem.setUserInfo(userInfo);
		    	workitem.setWorkItemState(2);
		    	ctx.setUpdateWorkitem(workitem);

		    	BPMInstance bpmInstance = BPMInstanceFactory.getBPMInstance(ctx, workitem.getInstanceID());
		    	if (bpmInstance != null) {
		    		ExecNode node = bpmInstance.getNodeByID(workitem.getInlineNodeID(), workitem.getNodeID());
		    		// Only item nodes get a transaction row and a proxy update. A missing instance
		    		// or another node kind is skipped, although the workitem was already
		    		// registered on ctx.
		    		if (node instanceof ItemNode) {
		    			
		    			// 添加流程环节处理待办的跟踪记录
		    			RTransaction trans = new RTransaction(workitem.getInstanceID());// 提交
		    			trans.setTransactionID(bpmInstance.getInstanceData().getInstance().getData().getTransactionID());
		    			trans.setWorkitemID(workitemID);
		    			// The operator recorded is the current user of the outer context, not
		    			// anyone read from the workitem.
		    			trans.setOperatorID(bpmContext.getCurUserID());
		    			trans.setworkitemRevoke(node.getNodeModel().isWorkitemRevoke());
		    			trans.setStatusValue(StatusUtil.getStatusValue(ctx));
		    			bpmInstance.getInstanceData().getTransaction().addRow(trans);
		    			
		    			((ItemNode) node).getItemProxy().updateWorkitem(ctx);
		    		}
		    	}
			}
		}
		// Saved once after the loop, so instance data changed for all workitems is written in a
		// single call.
		bpmContext.getInstanceDataContainer().save();
		JSONObject json = new JSONObject();
		json.put("result", true);
		return json;
	}

	@Override
	public String getCmd() {
		return TAG;
	}
	
    /**
     * Adds the IDs to the same set that dealArguments fills with OIDs, so doCmd treats them as
     * instance OIDs.
     */
    public void setWIDList(ArrayList<Long> WIDList) {
    	OIDTreeSet.addAll(WIDList);
    }

	public void setBinaryResult(int binaryResult) {
		this.binaryResult = binaryResult;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

    @Override
    public IServiceCmd<BPMContext> newInstance() {
    	return new BatchCommitWorkitemCmd();
    }
}
