/*
 * Forwards data-mapping calls to the MapData service on the servlet endpoint. OID lists and
 * documents are serialized to JSON strings, and replies are turned back into client objects. Every
 * call goes through the private doRequest, which makes a fresh Request with the environment of the
 * VE given at construction. The document-taking mapInMid overloads look up the target data object
 * from the map's metadata and attach it to the result. autoMap and batchMidMap ignore the reply.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yes.datamap.serviceproxy.IDataMapServiceProxy;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteDataMapProxy implements IDataMapServiceProxy {

	private String urlString = ProxySetting.getURL() + "/servlet";
	
	private VE ve = null;
	public RemoteDataMapProxy(VE Ve) {
		this.ve = Ve;
	}
	
	@Override
	public MapValueResult queryMapValue(String formKey,Long formOID,String mapKey,ArrayList<Long> OIDList,ArrayList<Long> SOIDList,ArrayList<String> mapKeyList) throws Throwable {
		
		JSONArray ja = new JSONArray();
		for(long OID : OIDList){
			ja.put(OID);
		}
		String OIDListStr = ja.toString();
		
		ja = new JSONArray();
		for(long SOID : SOIDList){
			ja.put(SOID);
		}
		String SOIDListStr = ja.toString();

		ja = new JSONArray();
		String MapKeyListStr = "";
		if(mapKeyList.size()>0){
			for(String MapKey : mapKeyList){
				ja.put(MapKey);
			}
			MapKeyListStr = ja.toString();
		}
		
		
		Object retObj = doRequest(new Object[][]{
				{"service", "MapData"},
				{"cmd" , "QueryMapValue"},
				{"MapKey" , mapKey},
				{"OIDListStr" , OIDListStr},
				{"SOIDListStr" , SOIDListStr},
				{"MapKeyListStr" , MapKeyListStr},
		});
		
		if(retObj == null){
			return null;
		}
		
		JSONObject json = (JSONObject)retObj;
		
		MapValueResult ret = new MapValueResult();
		ret.fromJSON(json);
		return ret;
	}
	
	@Override
	public void batchMidMap(String mapKey, List<Long> OIDList) throws Throwable {
		
		JSONArray ja = new JSONArray();
		for(long OID : OIDList){
			ja.put(OID);
		}
		
		doRequest(new Object[][]{
			{"service", "MapData"},
			{"cmd" , "BatchMidMap"},
			{"MapKey" , mapKey},
			{"OIDListStr" , ja.toString()},
		});
	}
	

	/**
	 * An absent target document is sent as an empty string. The target data object is resolved
	 * from the map's metadata before the request and then set on the parsed result's document. A
	 * null reply gives null.
	 */
	public TgtDocument mapInMid(String mapKey,SrcDocument srcDocument,Document tgtDoc,String tgtFormKey) throws Throwable{
		JSONObject srcJson = srcDocument.toJSON();
		String tarJsonStr = tgtDoc==null?"":tgtDoc.toJSON().toString();
		
		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaMap metaMap = metaFactory.getDataMap(mapKey);
		String targetDataObjectKey = metaMap.getTgtDataObjectKey();
		MetaDataObject targetDataObject = metaFactory.getDataObject(targetDataObjectKey);
		TgtDocument tgtDocument = null;
		Object o = doRequest(new Object[][]{
			{"service", "MapData"},
			{"cmd" , "MidMap"}, 
			{"mapKey" , mapKey}, 
			{"sourceDocument" , srcJson.toString()},
			{"targetDocument" , tarJsonStr},
			{"tgtFormKey" , tgtFormKey},
		});
		
		if(o != null){
			tgtDocument = new TgtDocument(null);
			tgtDocument.fromJSON((JSONObject)o);
			tgtDocument.getDoc().setMetaDataObject(targetDataObject);
		}
		
	
		return tgtDocument;
	}

	/**
	 * Unlike the SrcDocument overload, only the target's head table is sent, and the source goes
	 * under srcOriginalDocument. The reply fills a new Document created with the target data
	 * object, and a null reply gives null.
	 */
	public Document mapInMid(String mapKey,Document srcDocument,Document tgtDoc) throws Throwable{
		JSONObject srcJson = srcDocument.toJSON();
		String tarJsonStr = tgtDoc==null?"":tgtDoc.headTableToJSON().toString();
		
		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaMap metaMap = metaFactory.getDataMap(mapKey);
		String targetDataObjectKey = metaMap.getTgtDataObjectKey();
		MetaDataObject targetDataObject = metaFactory.getDataObject(targetDataObjectKey);
		
		Document tgtDocument = null;
		Object o = doRequest(new Object[][]{
			{"service", "MapData"},
			{"cmd" , "MidMap"},
			{"mapKey" , mapKey},
			{"srcOriginalDocument" , srcJson.toString()},
			{"targetDocument" , tarJsonStr},
		});
		
		if(o != null){
			tgtDocument = new Document(targetDataObject,-1L);
			tgtDocument.fromJSON((JSONObject)o);
		}
		
		return tgtDocument;
	}

	private Object doRequest(Object[][] paras) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		return request.doRequest(paras);
	}

	@Override
	public Document mapInMid(String mapKey, long srcOID) throws Throwable {
		Document tgtDocument = (Document)doRequest(new Object[][]{
			{"service", "MapData"},
			{"cmd" , "MidMap"}, 
			{"mapKey" , mapKey},
			{"srcOID" , srcOID},
		});
		return tgtDocument;
	}

	/**
	 * Reuses the MidMap command with saveTarget set to true and no target document, and discards
	 * the reply.
	 */
	public void autoMap(String mapKey, SrcDocument srcDocument) throws Throwable {

		JSONObject srcJson = srcDocument.toJSON();

		doRequest(new Object[][] { { "service", "MapData" }, { "cmd", "MidMap" }, { "mapKey", mapKey },
				{ "sourceDocument", srcJson.toString() }, { "saveTarget", true }, });
	}

}
