/*
 * Service command "LoadProcessGraph" that returns a process definition as a JSON string. When
 * given an instance, it adds the instance's transition path and a predicted path. dealArguments
 * fills the fields before doCmd runs, and absent arguments keep their defaults. doCmd picks the
 * deployed or a specific version and loads the instance path when OID is positive. It switches to
 * the inline sub-process if the path command reports an inline node, then runs the prediction and
 * swaps predicted participator IDs for operator names.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMPath;
import com.vellelia.yes.bpm.model.BPMModelUtils;
import com.vellelia.yes.bpm.model.BPMProcessModel;
import com.vellelia.yes.bpm.model.BPMProcessModelJsonConvertor;
import com.vellelia.yes.bpm.predict.BPMPredictResult;
import com.vellelia.yes.bpm.predict.BPMPredictUtils;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaInline;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadProcessGraphCmd extends DefaultServiceCmd {
	
	private String processKey = "";
	/**
	 * -1 selects the deployed version instead of a numbered one.
	 */
	private int verID = -1;
	/**
	 * Values of 0 or below skip loading an instance path, so only the definition and prediction
	 * are returned.
	 */
	private long OID = -1;
	private boolean withFacts = false;

	public LoadProcessGraphCmd() {

	}

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public int getVerID() {
		return verID;
	}

	public void setVerID(int verID) {
		this.verID = verID;
	}
	
	public long getOID() {
		return OID;
	}

	public void setOID(long oID) {
		OID = oID;
	}
	
	public boolean isWithFacts() {
		return withFacts;
	}

	public void setWithFacts(boolean withFacts) {
		this.withFacts = withFacts;
	}

	@Override
	public void dealArguments(DefaultContext ctx, StringHashMap<Object> args) throws Throwable  {
		// Cast directly, so an absent key leaves processKey null.
		processKey = (String) args.get("processKey");

		Object object = args.get("processVer");
		if (object != null) {
			verID = TypeConvertor.toInteger(object);
		}
		
		object = args.get("OID");
		if (object != null) {
			OID = TypeConvertor.toLong(object);
		}
		
		object = args.get("withFacts");
		if (object != null) {
			withFacts = TypeConvertor.toBoolean(object);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaProcess meta = null;
		if (verID == -1) {
			meta = context.getVE().getMetaFactory().getProcessDefinationByDeployKey(processKey);
		} else {
			meta = context.getVE().getMetaFactory().getProcessDefinationBy(processKey, verID);
		}
		// An unknown key or version gives a null result instead of an error.
		if (meta == null) {
			return null;
		}
		
		TransBPMPath path = null;
		int inlineNodeID = -1;
		Long inlineID = -1L;
		Long instanceID = null;
		if (OID > 0) {
			try {
				path = new TransBPMPath();
	
				// The path command runs on a BPMContext wrapping this context. Its work is
				// committed on success, or rolled back and rethrown on any failure.
				LoadProcessPathCmd cmd = new LoadProcessPathCmd();
				cmd.setOID(OID);
				path.fromJSON((JSONObject) cmd.doCmd(new BPMContext(context)));
				inlineNodeID = cmd.getInlineNodeID();
				instanceID = cmd.getInstanceID();
				context.commit();
			} catch (Throwable e) {
				if (context != null) {
					context.rollback();
				}
				throw e;
			}
		}
		
		// The inline node ID comes from the path just loaded, so this only applies when OID was
		// positive.
		if (inlineNodeID > 0) {
			MetaNode curNode = meta.getNodeByID(inlineNodeID);
			if (curNode == null) {
				return null;
			}
			
			// The node is cast to MetaInline without a check. Its sub-process, resolved for the
			// loaded instance, replaces the outer definition for the rest of the command.
			meta = BPMUtil.getInlineProcess((MetaInline) curNode, context, instanceID);
			if (meta == null){
				return null;
			}
		}
		
		BPMProcessModel pModel = BPMModelUtils.newBPMProcessModel(meta);
		// Prediction starts from the last path entry, or from null when no instance path was
		// loaded.
		BPMPredictResult ppResult = BPMPredictUtils.predict(context, pModel, path != null ? path.getLast() : null, withFacts, path);
		JSONObject json = new BPMProcessModelJsonConvertor(context.getVE(), pModel).convert(meta);

		if (path != null) {
			json.put("transpath", path.toJSON());
		}

		JSONObject ppObject = ppResult.toJson();
		if (ppObject != null) {
			JSONArray particatorsArray = ppObject.optJSONArray("particators");
			if (particatorsArray != null) {
				int arrayLen = particatorsArray.length();
				// Each participator entry's ID array is rewritten in place. For example,
				// {"particatorIDs":[7,9]} becomes
				// {"particatorInfos":[{"ID":7,"Name":…},{"ID":9,"Name":…}]}, with the names taken
				// from the Operator dictionary cache.
				for (int i = 0; i < arrayLen; i++) {
					JSONObject particatorObject = particatorsArray.optJSONObject(i);
					if (particatorObject != null) {
						JSONArray particatorIDs = particatorObject.optJSONArray("particatorIDs");
						if (particatorIDs != null) {
							JSONArray particatorInfos = new JSONArray();
							int len1 = particatorIDs.length();
							String dictCacheName = "Operator";
							for (int j = 0; j < len1; j++) {
								// optLong yields 0 for an entry that cannot be read as a number,
								// and that 0 is still looked up.
								long operatorID = particatorIDs.optLong(j);
								Object obOperator = DictCacheUtil.getDictValue(context.getVE(), dictCacheName, operatorID, "Name");
								String operatorName = TypeConvertor.toString(obOperator);
								
								JSONObject infoObject = new JSONObject();
								infoObject.put("ID", operatorID);
								infoObject.put("Name", operatorName);
								particatorInfos.put(infoObject);
							}
							
							particatorObject.put("particatorInfos", particatorInfos);
							particatorObject.remove("particatorIDs");
						}
					}
				}
			}
			// The prediction is attached only when it serializes to a non-null object.
			json.put("predictPath", ppObject);
		}
		return json.toString();
	}

	@Override
	public String getCmd() {
		return "LoadProcessGraph";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// Each request gets a fresh instance, so argument fields set by dealArguments are not
		// shared between calls.
		return new LoadProcessGraphCmd();
	}
}
