/*
 * Holds per-process-instance BPM runtime state on top of a DefaultContext: the active instance,
 * token and node, workitem IDs, return and transit targets, operation type and transit data. The
 * static getBPMContext methods cache one context per instance ID in the parent's ContextContainer
 * under TYPE, so later calls for that ID get the same object back. setDoc binds a form document to
 * a context and reuses a document that another context has already loaded for the same OID. Most
 * fields are mutable slots that engine code sets and reads while one message is processed, and the
 * numeric IDs start at -1.
 */
package com.vellelia.yes.bpm.engine.common;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.util.SaveableInstanceContainer;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.mid.base.ContextContainer;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.struct.document.Document;

/**
 * 扩展context对象，保存BPM相关运行时数据
 */
public class BPMContext extends DefaultContext {
	/**
	 * Second key of ContextContainer entries, which keeps BPM contexts apart from
	 * DefaultContext.TYPE entries registered under the same ID.
	 */
	public static final Integer TYPE = 2;// BPM的上下文类型
	private Workitem updateWorkitem = null;// 参与者的updateWorkitem
	private Long newWorkitemID = -1L;// 新WorkitemID缓存
	private BPMInstance activeBPMInstance = null;// 当前消息处理的实例对象
	private int activeTokenID = -1;// 当前消息处理的令牌ID
	private ExecNode activeNode = null;// 当前消息处理的节点对象
	private SaveableInstanceContainer instanceData = null;
	private int backSite = -1;
	private int transitTo = -1;// 传递的目标节点
	long backSiteWorkitrmID = -1L;// 返签的WorkitemID
	long backSiteOpt = -1L;
	private long srcOperator = -1L;// 被操作人的operatorID
	/**
	 * Defaults to commit, so a context whose operation type is never set is treated as a commit.
	 */
	private int operationType = BPMOperationType.OPT_COMMIT;// BPM操作类型
	private Long activeParticipator = null;// 活动参与者的ID
	private TransitData transitData;
	private boolean defaultCheck;
	private boolean updateCheckerField = true;
    /**
     * Returns the context cached for instanceID, creating one from parentContext and registering
     * it on first use; a second call with the same ID returns that same object, so state set by
     * one caller is seen by the next.
     */
    public static BPMContext getBPMContext(DefaultContext parentContext, Long instanceID) throws Throwable {
    	ContextContainer cc = parentContext.getContextContainer();
    	BPMContext context = (BPMContext) cc.getContext(instanceID, TYPE);
    	if (context == null) {
    		context = new BPMContext(parentContext);
    		cc.putContext(instanceID, TYPE, context);
    	}
    	return context;
    }
    
    public static BPMContext getBPMContext(BPMContext parentContext, Long instanceID) throws Throwable {
    	ContextContainer cc = parentContext.getContextContainer();
    	BPMContext context = (BPMContext) cc.getContext(instanceID, TYPE);
    	if (context == null) {
    		// When existContextByType reports true for parentContext, a new context is built from
    		// it; otherwise parentContext itself is registered under instanceID, so both keys then
    		// share one object and all of its fields.
    		if(cc.existContextByType(TYPE, parentContext)) { // 如上下文已存在，则根据父级的上下文复制出一个上下文
    			context = new BPMContext(parentContext);
    		} else {
    			context = parentContext;
    		}
    		cc.putContext(instanceID, TYPE, context);
    	}
    	return context;
    }
    
    /**
     * formKey is always set, but the data object and document are replaced only when no document
     * is held or the held document's OID differs from oid.
     */
    public static void setDoc (BPMContext context, String formKey, Long oid) throws Throwable {
    	context.setFormKey(formKey);
    	if (context.getDocument() == null || context.getDocument().getOID() != oid) {
    		context.setDataObject(context.getVE().getMetaFactory().getMetaForm(formKey).getDataSource().getDataObject());
    	    ContextContainer cc = context.getContextContainer();
    		Document doc = null;
    		// Another context registered for this OID may already hold the loaded document;
    		// reusing it avoids loading the same form data a second time.
    		DefaultContext opt =(DefaultContext) cc.getContext(oid, DefaultContext.TYPE);
    		if(opt == null || opt.getDocument() == null) {
    			LoadFormData operation = new LoadFormData(formKey, oid);
    			// This context is registered under the OID before the load runs, so later lookups
    			// for oid find it and reuse its document.
    			cc.putContext(oid, DefaultContext.TYPE, context);
    			doc = operation.load(context, null);
    		} else {
    			doc = opt.getDocument();
    		}
        	context.setDocument(doc);
    	}
    }
	
