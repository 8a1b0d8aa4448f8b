/*
 * Holds the state of one BPM workflow operation on top of a DefaultContext: the active instance,
 * node and token, the workitems, the back and straight sites and the transit flags. Each
 * constructor also creates a SaveableInstanceContainer that persists instance data. The static
 * getBPMContext overloads cache one BPM context per key in the shared ContextContainer under TYPE.
 * setDoc binds a form document to a context, reusing one already loaded under the same OID. reset
 * clears the run state and removes the BPM entries from the document so the context can be reused.
 */
package com.vellelia.yigo.bpm.common;

import com.vellelia.yes.bpm.engine.common.BPMGrantID;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.util.SaveableInstanceContainer;
import com.vellelia.yes.bpm.extdata.DataInputOutputHandler;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.IExecutionNode;
import com.vellelia.yes.mid.base.ContextContainer;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.env.Env;

import java.util.HashSet;
import java.util.Set;

/**
 * BPM中需要用到的环境
 *
 */
public class BPMContext extends DefaultContext implements IExecutionContext{

	/**
	 * Tag under which BPM contexts are stored in the ContextContainer, separate from
	 * DefaultContext.TYPE, so one key can hold both a plain and a BPM context.
	 */
	public static final Integer TYPE = 2;

	public static BPMContext getBPMContext(DefaultContext _context, Long _cacheKey) throws Throwable {
		ContextContainer _ctxContainer = _context.getContextContainer();
		// On a miss, a new BPMContext wrapping _context is created and cached under the key, so
		// later calls with the same key get the same object.
		BPMContext _ctx = (BPMContext)_ctxContainer.getContext(_cacheKey, TYPE);
		if (_ctx == null) {
			_ctx = new BPMContext(_context);
			_ctxContainer.putContext(_cacheKey, TYPE, _ctx);
		}
		return _ctx;
	}

	public static BPMContext getBPMContext(BPMContext _context, Long _cacheKey) throws Throwable {
		ContextContainer _ctxContainer = _context.getContextContainer();
		BPMContext _ctx = (BPMContext)_ctxContainer.getContext(_cacheKey, TYPE);
		if (_ctx == null) {
			// When existContextByType reports true for TYPE and _context, a new BPMContext
			// wrapping it is cached; otherwise the caller's own context is cached under the key
			// and returned.
			if (_ctxContainer.existContextByType(TYPE, _context)) {
				_ctx = new BPMContext(_context);
			} else {
				_ctx = _context;
			}
			_ctxContainer.putContext(_cacheKey, TYPE, _ctx);
		}
		return _ctx;
	}

	public static void setDoc(BPMContext _ctx, String _docKey, Long _oid) throws Throwable {
		// The form key is set even when the early return below keeps the current document.
		_ctx.setFormKey(_docKey);
		// Skips reloading when the current document already has the requested OID; _oid is unboxed
		// here, so it must not be null.
		if (_ctx.getDocument() != null && _ctx.getDocument().getOID() == _oid.longValue()) {
			return;
		}
		// The data object comes from the form metadata's data source, looked up by _docKey through
		// the VE meta factory.
		_ctx.setDataObject(_ctx.getVE().getMetaFactory().getMetaForm(_docKey).getDataSource().getDataObject());

		ContextContainer _ctxContainer = _ctx.getContextContainer();
		// A context cached as DefaultContext.TYPE under the same OID may already hold the loaded
		// document, which is then reused.
		DefaultContext _defaultContext = (DefaultContext)_ctxContainer.getContext(_oid, DefaultContext.TYPE);
		Document _doc;
		if (_defaultContext == null || _defaultContext.getDocument() == null) {
			LoadFormData _loadData = new LoadFormData(_docKey, _oid);
			// This context is registered under the OID before loading, so a later setDoc for the
			// same OID finds it and reuses the document set below.
			_ctxContainer.putContext(_oid, DefaultContext.TYPE, _ctx);
			_doc = _loadData.load(_ctx, null);
		}
		else {
			_doc = _defaultContext.getDocument();
		}
		_ctx.setDocument(_doc);
	}

	/**
	 * 当前正在运行的BPM实例
	 */
	private BPMInstance activeBPMInstance = null;

	/**
	 * 当前正在执行的节点
	 */
	private ExecNode activeNode = null;

	/**
	 * 被当前状态维护的实例持久化数据对象，管理实例相关持久化数据
	 */
	private SaveableInstanceContainer instanceData = null;

	/**
	 * 撤销到之前的某个节点
	 */
	private int backSite = -1;


	/**
	 * 撤销到流程的某一步
	 */
	private int straightSite = -1;

	/**
	 * 是否允许提交，默认情况下一直是真(true)， 当执行某个函数时，可能返回提示信息，此时会弹出对话框提示，确认后才许可提交
	 */
	private boolean allowTransit = true;

