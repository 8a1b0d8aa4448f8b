/*
 * Inline node that runs an embedded process as a child virtual instance. initInlineInstance
 * resolves the embedded process definition, creates the child's instance data under this node's ID
 * and binds the child back to this node. startInlineInstance starts the child and must come after
 * initialization, because inlineInstance is null until then. When the child finishes,
 * embedInstanceEnd gives this node a new token and continues the outer flow.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualInstanceData;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTToken;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.interpreter.NodeFactoryProxy;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.handler.IInlineHandler;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaInline;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

public class ExecInline extends ExecNode implements IInlineHandler {

	private MetaInline inline = null;
	private VirtualInstance inlineInstance = null;

	public ExecInline(final VirtualInstance instance, final MetaNode node) {
		super(instance, node);
		this.inline = (MetaInline) node;
	}

	public VirtualInstance initInlineInstance(final NodeFactoryProxy factory, final BPMContext context) throws Throwable {
		int nodeID = this.node.getID();

		RNode inlineNodeData = this.instance.getInstanceData().getNode().getNodeData(nodeID);
		int inlineVersion = inlineNodeData.getInlineVersion();

		MetaProcess depolyProcess = null;
		String inlineProcessKey = this.inline.getInlineProcessKey();
		// A stored inline version above zero selects the definition by key and that version.
		// Otherwise the currently deployed definition is loaded and its version is stored on the
		// node row, so later calls resolve that same version.
		if (inlineVersion > 0) {
			depolyProcess = BPMUtil.getProcessDefinationBy(context.getVE(), inlineProcessKey, inlineVersion);
		} else {
			depolyProcess = BPMUtil.getProcessDefinationByDeployKey(context.getVE(), this.inline.getInlineProcessKey());
			inlineNodeData.setInlineVersion(depolyProcess.getVersion());
		}

		// The child's data is created from the top-level BPM instance's data, keyed by this node's
		// ID.
		VirtualInstanceData inlineInstanceData = this.instance.getBPMInstance().getInstanceData().createVirtualInstanceData(this.getID());
		this.inlineInstance = new VirtualInstance(depolyProcess, factory, inlineInstanceData, this.instance.getBPMInstance());
		this.inlineInstance.setInlineNode(this);

		return this.inlineInstance;
	}

	public void embedInstanceEnd(final BPMContext context) throws Throwable {
		// 生成新的TokenID & 节点ID
		int tokenID = this.instance.applyNewTokenID();
		
		VTToken token = this.instance.getInstanceData().getToken();
		// No existing token of this node is deleted here; a new one is added and made active
		// before output.
		token.createNewToken(tokenID, this.getID());
		
		context.setActiveTokenID(tokenID);

		// 执行转向方法 --->
		this.output(context);
	}

	public void startInlineInstance(final IExecutionContext context) throws Throwable {
		this.inlineInstance.startInstance((BPMContext) context);
	}
}