	public BPMContext(MidVE ve) throws Throwable {
		super(ve);
		// Each context gets its own instance container, bound to the context itself.
		this.instanceData = new SaveableInstanceContainer(this);
	}
	
	public BPMContext(DefaultContext defContext) throws Throwable {
		super(defContext);
		this.instanceData = new SaveableInstanceContainer(this);
	}
	
	/**
	 * Needs a document, for example one set through setDoc; with no document this throws
	 * NullPointerException.
	 */
	public String getDataObjectKey() {
		return document.getMetaDataObject().getKey();
	}
	
	public BPMInstance getActiveBPMInstance() {
		return this.activeBPMInstance;
	}
	
	public void setActiveBPMInstance(BPMInstance instance) {
		this.activeBPMInstance = instance;
	}

	public int getActiveTokenID() {
		return activeTokenID;
	}

	public void setActiveTokenID(int activeTokenID) {
		this.activeTokenID = activeTokenID;
	}
	
	/**
	 * Throws NullPointerException until setActiveNode has been called with a node.
	 */
	public int getActiveNodeID() {
		return this.activeNode.getID();
	}
	
	public ExecNode getActiveNode() {
		return this.activeNode;
	}
	
	public boolean isDefaultCheck() {
		return defaultCheck;
	}

	public void setDefaultCheck(boolean defaultCheck) {
		this.defaultCheck = defaultCheck;
	}

	public void setActiveNode(ExecNode node) {
		this.activeNode = node;
	}
	
	public Workitem getUpdateWorkitem() {
		return this.updateWorkitem;
	}
	
	public void setUpdateWorkitem(Workitem item) {
		this.updateWorkitem = item;
	}

	public Long getNewWorkitemID() {
		return newWorkitemID;
	}
	
	public void setNewWorkitemID(Long id) {
		this.newWorkitemID = id;
	}
	
	public SaveableInstanceContainer getInstanceDataContainer() {
		return instanceData;
	}
	
	/**
	 * Both ID methods delegate to BPMGrantID.applyID and differ only in the kind code they pass, 1
	 * here and 2 below.
	 */
	public Long applyNewWorkitemID() throws Throwable {
		return BPMGrantID.applyID(this, 1);
	}
	
	public Long applyNewInstanceID() throws Throwable {
		return BPMGrantID.applyID(this, 2);
	}
	
	public Long getCurUserID() {
		return getVE().getEnv().getUserID();
	}

	public int getBackSite() {
		return backSite;
	}

	public void setBackSite(int backSite) {
		this.backSite = backSite;
	}
	
	public int getTransitTo() {
		return transitTo;
	}

	public void setTransitTo(int transitTo) {
		this.transitTo = transitTo;
	}

	public int getOperationType() {
		return this.operationType;
	}
	
	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public void setUpdateCheckerField(boolean isUpdate) {
		this.updateCheckerField = isUpdate;
	}
	
	public boolean updateCheckerField() {
		return this.updateCheckerField;
	}
	
	public Long getActiveParticipator() {
		return this.activeParticipator;
	}
	
	public void setActiveParticipator(Long operatorID) {
		this.activeParticipator = operatorID;
	}

	public long getBackSiteWorkitrmID() {
		return this.backSiteWorkitrmID;
	}

	public void setBackSiteWorkitrmID(long backSiteWorkitrmID) {
		this.backSiteWorkitrmID = backSiteWorkitrmID;
	}

	public long getBackSiteOpt() {
		return backSiteOpt;
	}
	
	public long getSrcOperator() {
		return srcOperator;
	}

	public void setSrcOperator(long srcOperator) {
		this.srcOperator = srcOperator;
	}
	
	public void setBackSiteOpt(long backSiteOpt) {
		this.backSiteOpt = backSiteOpt;
	}
	
	public TransitData getTransitData(){
		return transitData;
	}
	
	public void setTransitData(TransitData data){
		this.transitData = data;
 	}

}
