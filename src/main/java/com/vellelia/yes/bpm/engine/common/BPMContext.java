/*
 * Holds the per-form state of one workflow step on top of a DefaultContext: the active process
 * instance, token, node, the workitem being updated, a new workitem ID, back-site and transit
 * targets, participant and operation type. The static getBPMContext methods cache one context per
 * form OID in the parent's ContextContainer under TYPE, so repeated lookups for the same OID share
 * state. setDoc binds a form document to a context, reusing a document another context already
 * loaded for that OID before loading it itself. Workitem and instance IDs come from BPMGrantID,
 * and unset IDs, sites and operators hold -1.
 */
package com.vellelia.yes.bpm.engine.common;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.util.SaveableInstanceContainer;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.mid.base.ContextContainer;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.struct.document.Document;

public class BPMContext extends DefaultContext {
	/**
	 * Key under which BPM contexts are stored in the ContextContainer, kept apart from
	 * DefaultContext.TYPE entries that may use the same OID.
	 */
	public static final Integer TYPE = 2;
	private Workitem updateWorkitem;
	private Long newWorkitemID;
	private BPMInstance activeBPMInstance;
	private int activeTokenID;
	private SaveableInstanceContainer instanceData;
	private ExecNode activeNode;
	private int backSite;
	private int transitTo;
	private boolean allowTransit;
	private int operationType;
	private boolean updateCheckerField;
	private Long activeParticipator;
	/**
	 * Package-visible, unlike its neighbours; starts at -1 like the other back-site values.
	 */
	long backSiteWorkitrmID;
	private TransitData transitData;
	private boolean defaultCheck;
	private long srcOperator;
	long backSiteOpt;

	/**
	 * Both constructors apply the same defaults: -1 for unset IDs and sites, allowTransit and
	 * updateCheckerField true, operationType 0. The instance container is built last and is given
	 * this context.
	 */
	public BPMContext(MidVE ve) throws Throwable {
		super(ve);
		this.updateWorkitem = null;
		this.newWorkitemID = Long.valueOf(-1L);
		this.activeBPMInstance = null;
		this.activeTokenID = -1;
		this.activeNode = null;
		this.instanceData = null;
		this.backSite = -1;
		this.transitTo = -1;
		this.backSiteWorkitrmID = -1L;
		this.backSiteOpt = -1L;
		this.allowTransit = true;
		this.srcOperator = -1L;
		this.operationType = 0;
		this.activeParticipator = null;
		this.updateCheckerField = true;
		this.instanceData = new SaveableInstanceContainer(this);
	}

	/**
	 * Child-context variant; any change to the defaults must be made in both constructors.
	 */
	public BPMContext(DefaultContext parentContext) throws Throwable {
		super(parentContext);
		this.updateWorkitem = null;
		this.newWorkitemID = Long.valueOf(-1L);
		this.activeBPMInstance = null;
		this.activeTokenID = -1;
		this.activeNode = null;
		this.instanceData = null;
		this.backSite = -1;
		this.transitTo = -1;
		this.backSiteWorkitrmID = -1L;
		this.backSiteOpt = -1L;
		this.allowTransit = true;
		this.srcOperator = -1L;
		this.operationType = 0;
		this.activeParticipator = null;
		this.updateCheckerField = true;

		this.instanceData = new SaveableInstanceContainer(this);
	}

	public String getDataObjectKey() {
		return this.document.getMetaDataObject().getKey();
	}

	/**
	 * Returns the context cached for formKeyOID, creating and registering a child of parentContext
	 * on the first request, so later calls with the same OID get the same object.
	 */
	public static BPMContext getBPMContext(DefaultContext parentContext, Long formKeyOID) throws Throwable {
		ContextContainer contextContainer = parentContext.getContextContainer();
		BPMContext doc = (BPMContext) contextContainer.getContext(formKeyOID, TYPE);
		if (doc == null) {
			doc = new BPMContext(parentContext);
			contextContainer.putContext(formKeyOID, TYPE, doc);
		}
		return doc;
	}

	/**
	 * Overload for a BPM parent: when existContextByType reports true, a new child is created;
	 * otherwise the parent itself is registered and returned, so both keys then share one state.
	 */
	public static BPMContext getBPMContext(BPMContext parentContext, Long formKeyOID) throws Throwable {
		ContextContainer contextContainer = parentContext.getContextContainer();
		BPMContext doc = (BPMContext) contextContainer.getContext(formKeyOID, TYPE);
		if (doc == null) {
			if (contextContainer.existContextByType(TYPE, parentContext)) {
				doc = new BPMContext(parentContext);
			} else {
				doc = parentContext;
			}
			contextContainer.putContext(formKeyOID, TYPE, doc);
		}
		return doc;
	}

