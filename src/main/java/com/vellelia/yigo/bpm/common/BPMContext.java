/*
 * Execution context for the process engine. It extends DefaultContext with the state of one engine
 * run: the active instance, token, node and workitem, back-site and transit settings, data
 * input/output handlers and an optional message-queue context. Static helpers cache one BPMContext
 * per instance ID in the shared context container under TYPE, and setDoc binds a form document to
 * a context, loading it only when needed. Each context owns a SaveableInstanceContainer that
 * callers save after changing instances. reset clears the per-run state between operations, and
 * commit and rollback handle the message queue before the base transaction.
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
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.mq.base.MQContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.env.Env;

import java.util.HashSet;
import java.util.Set;

public class BPMContext extends DefaultContext implements IExecutionContext {
	/**
	 * Type key under which BPM contexts are stored in the context container, paired with an
	 * instance or document ID.
	 */
	public static final Integer TYPE = Integer.valueOf(2);

	/**
	 * Returns the context cached for the instance ID, creating one from the given context on first
	 * use, so later calls for that instance share its state.
	 */
	public static BPMContext getBPMContext(DefaultContext context,
			Long instanceID) throws Throwable {
		ContextContainer cc = context.getContextContainer();
		BPMContext t = (BPMContext) cc.getContext(instanceID, TYPE);
		if (t == null) {
			t = new BPMContext(context);
			cc.putContext(instanceID, TYPE, t);
		}
		return t;
	}

	/**
	 * Unlike the overload above, a missing entry may be filled with the passed context itself. A
	 * new BPMContext is built only when the container reports an existing context of this type for
	 * it; otherwise the caller's context is registered and returned.
	 */
	public static BPMContext getBPMContext(BPMContext context, Long instanceID)
			throws Throwable {
		ContextContainer cc = context.getContextContainer();

		BPMContext c = (BPMContext) cc.getContext(instanceID, TYPE);
		if (c == null) {
			if (cc.existContextByType(TYPE, context)) {
				c = new BPMContext(context);
			} else {
				c = context;
			}
			cc.putContext(instanceID, TYPE, c);
		}

		return c;
	}

	/**
	 * Sets the form key, then makes sure the context's document is the one with documentID;
	 * documentID must not be null because it is unboxed for the comparison.
	 */
	public static void setDoc(BPMContext context, String formKey, Long documentID)
			throws Throwable {
		context.setFormKey(formKey);

		Document doc = context.getDocument();
		// When the current document already has this OID, only the form key changes.
		if ((doc == null) || (doc.getOID() != documentID.longValue())) {
			context.setDataObject(context.getVE().getMetaFactory().getMetaForm(formKey).getDataSource().getDataObject());
			ContextContainer cc = context.getContextContainer();
			DefaultContext c = (DefaultContext) cc.getContext(documentID,
					DefaultContext.TYPE);
			// A cached DefaultContext with a document supplies it directly. Otherwise this context
			// is registered under the document ID before loading, so the container maps that ID to
			// it while the load runs.
			if ((c == null) || (c.getDocument() == null)) {
				LoadFormData loadData = new LoadFormData(formKey, documentID);
				cc.putContext(documentID, DefaultContext.TYPE, context);
				doc = loadData.load(context, null);
			} else {
				doc = c.getDocument();
			}
			context.setDocument(doc);
		}
	}

	private Workitem updateWorkitem = null;
	private Long newWorkitemID = Long.valueOf(-1L);
	private BPMInstance activeBPMInstance = null;
	private int activeTokenID = -1;
	private ExecNode activeNode = null;
	/**
	 * Created in each constructor and bound to this context; reset leaves it in place.
	 */
	private SaveableInstanceContainer instanceData = null;
	private int backSite = -1;
	private int transitTo = -1;
	long backSiteWorkitemID = -1L;
	long backSiteOpt = -1L;

	private boolean allowTransit = true;
	private long srcOperator = -1L;
	private int operationType = 0;
	private Long activeParticipator = null;
	private TransitData transitData;
	private boolean updateCheckerField = true;
	private boolean defaultCheck;
	private boolean isInline;

	/**
	 * Both handlers are optional; while null, the data getters return null and the key-set getters
	 * return an empty set.
	 */
	private DataInputOutputHandler inputHandler = null;
	private DataInputOutputHandler outputHandler = null;
	/**
	 * Optional message-queue context, committed or rolled back together with this context.
	 */
	private MQContext mqContext = null;

	/**
	 * Builds a context directly from the engine environment, with its own instance data container.
	 */
	public BPMContext(MidVE ve) throws Throwable {
		super(ve);
		this.instanceData = new SaveableInstanceContainer(this);
	}

	/**
	 * Wraps the given context through the base constructor, then gives this context its own
	 * instance data container and copies the source's head infos.
	 */
	public BPMContext(DefaultContext context) throws Throwable {
		super(context);
		this.instanceData = new SaveableInstanceContainer(this);

		setHeadInfos(context.getHeadInfos());
	}

	/**
	 * Needs a document with a meta data object; with no document set this throws
	 * NullPointerException.
	 */
	public String getDataObjectKey() {
		return this.document.getMetaDataObject().getKey();
	}

	public BPMInstance getActiveBPMInstance() {
		return this.activeBPMInstance;
	}

	public void setActiveBPMInstance(BPMInstance instance) {
		this.activeBPMInstance = instance;
	}

	/**
	 * -1 stands for no active instance; getVerID and getInstanceState use the same value, and
	 * getProcesskey returns null.
	 */
	public long getInstanceID() {
		if (this.activeBPMInstance != null) {
			return this.activeBPMInstance.getInstanceID();
		}

		return -1L;
	}

	public int getVerID() {
		if (this.activeBPMInstance == null) {
			return -1;
		}
		// Reads through the active instance's data to its instance record.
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

	public boolean isDefaultCheck() {
		return this.defaultCheck;
	}

	public void setDefaultCheck(boolean defaultCheck) {
		this.defaultCheck = defaultCheck;
	}

	/**
	 * Whether the active node belongs to an inline (embedded) process; set before a template is
	 * asked for participators.
	 */
	public boolean isInline() {
		return this.isInline;
	}

	public void setIsInline(boolean isInline) {
		this.isInline = isInline;
	}

	public int getActiveTokenID() {
		return this.activeTokenID;
	}

	public void setActiveTokenID(int activeTokenID) {
		this.activeTokenID = activeTokenID;
	}

	/**
	 * -1 when no node is active, otherwise the node's own ID.
	 */
	public int getActiveNodeID() {
		if (this.activeNode == null) {
			return -1;
		}
		return this.activeNode.getID();
	}

	public ExecNode getActiveNode() {
		return this.activeNode;
	}

	public void setActiveNode(ExecNode node) {
		this.activeNode = node;
	}

	public Workitem getUpdateWorkitem() {
		return this.updateWorkitem;
	}

	public void setUpdateWorkitem(Workitem workitem) {
		this.updateWorkitem = workitem;
	}

	/**
	 * -1 when no workitem is being updated.
	 */
	public long getUpdateWorkitemID() {
		if (this.updateWorkitem == null) {
			return -1L;
		}
		return this.updateWorkitem.getWorkItemID();
	}

	public Long getNewWorkitemID() {
		return this.newWorkitemID;
	}

	public void setNewWorkitemID(Long id) {
		this.newWorkitemID = id;
	}

	public SaveableInstanceContainer getInstanceDataContainer() {
		return this.instanceData;
	}

	/**
	 * Both ID allocators delegate to BPMGrantID.applyID with this context and differ only in the
	 * kind code they pass.
	 */
	public Long applyNewWorkitemID() throws Throwable {
		return BPMGrantID.applyID(this, Integer.valueOf(1));
	}

	public Long applyNewInstanceID() throws Throwable {
		return BPMGrantID.applyID(this, Integer.valueOf(2));
	}

	/**
	 * The current user comes from the VE's environment, not from the active participator field.
	 */
	public Long getCurUserID() {
		return getVE().getEnv().getUserID();
	}

	public int getBackSite() {
		return this.backSite;
	}

	public void setBackSite(int backSite) {
		this.backSite = backSite;
	}

	public boolean isAllowTransit() {
		return this.allowTransit;
	}

	public void setAllowTransit(boolean allowTransit) {
		this.allowTransit = allowTransit;
	}

	public int getTransitTo() {
		return this.transitTo;
	}

	public void setTransitTo(int transitTo) {
		this.transitTo = transitTo;
	}

	public int getOperationType() {
		return this.operationType;
	}

	public void setOperationType(int type) {
		this.operationType = type;
	}

	public void setUpdateCheckerField(boolean updateCheckerField) {
		this.updateCheckerField = updateCheckerField;
	}

	/**
	 * Reads the flag set by setUpdateCheckerField, which is true by default and again after reset.
	 */
	public boolean updateCheckerField() {
		return this.updateCheckerField;
	}

	/**
	 * Always returns false; no field or setter backs it.
	 */
	public boolean isUpdateModify() {
		return false;
	}

	public Long getActiveParticipator() {
		return this.activeParticipator;
	}

	public void setActiveParticipator(Long activeParticipator) {
		this.activeParticipator = activeParticipator;
	}

	public long getBackSiteWorkitemID() {
		return this.backSiteWorkitemID;
	}

	public void setBackSiteWorkitemID(long backSiteWorkitemID) {
		this.backSiteWorkitemID = backSiteWorkitemID;
	}

	public long getBackSiteOpt() {
		return this.backSiteOpt;
	}

	public long getSrcOperator() {
		return this.srcOperator;
	}

	public void setSrcOperator(long srcOperator) {
		this.srcOperator = srcOperator;
	}

	public void setBackSiteOpt(long backSiteOpt) {
		this.backSiteOpt = backSiteOpt;
	}

	public TransitData getTransitData() {
		return this.transitData;
	}

	public void setTransitData(TransitData transitData) {
		this.transitData = transitData;
	}

	/**
	 * Adapts the IExecutionContext setter; a node that is not an ExecNode makes the cast throw
	 * ClassCastException.
	 */
	public void setActiveExecutionNode(IExecutionNode node) {
		setActiveNode((ExecNode) node);
	}
	
	public Env getExecutionEnv() {
		return getEnv();
	}

	/**
	 * Returns the base VE unchanged; getCurUserID and setDoc reach the meta factory and
	 * environment through it.
	 */
	public MidVE getVE() {
		return super.getVE();
	}

	public void setInputHandler(DataInputOutputHandler inputHandler) {
		this.inputHandler = inputHandler;
	}

	public DataInputOutputHandler getInputHandler() {
		return this.inputHandler;
	}

	public DataInputOutputHandler getOutputHandler() {
		return this.outputHandler;
	}

	public void setOutputHandler(DataInputOutputHandler outputHandler) {
		this.outputHandler = outputHandler;
	}

	/**
	 * Delegates to the input handler with this context, the id and the field; returns null when no
	 * handler is set.
	 */
	public Object getInputData(int id, String field) throws Throwable {
		if (this.inputHandler != null) {
			return this.inputHandler.getData(this, id, field);
		}
		return null;
	}

	/**
	 * A new empty set is returned on each call without a handler, so changes by one caller do not
	 * reach another.
	 */
	public Set<String> getInputDataKeySet(int id) {
		if (this.inputHandler != null) {
			return this.inputHandler.keySet(id);
		}
		return new HashSet<String>();
	}

	public Object getOutputData(int id, String field) throws Throwable {
		if (this.outputHandler != null) {
			return this.outputHandler.getData(this, id, field);
		}
		return null;
	}

	public Set<String> getOutputDataKeySet(int id) {
		if (this.outputHandler != null) {
			return this.outputHandler.keySet(id);
		}
		return new HashSet<String>();
	}

	public MQContext getMqContext() {
		return this.mqContext;
	}

	public void setMqContext(MQContext mqContext) {
		this.mqContext = mqContext;
	}

	/**
	 * Clears per-run state so the same context can drive another instance operation, as
	 * RebindInstance does between deleting and starting an instance.
	 */
	public void reset() {
		this.updateWorkitem = null;
		this.newWorkitemID = Long.valueOf(-1L);
		this.activeBPMInstance = null;
		this.activeTokenID = -1;
		this.activeNode = null;

		this.backSite = -1;
		this.transitTo = -1;
		this.backSiteWorkitemID = -1L;
		this.backSiteOpt = -1L;
		this.allowTransit = true;
		// Not every field returns to its declared initial value: srcOperator becomes 0 instead of
		// -1, operationType -1 instead of 0, and activeParticipator 0 instead of null.
		this.srcOperator = 0L;
		this.operationType = -1;

		this.activeParticipator = Long.valueOf(0L);
		this.transitData = null;
		this.updateCheckerField = true;

		// Requires a document, since it is dereferenced here. The instance container, handlers, MQ
		// context, defaultCheck and isInline keep their current values.
		this.document.removeExpandData("BPM");
		this.document.removeExpandData("WorkitemInfo");
		this.document.removeExpandData("RetreatCaption");
	}

	public void commit() throws Throwable {
		// The message queue commits first, so if it throws, the base commit does not run.
		if (this.mqContext != null) {
			this.mqContext.commit();
		}
		super.commit();
	}

	public void rollback() throws Throwable {
		// Same order as commit: the message queue is rolled back before the base transaction.
		if (this.mqContext != null) {
			this.mqContext.rollback();
		}
		super.rollback();
	}
}
