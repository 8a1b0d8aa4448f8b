/*
 * Runs a data mapping from a source document to a target document as the "MidMap" service command.
 * dealArguments or the setters fill the per-call fields. doCmd then resolves the map's metadata,
 * loads or binds the source document, creates or binds the target document, and hands them to
 * MapMidUtil. When saveTarget is set, it returns only Boolean.TRUE after midMapData. Otherwise it
 * returns the mapped target document in a MapResult, together with the target form's mapped
 * components and grids. Each instance holds state for one call, so newInstance supplies a fresh
 * one.
 */
package com.vellelia.yes.mid.cmd.datamap;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yes.datamap.struct.MapResult;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.datamap.calculate.MapMidUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.util.List;

import org.json.JSONObject;

public class MidMapCmd extends DefaultServiceCmd {

	public static final String TAG = "MidMap";

	private String mapKey = null;
	private Document srcDoc = null;
	private Long srcOID = null;
	private Document tgtDoc = null;
	/**
	 * Stays true unless a source document arrives as JSON, and is passed to mapByDocument as its
	 * map-all flag.
	 */
	private boolean mapAll = true;
	private boolean saveTarget = false;
	private String tgtFormKey = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		mapKey = TypeConvertor.toString(arguments.get("mapKey"));
		// srcOID matters only when no srcDoc is supplied, because doCmd loads by OID only while
		// srcDoc is still null.
		if (arguments.containsKey("srcOID"))
			srcOID = TypeConvertor.toLong(arguments.get("srcOID"));
		if (arguments.containsKey("srcDoc")) {
			JSONObject json = new JSONObject(TypeConvertor.toString(arguments.get("srcDoc")));
			srcDoc = new Document(null, -1);
			srcDoc.fromJSON(json);
			// A caller-supplied source document switches mapAll off.
			mapAll = false;
		}
		if (arguments.containsKey("tgtFormKey"))
			tgtFormKey = TypeConvertor.toString(arguments.get("tgtFormKey"));
		if (arguments.containsKey("tgtDoc")) {
			String doc = TypeConvertor.toString(arguments.get("tgtDoc"));
			// A null or empty tgtDoc string leaves tgtDoc null, so doCmd builds a new target
			// document instead.
			if (doc != null && !doc.isEmpty()) {
				JSONObject json = new JSONObject(doc);
				tgtDoc = new Document(null, -1);
				tgtDoc.fromJSON(json);
			}
		}
		if (arguments.containsKey("saveTarget")) {
			saveTarget = TypeConvertor.toBoolean(arguments.get("saveTarget"));
		}
		// Without a target form key the non-saving branch has no form to read components from, so
		// the command falls back to saving. For example, arguments with mapKey and saveTarget
		// false but no tgtFormKey end with saveTarget true.
		if (tgtFormKey == null || tgtFormKey.isEmpty())
			saveTarget = true;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		Long start = System.currentTimeMillis();
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaMap dataMap = factory.getDataMap(mapKey);

		// Documents built from JSON or passed through setters get the map's source data object
		// attached here instead of being reloaded.
		MetaDataObject srcDataObject = factory.getDataObject(dataMap.getSrcDataObjectKey());
		if (srcDoc == null) {
			LoadData loadData = new LoadData(srcDataObject, srcOID);
			srcDoc = loadData.load(context, null);
		} else
			srcDoc.setMetaDataObject(srcDataObject);

		MetaDataObject metaDataObject = factory.getDataObject(dataMap.getTgtDataObjectKey());
		if (tgtDoc == null) {
			this.tgtDoc = DocumentUtil.newDocument(metaDataObject);
			this.tgtDoc.setNew();
			// A new target gets an OID from the context only when the data object's primary type
			// is 0 and it has a main table.
			if (metaDataObject.getPrimaryType() == 0 && metaDataObject.getMainTable() != null) {
				tgtDoc.setOID(context.applyNewOID());
			}
		} else {
			tgtDoc.setMetaDataObject(metaDataObject);
		}

		// midMapData receives only the context and the map key, so the source document reaches it
		// through the context.
		context.setDocument(srcDoc);
		if (saveTarget) {
			MapMidUtil.midMapData(context, mapKey);
			return Boolean.TRUE;
		} else {
			TgtDocument result = MapMidUtil.mapByDocument(context, mapKey, srcDoc, tgtDoc, mapAll);
			Long end = System.currentTimeMillis();
			// Elapsed milliseconds are logged only on the branch that returns the mapped document.
			LogSvr.getInstance().info("MidMapCmd:" + (end - start));
			
			// Reached only with saveTarget false, which dealArguments allows only for a non-empty
			// tgtFormKey; the setters can skip that check.
			MetaForm tgtForm = factory.getMetaForm(tgtFormKey);
			List mapComs = MetaUtil.getMapComs(factory, tgtForm, mapKey);
			List mapGrids = MetaUtil.getMapGrids(factory, tgtForm, mapKey);
			
			return new MapResult(result.getDoc(), mapComs, mapGrids);
		}
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new MidMapCmd();
	}

	@Override
	public String getCmd() {
		return TAG;
	}

	public void setMapKey(String mapKey) {
		this.mapKey = mapKey;
	}
	
	public void setTgtDoc(Document tgtDoc){
		this.tgtDoc = tgtDoc;
	}

	public void setSrcDoc(Document srcDoc) {
		this.srcDoc = srcDoc;
	}

	public void setMapAll(boolean mapAll) {
		this.mapAll = mapAll;
	}

	public void setSaveTarget(boolean saveTarget) {
		this.saveTarget = saveTarget;
	}

	public void setSrcOID(Long srcOID) {
		this.srcOID = srcOID;
	}
	
	public void setTgtFormKey(String tgtFormKey){
		this.tgtFormKey = tgtFormKey;
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