	public BPMInstance getActiveBPMInstance() {
		return this.activeBPMInstance;
	}

	public void setActiveBPMInstance(BPMInstance activeBPMInstance) {
		this.activeBPMInstance = activeBPMInstance;
	}

	public int getActiveTokenID() {
		return this.activeTokenID;
	}

	public void setActiveTokenID(int activeTokenID) {
		this.activeTokenID = activeTokenID;
	}

	/**
	 * Throws NullPointerException when no active node has been set.
	 */
	public int getActiveNodeID() {
		return this.activeNode.getID();
	}

	public ExecNode getActiveNode() {
		return this.activeNode;
	}

	public boolean isDefaultCheck() {
		return this.defaultCheck;
	}

	public void setDefaultCheck(boolean defaultCheck) {
		this.defaultCheck = defaultCheck;
	}

	public void setActiveNode(ExecNode activeNode) {
		this.activeNode = activeNode;
	}

	public Workitem getUpdateWorkitem() {
		return this.updateWorkitem;
	}

	public void setUpdateWorkitem(Workitem updateWorkitem) {
		this.updateWorkitem = updateWorkitem;
	}

	public Long getNewWorkitemID() {
		return this.newWorkitemID;
	}

	public void setNewWorkitemID(Long newWorkitemID) {
		this.newWorkitemID = newWorkitemID;
	}

	public SaveableInstanceContainer getInstanceDataContainer() {
		return this.instanceData;
	}

	/**
	 * Delegates to BPMGrantID with kind 1; applyNewInstanceID uses kind 2.
	 */
	public Long applyNewWorkitemID() throws Throwable {
		return BPMGrantID.applyID(this, 1);
	}

	public Long applyNewInstanceID() throws Throwable {
		return BPMGrantID.applyID(this, 2);
	}

	/**
	 * The form key is always updated, but the document is replaced only when none is bound or its
	 * OID differs. For example, with a bound document of OID 10 and oid 10, only the form key
	 * changes. A null oid throws on unboxing.
	 */
	public static void setDoc(BPMContext context, String formKey, Long oid) throws Throwable {
		context.setFormKey(formKey);
		if ((context.getDocument() == null) || (context.getDocument().getOID() != oid.longValue())) {
			Document doc = null;
			// The data object comes from the form's data source, so formKey must name a form known
			// to the meta factory.
			MetaDataObject dataObject = context.getVE().getMetaFactory().getMetaForm(formKey).getDataSource()
					.getDataObject();
			context.setDataObject(dataObject);

			// Reuses a document already held by a plain context for this OID instead of loading it
			// a second time.
			ContextContainer contextContainer = context.getContextContainer();
			DefaultContext doc2 = (DefaultContext) contextContainer.getContext(oid, DefaultContext.TYPE);
			if ((doc2 == null) || (doc2.getDocument() == null)) {
				LoadFormData loadData = new LoadFormData(formKey, oid);
				// Registers this context under DefaultContext.TYPE before loading, so lookups for
				// this OID made during or after the load find it.
				contextContainer.putContext(oid, DefaultContext.TYPE, context);
				doc = loadData.load(context, null);
			} else {
				doc = doc2.getDocument();
			}
			context.setDocument(doc);
		}
	}

	/**
	 * Wraps the environment's user ID in a Long.
	 */
	public Long getCurUserID() {
		return Long.valueOf(getVE().getEnv().getUserID());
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

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	/**
	 * Read back through updateCheckerField(), which has no "is" prefix.
	 */
	public void setUpdateCheckerField(boolean updateCheckerField) {
		this.updateCheckerField = updateCheckerField;
	}

	public boolean updateCheckerField() {
		return this.updateCheckerField;
	}

	public Long getActiveParticipator() {
		return this.activeParticipator;
	}

	public void setActiveParticipator(Long activeParticipator) {
		this.activeParticipator = activeParticipator;
	}

	public long getBackSiteWorkitrmID() {
		return this.backSiteWorkitrmID;
	}

	public void setBackSiteWorkitrmID(long backSiteWorkitrmID) {
		this.backSiteWorkitrmID = backSiteWorkitrmID;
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
}
