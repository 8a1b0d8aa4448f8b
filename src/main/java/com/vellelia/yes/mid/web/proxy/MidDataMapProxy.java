/*
 * Runs data-map operations on the middle tier by wrapping each one in a command that executes
 * inside its own DefaultContext, built from a clone of the stored VE. Every public method follows
 * the same pattern. It configures the command, calls doCmd, commits, and on any Throwable rolls
 * back and rethrows, with the context closed in finally. Results come back as the command's own
 * object or as JSON rebuilt into a MapValueResult or Document. Calls share nothing but the VE, so
 * they need no particular order.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yes.datamap.serviceproxy.IDataMapServiceProxy;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.datamap.BatchMidMapCmd;
import com.vellelia.yes.mid.cmd.datamap.MidMapCmd;
import com.vellelia.yes.mid.cmd.datamap.QueryMapValueCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MidDataMapProxy implements IDataMapServiceProxy {

	/**
	 * Never used directly: each call clones it and casts the clone to MidVE, so the clone must be
	 * a MidVE or the cast throws ClassCastException before any context exists.
	 */
	private VE ve = null;

	public MidDataMapProxy(VE ve) {
		super();
		this.ve = ve;
	}

	public MapValueResult queryMapValue(String formKey, Long OID, String mapKey, ArrayList<Long> OIDList, ArrayList<Long> SOIDList, ArrayList<String> mapKeyList) throws Throwable {

		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		MapValueResult ret = new MapValueResult();
		try {
			QueryMapValueCmd cmd = new QueryMapValueCmd();
			cmd.setMapKey(mapKey);
			// OIDList is wrapped in a new ArrayList while SOIDList is passed as given; a null
			// OIDList throws NullPointerException in the ArrayList constructor.
			cmd.setOIDList(new ArrayList<Long>(OIDList));
			cmd.setSOIDList(SOIDList);
			// The key list is set only when it has entries, so an empty list leaves the command's
			// own setting in place.
			if (mapKeyList.size() > 0) {
				cmd.setMapKeyList(mapKeyList);
			}
			Object o = cmd.doCmd(context);
			if (o == null) {
				// A null result returns before commit; the finally block still closes the context.
				return null;
			}

			// Any non-null result must be a JSONObject, otherwise the ClassCastException is
			// caught, the context rolled back and the error rethrown.
			JSONObject json = (JSONObject) o;
			ret.fromJSON(json);

			context.commit();

		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}

		return ret;
	}

	/**
	 * Maps every OID in the list under one key with a single commit, so a failure anywhere rolls
	 * back the whole batch; the command's return value is ignored.
	 */
	public void batchMidMap(String mapKey, List<Long> OIDList) throws Throwable {

		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {

			BatchMidMapCmd cmd = new BatchMidMapCmd();
			cmd.setMapKey(mapKey);
			cmd.setOIDList(new ArrayList<Long>(OIDList));
			cmd.doCmd(context);

			context.commit();

		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}

			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public TgtDocument mapInMid(String mapKey, SrcDocument srcDocument, Document tgtDoc, String tgtFormKey)
			throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		TgtDocument result = null;
		try {
			MidMapCmd cmd = new MidMapCmd();
			// The target is optional here; reassigning the local variable to a rebuilt Document
			// leaves the caller's document unchanged.
			if (tgtDoc != null) {
				// 只保留表头数据作为目标单据
				JSONObject targetDocumentObj = tgtDoc.headTableToJSON();
				tgtDoc = new Document(tgtDoc.getMetaDataObject(), -1);
				tgtDoc.fromJSON(targetDocumentObj);
				cmd.setTargetDocument(tgtDoc);
			}
			cmd.setMapKey(mapKey);
			cmd.setSourceDocument(srcDocument);
			cmd.setTgtFormKey(tgtFormKey);
			// A null result leaves null as the return value; anything else must be a TgtDocument.
			Object o = cmd.doCmd(context);
			if (o != null) {
				result = (TgtDocument) o;
			}
			context.commit();
		} catch (Throwable e) {
			e.printStackTrace();
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}

		return result;

	}

	/**
	 * Only the source OID identifies the source; the command's result is cast straight to
	 * Document, so a null result passes through.
	 */
	public Document mapInMid(String mapKey, long srcOID) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		Document result = null;
		try {
			MidMapCmd cmd = new MidMapCmd();
			cmd.setMapKey(mapKey);
			cmd.setSrcOID(srcOID);
			result = (Document) cmd.doCmd(context);

			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
		return result;
	}

	/**
	 * Unlike the TgtDocument overload, tgtDoc is required: calling headTableToJSON on null throws
	 * NullPointerException, which is rolled back and rethrown.
	 */
	public Document mapInMid(String mapKey, Document srcDocument, Document tgtDoc) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		Document result = null;
		try {
			MidMapCmd cmd = new MidMapCmd();
			// 只保留表头数据作为目标单据
			JSONObject targetDocumentObj = tgtDoc.headTableToJSON();
			tgtDoc = new Document(tgtDoc.getMetaDataObject(), -1);
			tgtDoc.fromJSON(targetDocumentObj);
			cmd.setMapKey(mapKey);
			cmd.setTargetDocument(tgtDoc);
			Object o = cmd.doCmd(context);
			if (o != null) {
				// The returned JSON is loaded into a fresh Document created with null metadata.
				result = new Document(null, -1);
				JSONObject json = (JSONObject) o;
				result.fromJSON(json);
			}
			context.commit();
		} catch (Throwable e) {
			e.printStackTrace();
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}

		return result;
	}

	/**
	 * setSaveTarget(true) makes the command persist its target itself, so nothing is returned and
	 * the save is committed with the mapping.
	 */
	@Override
	public void autoMap(String mapKey, SrcDocument srcDocument) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			MidMapCmd cmd = new MidMapCmd();
			cmd.setMapKey(mapKey);
			cmd.setSourceDocument(srcDocument);
			cmd.setSaveTarget(true);
			cmd.doCmd(context);
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}
}
