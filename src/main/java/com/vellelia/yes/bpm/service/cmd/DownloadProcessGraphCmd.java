/*
 * Builds a JSON graph of a process definition for display. It picks the definition by key and
 * version in the same way as the definition download. When OID is positive, it runs
 * LoadProcessPathCmd to obtain the path for that object, committing the context afterwards or
 * rolling it back on failure. The definition and path are converted to a graph, captions are
 * localized, and an optional graph-info hook named in the definition's expand section may add to
 * the graph before it is returned.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMNode;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMSwimline;
import com.vellelia.yes.bpm.meta.transform.graph.BPMCompleteGraphConvertor;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMGraph;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMPath;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.intl.IBPMGraphInfo;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.bpm.process.expand.MetaExpand;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONObject;

public class DownloadProcessGraphCmd extends DefaultServiceCmd {

	private String processKey = "";

	/**
	 * -1 selects the deployed definition; dealArguments replaces it only when processVer is
	 * present.
	 */
	private Integer verID = -1;

	/**
	 * Only a positive OID triggers path loading; the same OID is also handed to the graph-info
	 * hook.
	 */
	private Long OID = -1l;

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public String getProcessKey() {
		return this.processKey;
	}

	public void setVerID(int verID) {
		this.verID = verID;
	}

	public int getVerID() {
		return this.verID;
	}

	public void setOID(Long OID) {
		this.OID = OID;
	}

	public Long getOID() {
		return this.OID;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.processKey = (String) args.get("processKey");
		Object o = args.get("processVer");
		if (o != null) {
			this.verID = Integer.parseInt((String) o);
		}
		// OID arrives as a string; Long.parseLong throws NumberFormatException on non-numeric
		// input.
		Object o1 = args.get("OID");
		if (o1 != null) {
			this.OID = Long.parseLong((String) o1);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaProcess metaProcess = null;

		if (this.verID == null || this.verID == -1) {
			metaProcess = context.getVE().getMetaFactory().getProcessDefinationByDeployKey(processKey);
		} else {
			metaProcess = context.getVE().getMetaFactory().getProcessDefinationBy(processKey, verID);
		}

		if (metaProcess == null) {
			// No matching definition means a null result, and no path is loaded.
			return null;
		}

		// Stays null when OID is not positive, so the converter then receives no path.
		TransBPMPath path = null;
		
		if(OID > 0){
			try {
				
				path = new TransBPMPath();
				
				LoadProcessPathCmd cmd = new LoadProcessPathCmd();
				cmd.setOID(this.OID);
				
				// The path command runs on a new BPMContext built from this context. The commit
				// follows only after its JSON has been read into path; any failure rolls back and
				// is rethrown.
				JSONObject ret = (JSONObject) cmd.doCmd(new BPMContext(context));
				
				path.fromJSON(ret);
				
				context.commit();
			} catch (Throwable e) {
				if (context != null) {
					context.rollback();
				}
				throw e;
			}
		}

		// The graph is passed through JSON into a TransBPMGraph so its captions can be edited
		// before it is serialized again.
		JSONObject jsonObject = (new BPMCompleteGraphConvertor()).toJSON(metaProcess, path);

		TransBPMGraph bpmGraph = new TransBPMGraph();
		bpmGraph.fromJSON(jsonObject);

		transCaption(context.getVE(), bpmGraph);
		
		MetaExpand expand = metaProcess.getExpand();
		
		// An empty class name is passed when the definition has no expand section; the hook is
		// used only when getBPMGraphInfo returns one.
		String graphClassName = "";
		if(expand != null){
			graphClassName = expand.getBPMGraphInfoPath();
		}
		
		IBPMGraphInfo graphInfo = BPMUtil.getBPMGraphInfo(context.getVE(), graphClassName);
		if(graphInfo != null){
			BPMContext bpmContext = new BPMContext(context);
			bpmContext.setOID(this.OID);
			
			graphInfo.getBPMGraphInfo(bpmContext,bpmGraph);
		}
		
		return bpmGraph.toJSON();
	}

	@Override
	public String getCmd() {
		return "DownloadProcessGraph";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DownloadProcessGraphCmd();
	}

	public void transCaption(VE ve, TransBPMGraph bpmGraph) throws Throwable {
		IMetaFactory factory = ve.getMetaFactory();

		// The profile key joins the graph key and version; for example, key "Leave" with version 2
		// gives "Leave_V2". That profile supplies the project whose strings are used.
		String defineKey = bpmGraph.getKey() + "_V" + bpmGraph.getVersion();
		String projectKey = factory.getMetaBPM().getProfileMap().get(defineKey).getProject().getKey();
		// The graph, each node and each swimlane are all looked up in the "BPM_Node" group under
		// their own key, with their current caption passed along.
		String localeCaption = MetaUtil.getProcessString(factory, projectKey, defineKey, ve.getEnv().getLocale(), "BPM_Node", bpmGraph.getKey(), bpmGraph.getCaption());
		bpmGraph.setCaption(localeCaption);

		Iterator<TransBPMNode> nodeIter = bpmGraph.iteratorNode();
		// Null iterators are tolerated, which leaves those captions unchanged.
		while (nodeIter != null && nodeIter.hasNext()) {
			TransBPMNode node = nodeIter.next();
			localeCaption = MetaUtil.getProcessString(factory, projectKey, defineKey, ve.getEnv().getLocale(), "BPM_Node", node.getKey(), node.getCaption());
			node.setCaption(localeCaption);
		}

		Iterator<TransBPMSwimline> swimIter = bpmGraph.iteratorSwim();
		while (swimIter != null && swimIter.hasNext()) {
			TransBPMSwimline line = swimIter.next();
			localeCaption = MetaUtil.getProcessString(factory, projectKey, defineKey, ve.getEnv().getLocale(), "BPM_Node", line.getKey(), line.getCaption());
			line.setCaption(localeCaption);
		}
	}
}
