/*
 * Commits a batch of workitems, identified by ID, with one shared audit result and user info. The
 * IDs, result and user info come either from dealArguments, which parses the IDs from a JSON array
 * string, or from the setters. IDs are kept in a sorted set, so duplicates collapse and items are
 * handled in ascending order. For each workitem that loads, doCmd sets its state to 2, adds a
 * transaction row to its instance and passes it to the item node's proxy. All instance data is
 * saved once, after the loop.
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

import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;

public class BatchCommitWorkitemByWIDCmd extends BPMServiceCmd {
	public static final String TAG = "BatchCommitWorkitemByWID";
	/**
	 * Sorted set, so an ID repeated in the JSON or in setWIDList is committed only once.
	 */
	private TreeSet<Long> WIDTreeSet = new TreeSet<Long>();
	private int binaryResult;
	private String userInfo;
	@Override
	public void dealArguments(BPMContext serviceContext, StringHashMap<Object> arguments) throws Throwable {
		binaryResult = TypeConvertor.toInteger(arguments.get("binaryResult"));
		userInfo = (String)arguments.get("userInfo");
		String WIDListStr = TypeConvertor.toString(arguments.get("WIDListStr"));
		// Throws if the string is not a JSON array; for example, "[5,3,5]" gives the set {3,5}.
		JSONArray jArr = new JSONArray(WIDListStr);
		for (int i = 0; i < jArr.length(); i++) {
			long WID = jArr.getLong(i);
			WIDTreeSet.add(WID);
		}
	}

	@Override
	public Object doCmd(BPMContext serviceContext) throws Throwable {
		for(long WID :WIDTreeSet){
			Workitem tempWorkItem = WorkitemUtil.loadWorkitem(serviceContext.getDBManager(), WID);
			// An ID with no stored workitem is skipped rather than failing the whole batch.
			if(tempWorkItem == null){
				continue;
			}
			BPMContext tempContext = BPMContext.getBPMContext(serviceContext, tempWorkItem.getInstanceID());
			tempWorkItem.setAuditResult(binaryResult);
			tempWorkItem.setUserInfo(userInfo);
			tempWorkItem.setWorkItemState(2);
			tempContext.setUpdateWorkitem(tempWorkItem);
			BPMInstance instance = BPMInstanceFactory.getBPMInstance(tempContext, tempWorkItem.getInstanceID());
			if(instance == null){
				continue;
			}
			ExecNode node = instance.getNodeByID(tempWorkItem.getInlineNodeID(), tempWorkItem.getNodeID());
			// Only an item node exposes the item proxy used below, so workitems on any other kind
			// of node are skipped.
			if(!(node instanceof ItemNode)){
				continue;
			}
			RTransaction tempTransaction = new RTransaction(tempWorkItem.getInstanceID());
			// The new row reuses the transaction ID currently held in the instance's data.
			int transactionID = instance.getInstanceData().getInstance().getData().getTransactionID();
			tempTransaction.setTransactionID(transactionID);
			tempTransaction.setWorkitemID(WID);
			tempTransaction.setOperatorID(serviceContext.getCurUserID());
			tempTransaction.setworkitemRevoke(node.getNodeModel().isWorkitemRevoke());
			tempTransaction.setStatusValue(StatusUtil.getStatusValue(tempContext));
			instance.getInstanceData().getTransaction().addRow(tempTransaction);
			((ItemNode)node).getItemProxy().updateWorkitem(tempContext);
		}
		// A single save after the loop covers every instance touched, and true is returned even
		// when every ID was skipped.
		serviceContext.getInstanceDataContainer().save();
		return true;
	}

	@Override
	public String getCmd() {
		return TAG;
	}

	public void setWIDList(List<Long> WIDList) {
		this.WIDTreeSet.addAll(WIDList);
	}

	public void setBinaryResult(int binaryResult) {
		this.binaryResult = binaryResult;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new BatchCommitWorkitemByWIDCmd();
	}
}
