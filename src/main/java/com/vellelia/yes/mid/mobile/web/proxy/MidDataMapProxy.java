/*
 * Runs data-map commands for a stored VE. Each method clones the VE into a new DefaultContext,
 * configures one command (QueryMapValueCmd, BatchMidMapCmd or MidMapCmd), runs it against that
 * context and turns its result into the caller's type. Since every call gets its own cloned VE and
 * context, calls share nothing but the stored VE.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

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
	
	private VE ve = null;

	public MidDataMapProxy(VE ve) {
		this.ve = ve;
	}

	public MapValueResult queryMapValue(String formKey, Long OID, String mapKey,
			ArrayList<Long> OIDList, ArrayList<Long> SOIDList,
			ArrayList<String> mapKeyList) throws Throwable {
		
		DefaultContext context = new DefaultContext((MidVE)this.ve.clone());
		MapValueResult ret = new MapValueResult();
		
		try {

			QueryMapValueCmd cmd =new QueryMapValueCmd();
			cmd.setMapKey(mapKey);
			// The OID list is copied into a new ArrayList, so a null list throws here, while the
			// SOID list is passed as is.
			cmd.setOIDList(new ArrayList<Long>(OIDList));
			cmd.setSOIDList(SOIDList);

			// An empty key list is not passed, leaving the command's own setting in place, and a
			// null list throws on the size check.
			if(mapKeyList.size() > 0){
				cmd.setMapKeyList(mapKeyList);
			}

			Object o = cmd.doCmd(context);

			// A null command result returns null before commit, though the finally block still
			// closes the context.
			if (o == null) {
				return null;
			}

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

	public void batchMidMap(String mapKey, List<Long> OIDList) throws Throwable {
		
		DefaultContext context = new DefaultContext((MidVE)this.ve.clone());
		
		try{
			
			BatchMidMapCmd cmd = new BatchMidMapCmd();
			cmd.setMapKey(mapKey);
			// Copying turns any List into a new ArrayList that the command holds apart from the
			// caller's list.
			cmd.setOIDList(new ArrayList<Long>(OIDList));
			cmd.doCmd(context);
			context.commit();
	
		} catch (Throwable e) {
		
			if (context != null){
				context.rollback();
			}
		
			throw e;
		
		} finally {
		
			if (context != null){
				context.close();
			}
		
		}
		
	}

	public TgtDocument mapInMid(String mapKey, SrcDocument srcDocument, Document tgtDoc, String tgtFormKey)
			throws Throwable {

		DefaultContext context = new DefaultContext((MidVE)this.ve.clone());
		TgtDocument result = null;

		try{

			MidMapCmd cmd =new MidMapCmd();

			// The target is rebuilt from its head table's JSON into a new Document of the same
			// metadata, so only head data goes to the command and the caller's tgtDoc object is
			// not handed over.
			JSONObject targetDocumentObj = tgtDoc.headTableToJSON();
			tgtDoc = new Document(tgtDoc.getMetaDataObject(),-1);
			tgtDoc.fromJSON(targetDocumentObj);

			cmd.setMapKey(mapKey);
			cmd.setSourceDocument(srcDocument);
			cmd.setTargetDocument(tgtDoc);
			cmd.setTgtFormKey(tgtFormKey);

			Object o = cmd.doCmd(context);
			if (o == null) {
				//返回null
				return null;
			}

			// The context is committed here, rolled back on failure, and always closed.
			result = new TgtDocument(null);
			JSONObject json = (JSONObject) o;
			result.fromJSON(json);
			context.commit();

		} catch (Throwable e) {

			// Failures are printed, rolled back and rethrown to the caller.
			e.printStackTrace();
			if (context != null){
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null){
				context.close();
			}
		}

		return result;
	}

	public Document mapInMid(String mapKey, long srcOID) throws Throwable {
		
		DefaultContext context = new DefaultContext((MidVE)this.ve.clone());
		
		Document result = null;
		
		try {
			
			MidMapCmd cmd = new MidMapCmd();
			cmd.setMapKey(mapKey);
			cmd.setSrcOID(srcOID);
	        // The command's result is used directly as a Document here, not parsed from JSON as in
	        // the other overloads.
	        result = (Document)cmd.doCmd(context);
	    
	        context.commit();
			
		} catch(Throwable e) {
			
			if (context != null){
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

	public Document mapInMid(String mapKey, Document srcDocument, Document tgtDoc)
			throws Throwable {

		DefaultContext context = new DefaultContext((MidVE)this.ve.clone());
		Document result = null;

		try{

			MidMapCmd cmd =new MidMapCmd();

			// As in the SrcDocument overload, only the target's head table is carried into a fresh
			// Document.
			JSONObject targetDocumentObj = tgtDoc.headTableToJSON();
			tgtDoc = new Document(tgtDoc.getMetaDataObject(),-1);
			tgtDoc.fromJSON(targetDocumentObj);

			cmd.setMapKey(mapKey);
			cmd.setTargetDocument(tgtDoc);

			Object o = cmd.doCmd(context);
			if (o == null) {
				//返回null
				return null;
			}

			// The JSON result fills a new Document built without metadata.
			result = new Document(null,-1);
			JSONObject json = (JSONObject) o;
			result.fromJSON(json);
			context.commit();

		} catch (Throwable e) {

			e.printStackTrace();
			if (context != null){
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null){
				context.close();
			}
		}

		return result;
	}

	public void autoMap(String mapKey, SrcDocument srcDocument)
			throws Throwable {

		DefaultContext context = new DefaultContext((MidVE)this.ve.clone());
		
		try{

			MidMapCmd cmd =new MidMapCmd();
			cmd.setMapKey(mapKey);
			cmd.setSourceDocument(srcDocument);
			// Asking the command to save its target makes its side effects the point of this call,
			// so the command's return value is dropped.
			cmd.setSaveTarget(true);
			cmd.doCmd(context);
			context.commit();

		} catch (Throwable e) {

			if (context != null){
				context.rollback();
			}

			throw e;

		} finally {

			if (context != null){
				context.close();
			}

		}

	}
}
