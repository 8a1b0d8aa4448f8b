/*
 * Transfers a work item to another operator once the acting operator has been checked. The actor
 * is the source operator when it is positive, otherwise the context's current user. The actor must
 * be a participator of the item or an administrator of the instance's process key and version. The
 * item's state is set before the node's transferTask runs, and with a record also its audit result
 * and opinion. The instance data is then saved.
 */
package com.vellelia.yes.bpm.extend.service;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.util.ProcessUtil;
import com.vellelia.yes.bpm.service.cmd.BPMServiceCmd;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

public class TransferTaskCmd extends BPMServiceCmd {
	
	public static final String TAG = "TransferTask";
	
	private Long workitemID;
    private Long operatorID;
    private boolean createRecord;
    private String userinfo;
    private int auditResult;
    private long srcOperator;
    private int transferType;
    
    /**
     * Leaves srcOperator and transferType at 0, so the current user acts unless setSrcOperator is
     * called.
     */
    public TransferTaskCmd(Long workitemID, Long operatorID, boolean createRecord, String opinion, int nauditResult) {
        this.workitemID = workitemID;
        this.operatorID = operatorID;
        this.createRecord = createRecord;
        this.userinfo = opinion;
        this.auditResult = nauditResult;
    }
    
    public TransferTaskCmd() {
    	
    }
    
    @Override
    public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
    	this.workitemID = TypeConvertor.toLong(args.get("WorkitemID"));
    	this.operatorID = TypeConvertor.toLong(args.get("OperatorID"));
    	this.createRecord = TypeConvertor.toBoolean(args.get("CreateRecord"));
    	this.userinfo = TypeConvertor.toString(args.get("UserInfo"));
    	this.auditResult = TypeConvertor.toInteger(args.get("AuditResult"));
    	this.srcOperator = TypeConvertor.toLong(args.get("SrcOpt"));
    	this.transferType = TypeConvertor.toInteger(args.get("TransferType"));
    }

	public String getCmd() {
		return "";
	}
    
    @Override
    public Object doCmd(BPMContext context) throws Throwable {
    	Workitem workitem = WorkitemUtil.loadWorkitem(context, workitemID);
        if (workitem == null) {
            return "";
        }
        // For example, srcOperator 0 falls back to the current user, while 1005 checks operator
        // 1005.
        long curOperator = this.srcOperator > 0 ? this.srcOperator : context.getCurUserID().longValue();
        
        BPMContext curContext = BPMContext.getBPMContext(context, workitem.getInstanceID());
        curContext.setUpdateWorkitem(workitem);
        BPMInstance instance = BPMInstanceFactory.getBPMInstance(curContext, workitem.getInstanceID());
        // A missing instance throws BPM error 12, unlike the quiet empty-string return for a
        // missing work item.
        if (instance == null) {
            throw BPMError.getBPMError(curContext.getEnv(), 12, new Object[0]);
        } else {
            String key = instance.getInstanceData().getInstance().getData().getProcessKey();
            int Ver = instance.getInstanceData().getInstance().getData().getVerID();
            //给出异常，认为在流程中没有找到当前授权和当前校验授权的操作员id号
            if (!workitem.getParticipatorList().contains(curOperator) && !ProcessUtil.isProcessAdministrator(curContext, curOperator, key, Ver))
            {
                // Raised when the actor is neither among this item's participators nor an
                // administrator of this process key and version.
                throw BPMError.getBPMError(curContext.getEnv(), 24, new Object[0]);
            }
            // With a record, state 2 is set along with the audit result and opinion. Without one,
            // state 1 is set and those two values are not applied.
            if (this.createRecord) {
                workitem.setWorkItemState(2);
                workitem.setAuditResult(this.auditResult);
                workitem.setUserInfo(this.userinfo);
            } else {
                workitem.setWorkItemState(1);
            }
            
            workitem.setTransferType(this.transferType);
            // The context receives the raw srcOperator, which may be 0 even though the check above
            // used the current user.
            curContext.setSrcOperator(this.srcOperator);
            // Unlike the endorse and launch commands, the node is used as returned, with no
            // user-task check.
            instance.getNodeByID(workitem.getInlineNodeID(), workitem.getNodeID()).transferTask(curContext, this.operatorID, this.createRecord);
            
            curContext.getInstanceDataContainer().save();
            
            return null;
        }
    }

	public int getTransferType() {
		return transferType;
	}

	public void setTransferType(int transferType) {
		this.transferType = transferType;
	}

	/**
	 * Sets the operator checked in doCmd; it only takes effect if called before doCmd.
	 */
	public void setSrcOperator(long curOperator) {
		this.srcOperator = curOperator;
		
	}

	public IServiceCmd<BPMContext> newInstance() {
		return new TransferTaskCmd();
	}
}