	/**
	 * 是否为撤回操作
	 */
	private boolean isRevoke = false;

	/**
	 * 原操作人
	 */
	private Long activeParticipator = null;

	/**
	 * 当前正在运行的BPM实例
	 * 
	 * @param activeBPMInstance
	 */
	public void setActiveBPMInstance(BPMInstance activeBPMInstance) {
		this.activeBPMInstance = activeBPMInstance;
	}

	/**
	 * 当前正在执行的节点
	 * 
	 * @param _activeNode
	 */
	public void setActiveNode(ExecNode _activeNode) {
		activeNode = _activeNode;
	}

	/**
	 * 撤销到节点的ID
	 * 
	 * @param _backSite
	 */
	public void setBackSite(int _backSite) {
		backSite = _backSite;
	}

	/**
	 * 是否允许提交规则值
	 * 
	 * @param allowTransit
	 */
	public void setAllowTransit(boolean allowTransit) {
		this.allowTransit = allowTransit;
	}

	public void setStraightSite(int straightSite) {
		this.straightSite = straightSite;
	}

	public void setRevoke(boolean isRevoke) {
		this.isRevoke = isRevoke;
	}

	public void setActiveParticipator(Long activeParticipator) {
		this.activeParticipator = activeParticipator;
	}

	/**
	 * -1 means no active token; reset restores this value.
	 */
	private int activeTokenID = -1;

	private Workitem updateWorkitem = null;
	private TransitData transitData;

	/**
	 * -1 marks that no new workitem ID has been assigned yet.
	 */
	private Long newWorkitemID = -1l;

	private int transitTo = -1;

	/**
	 * -1 is the unset value for both back-site fields, and reset restores it.
	 */
	long backSiteWorkitemID = -1;

	long backSiteOpt = -1;
	
	/**
	 * Starts at -1, but reset sets it to 0.
	 */
	private long srcOperator = -1;
	
	
	/** 标记当前的流程操作类型 */
	private int operationType;// 0为正常提交操作或为发送，-1为收回操作,

	public long getBackSiteWorkitemID() {
		return backSiteWorkitemID;
	}

	public void setBackSiteWorkitemID(long backSiteWorkitemID) {
		this.backSiteWorkitemID = backSiteWorkitemID;
	}

	public long getBackSiteOpt() {
		return backSiteOpt;
	}

	public long getSrcOperator() {
		return this.srcOperator;
	}
	
	public void setSrcOperator(long srcOperator){
		this.srcOperator=srcOperator;
	}

	public void setBackSiteOpt(long backSiteOpt) {
		this.backSiteOpt = backSiteOpt;
	}


	/**
	 * True by default and set back to true by reset; it is read through updateCheckerField().
	 */
	private boolean updateCheckerField = true;

	private DataInputOutputHandler inputHandler = null;
	private DataInputOutputHandler outputHandler = null;

	/**
	 * Each constructor binds a new instance data container to this context, so
	 * getInstanceDataContainer never returns null.
	 */
	public BPMContext(MidVE _ve) throws Throwable {
		super(_ve);
		this.instanceData = new SaveableInstanceContainer(this);
	}

	public BPMContext(DefaultContext _context) throws Throwable {
		super(_context);
		this.instanceData = new SaveableInstanceContainer(this);
	}

	public String getDataObjectKey() {
		// Reads the key from the document's metadata data object, so a document must be set, for
		// example by setDoc, before calling.
		return document.getMetaDataObject().getKey();
	}

	public BPMInstance getActiveBPMInstance() {
		return activeBPMInstance;
	}

	public long getInstanceID() {
		if (this.activeBPMInstance != null) {
			return this.activeBPMInstance.getInstanceID();
		}
		return -1;
	}

	public int getVerID() {
		if (this.activeBPMInstance == null) {
			return -1;
		}
		// Read from the active instance's stored data; getProcesskey and getInstanceState follow
		// the same path and return null or -1 when no instance is active.
		return this.activeBPMInstance.getInstanceData().getInstance().getData().getVerID();
	}

	public String getProcesskey() {
		if (this.activeBPMInstance == null) {
			return null;
		}
		return this.activeBPMInstance.getInstanceData().getInstance().getData().getProcessKey();
	}

	public int getInstanceState() {
		if (this.activeBPMInstance == null) {
			return -1;
		}
		return this.activeBPMInstance.getInstanceData().getInstance().getData().getInstanceState();
	}

	@Override
	public int getActiveTokenID() {
		return activeTokenID;
	}

	@Override
	public void setActiveTokenID(int activeTokenID) {
		this.activeTokenID = activeTokenID;
	}

	public int getActiveNodeID() {
		if (activeNode == null) {
			return -1;
		}
		return activeNode.getID();
	}

	public ExecNode getActiveNode() {
		return activeNode;
	}

