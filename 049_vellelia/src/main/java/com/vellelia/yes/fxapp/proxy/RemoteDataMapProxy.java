/*
 * Forwards data-mapping calls to the remote servlet under the MapData service, using the MidMap,
 * QueryMapValue and BatchMidMap commands. Lists of object IDs and map keys are sent as JSON array
 * text. Replies are turned into a MapValueResult or used as a Document.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.serviceproxy.IDataMapServiceProxy;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteDataMapProxy implements IDataMapServiceProxy {

	private String urlString = ProxySetting.getURL()+"/servlet";
	private VE ve = null;
	
	public RemoteDataMapProxy(VE ve){
		this.ve = ve;
	}
	
	@Override
	public MapValueResult queryMapValue(String dataSourceKey, Long pk, String columnKey, ArrayList<Long> oidList,
			ArrayList<Long> soidList,ArrayList<String> interMapKeyList) throws Throwable {
		JSONArray jsonOIDList = new JSONArray();
		// Each OID is unboxed, so a null element throws NullPointerException.
		for(Long oid:oidList){
			jsonOIDList.put(oid.longValue());
		}
		String oidListStr = jsonOIDList.toString();
		JSONArray jsonSOIDList = new JSONArray();
		for(Long soid:soidList){
			jsonSOIDList.put(soid.longValue());
		}
		String soidListStr = jsonSOIDList.toString();
		JSONArray jsonMapKeyListStr = new JSONArray();
		String MapKeyListStr = "";
		// An empty key list is sent as an empty string rather than "[]"; a list with A and B
		// becomes the text ["A","B"].
		if(interMapKeyList.size()>0){
			for(String interMap:interMapKeyList){
				jsonMapKeyListStr.put(interMap);
			}
			MapKeyListStr = jsonMapKeyListStr.toString();
		}
		Object result = doRequest(new Object[][]{ 
			{"service","MapData"},{"cmd","QueryMapValue"},
			{"MapKey",columnKey},
			{"OIDListStr",oidListStr},
			{"SOIDListStr",soidListStr},
			{"MapKeyListStr",MapKeyListStr}
		});
		// A null reply gives null; any other reply must be a JSONObject that MapValueResult reads.
		if(result == null){
			return null;
		}else{
			JSONObject jsonObj = (JSONObject)result;
			MapValueResult mapValueResult = new MapValueResult();
			mapValueResult.fromJSON(jsonObj);
			return mapValueResult;
		}
	}
	
	@Override
	public void batchMidMap(String columnKey, List<Long> docOIDList) throws Throwable{
		JSONArray jsonOIDList = new JSONArray();
		for(Long oid:docOIDList){
			jsonOIDList.put(oid.longValue());
		}
		String oidListStr = jsonOIDList.toString();
		doRequest(new Object[][]{ 
			{"service","MapData"},
			{"cmd","BatchMidMap"},
			{"MapKey",columnKey},
			{"OIDListStr",oidListStr}
		});
	}
	
	@Override
	public Document mapInMid(String dataSourceKey,SrcDocument srcDocument, Document mainDocument, String formKey) throws Throwable{
		JSONObject srcDocumentJson = srcDocument.toJSON();
		String mainDocumentJSONStr = "";
		if(mainDocument != null){
			mainDocumentJSONStr = mainDocument.toJSON().toString();
		}
		// The metadata is looked up locally from the map's target data object and attached to the
		// returned Document.
		IMetaFactory metaFactory = ve.getMetaFactory();
		String tgtDataObjectKey = metaFactory.getDataMap(dataSourceKey).getTgtDataObjectKey();
		MetaDataObject metaDataObject = metaFactory.getDataObject(tgtDataObjectKey);
		Document document = (Document)doRequest(new Object[][]{ 
			{"service","MapData"},
			{"cmd","MidMap"},
			{"mapKey",dataSourceKey},
			{"sourceDocument",srcDocumentJson.toString()},
			{"targetDocument",mainDocumentJSONStr},
			{"tgtFormKey",formKey}
		});
		// The Document in the reply gets the MetaDataObject before it is returned.
		document.setMetaDataObject(metaDataObject);
		return document;
	}

	@Override
	public Document mapInMid(String mapKey, long srcOID) throws Throwable {
		// Only the map key and source OID are sent, and no metadata is attached to the reply.
		Document document = (Document)doRequest(new Object[][]{ 
			{"service","MapData"},
			{"cmd","MidMap"},
			{"mapKey",mapKey},
			{"srcOID",srcOID}
		});
		return document;
	}
	
	@Override
	public void autoMap(String dataSourceKey, SrcDocument srcDocument) throws Throwable{
		JSONObject srcDocumentJson = srcDocument.toJSON();
		// This is the same MidMap command with saveTarget set and no target document; the reply is
		// discarded.
		doRequest(new Object[][]{ 
			{"service","MapData"},
			{"cmd","MidMap"},
			{"mapKey",dataSourceKey},
			{"sourceDocument",srcDocumentJson.toString()},
			{"saveTarget",true}
		});
	}
	
	/**
	 * 执行请求
	 */
	private Object doRequest(Object[][] params)throws Throwable{
		Request request = new Request(urlString,ve.getEnv());
		Object jsonObj = request.doRequest(params);
		return jsonObj;
	}
}