	public Workitem getUpdateWorkitem() {
		return updateWorkitem;
	}

	public void setUpdateWorkitem(Workitem workitem) {
		this.updateWorkitem = workitem;
	}

	/**
	 * -1 when no workitem is being updated.
	 */
	public long getUpdateWorkitemID() {
		if (updateWorkitem == null) {
			return -1;
		}
		return updateWorkitem.getWorkItemID();
	}

	public Long getNewWorkitemID() {
		return newWorkitemID;
	}

	public void setNewWorkitemID(Long newWorkitemID) {
		this.newWorkitemID = newWorkitemID;
	}

	public SaveableInstanceContainer getInstanceDataContainer() {
		return instanceData;
	}

	public Long applyNewWorkitemID() throws Throwable {
		// The argument 1 here, and 2 in applyNewInstanceID, selects which ID sequence BPMGrantID
		// draws from.
		return BPMGrantID.applyID(this, 1);
	}

	public Long applyNewInstanceID() throws Throwable {
		return BPMGrantID.applyID(this, 2);
	}

	public Long getCurUserID() {
		return this.getVE().getEnv().getUserID();
	}

	/**
	 * 返回需要撤销到的节点ID（字段值）
	 * 
	 * @return 返回撤销的节点ID，若非撤销则返回“-1”
	 */
	public int getBackSite() {
		return this.backSite;
	}
	public int getStraightSite() {
		return this.straightSite;
	}

	/**
	 * 是否允许提交
	 * 
	 */
	public boolean isAllowTransit() {

		return this.allowTransit;
	}

	public int getTransitTo() {
		return transitTo;
	}

	public void setTransitTo(int transitTo) {
		this.transitTo = transitTo;
	}

	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int type) {
		operationType = type;
	}

	public boolean isRevoke() {
		return this.isRevoke;
	}

	public void setUpdateCheckerField(boolean previous) {
		updateCheckerField = previous;
	}

	public boolean updateCheckerField() {
		return updateCheckerField;
	}

	public Long getActiveParticipator() {
		return activeParticipator;
	}

	public void setTransitData(TransitData transitData) {
		this.transitData = transitData;
	}

	public TransitData getTransitData() {
		return transitData;
	}

	public void setActiveExecutionNode(IExecutionNode node) {
		// The node must be an ExecNode, otherwise the cast throws ClassCastException.
		this.setActiveNode((ExecNode)node);
	}

	public Env getExecutionEnv() {
		return this.getEnv();
	}

	@Override
	public MidVE getVE() {
		return super.getVE();
	}

	@Override
	public IDBManager getDBManager() throws Throwable {
		return super.getDBManager();
	}

	public void setInputHandler(DataInputOutputHandler inputHandler) {
		this.inputHandler = inputHandler;
	}

	public DataInputOutputHandler getInputHandler() {
		return inputHandler;
	}

	public DataInputOutputHandler getOutputHandler() {
		return outputHandler;
	}

	public void setOutputHandler(DataInputOutputHandler outputHandler) {
		this.outputHandler = outputHandler;
	}

	public Object getInputData(int type, String key) throws Throwable {
		// Without a handler, lookups return null and the key-set methods return a new empty
		// HashSet, so callers need no handler check.
		return inputHandler != null ? inputHandler.getData(this, type, key) : null;
	}

	public Set<String> getInputDataKeySet(int type) {
		return inputHandler != null ? inputHandler.keySet(type) : new HashSet<String>();
	}

	public Object getOutputData(int type, String key) throws Throwable {
		return outputHandler != null ? outputHandler.getData(this, type, key) : null;
	}

	public Set<String> getOutputDataKeySet(int type) {
		return outputHandler != null ? outputHandler.keySet(type) : new HashSet<String>();
	}

	/**
	 * Most fields go back to their initial values. activeParticipator becomes 0L instead of null,
	 * and operationType becomes -1 instead of 0. instanceData, the handlers and the document
	 * reference are kept.
	 */
	public void reset() {
		// 单据相关信息
		this.updateWorkitem = null;
		this.newWorkitemID = -1l;
		this.activeBPMInstance = null;
		this.activeTokenID = -1;
		this.activeNode = null;
		this.backSite = -1;
		this.straightSite = -1;
		this.transitTo = -1;
		this.backSiteWorkitemID = -1;
		this.backSiteOpt = -1;
		this.allowTransit = true;
		this.srcOperator = 0;
		this.operationType = -1;
		this.isRevoke = false;
		this.activeParticipator = 0L;
		this.transitData = null;
		this.updateCheckerField = true;

		// 单据中的数据容器
		this.document.removeExpandData("BPM");
		// Together with the "BPM" entry above, drops the document's workflow expand data so a
		// reused context does not carry it forward; document must be non-null.
		this.document.removeExpandData("WorkitemInfo");
		this.document.removeExpandData("RetreatCaption");
	}

}
