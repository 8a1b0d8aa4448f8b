/*
 * Represents one row of a saved document that mapped values are written back into, and finds the
 * row it was mapped from, so feedback can climb a chain of source documents. getParentNode follows
 * the row's MapKey, SrcSOID and SrcOID columns to a row of the source document loaded through
 * FeedbackProxy. It also links the two nodes by the same map parameters, which initFeedBackData
 * reads and which only getParentNode sets. initFeedBackData builds, once, the table-key-to-row map
 * that the writes, reSetPos, checkDataModify and getIndexByTableKey use. Each write marks its
 * column changed in the SavePack.
 */
package com.vellelia.yes.mid.datamap.calculate;

import com.vellelia.yes.common.util.CompareUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.datamap.calculate.RefFieldMap;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
import com.vellelia.yigo.meta.datamap.target.MetaFeedback;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class FeedbackNode{
	private MetaDataObject dataObject;
	private SavePack savePack;
	private String tableKey;
	private int rowIndex;
	/**
	 * Table key to row index for each table feedback may write to; null until initFeedBackData
	 * runs.
	 */
	private HashMap<String, Integer> map;
	/**
	 * srcMapParas is set on a child when its parent is found; the parent receives the same
	 * parameters as tgtMapParas.
	 */
	private MetaMapParas srcMapParas;
	private MetaMapParas tgtMapParas;
	/**
	 * Makes the parent lookup run at most once; later calls return the cached result, null
	 * included.
	 */
	private boolean hasSearchParentNode=false;
	private FeedbackNode parentNode=null;
	
	/**
	 * 获取父节点 
	 */
	public FeedbackNode getParentNode(DefaultContext _defaultContext, IMetaFactory _metaFactory, FeedbackProxy feedbackProxy) throws Throwable{
		if(hasSearchParentNode){
			return parentNode;
		}
		hasSearchParentNode=true;
		MetaTable metaTable = this.dataObject.getTableCollection().get(this.tableKey);
		// Without a MapKey column, or with an empty MapKey value, no parent is searched.
		MetaColumn mapkeyColumn = metaTable.getMAPKEYColumn();
		if(mapkeyColumn==null){
			return null;
		}
		DataTable curDataTable = this.savePack.getDocument().get(this.tableKey);
		String curMapkey=curDataTable.getString(rowIndex, mapkeyColumn.getKey());
		if(curMapkey==null || curMapkey.isEmpty()){
			return null; //当前节点没有关联映射的Key
		}
		MetaMap dataMap = _metaFactory.getDataMap(curMapkey);
		MetaMapParas mapParas = dataMap.getDataMapParas(_metaFactory);
		if(!dataMap.getMapRelationValue()){//没有开启关联式传递
			return null;
		}
		MetaSourceTable metaSourceTable=dataMap.getSourceTable(mapParas.getPrimarySourceTableKey());
		MetaDataObject parentDataObject = _metaFactory.getDataObject(dataMap.getSrcDataObjectKey());
		MetaTable parentMetaTable=parentDataObject.getTableCollection().get(metaSourceTable.getKey());
		// SrcSOID picks the parent document to load and SrcOID the row within it. Only SrcSOID is
		// checked for null.
		Long srcOID=(Long)curDataTable.getObject(this.rowIndex, "SrcOID");
		Long srcSOID=(Long)curDataTable.getObject(this.rowIndex, "SrcSOID");
		if(srcSOID!=null){
			SavePack parentSavePack = feedbackProxy.getDocument(_defaultContext, parentDataObject.getKey(), srcSOID);
			DataTable parentTable = parentSavePack.getDocument().get(parentMetaTable.getKey());
			int rowCount = parentTable.size();
			int rowIndex=0;
			// Linear scan for the row whose OID equals SrcOID; if none matches, rowIndex ends at
			// rowCount and no parent is returned.
			for(rowIndex=0;rowIndex<rowCount;rowIndex++){
				Long _oid=(Long)parentTable.getObject(rowIndex, parentMetaTable.getOIDColumn().getKey());
				if(_oid.equals(srcOID))
					break;
			}
			if(rowIndex>=rowCount)
				return null;
			
			else{
				this.parentNode=new FeedbackNode(parentDataObject,parentSavePack,metaSourceTable.getKey(),rowIndex);
				// The child reads target head tables through srcMapParas; the parent reads source
				// head tables and reference groups through tgtMapParas.
				this.srcMapParas=dataMap.getDataMapParas(_metaFactory);
				parentNode.tgtMapParas=this.srcMapParas;
				return parentNode;
			}
		}
		return null;
	}
	
	public FeedbackNode(MetaDataObject dataObject,SavePack savePack,String tableKey,int rowIndex) {
		this.dataObject=dataObject;
		this.savePack=savePack;
		this.tableKey=tableKey;
		this.rowIndex=rowIndex;
	}
	
	/**
	 * Tables absent from the row map are ignored without error.
	 */
	public void feedback(String tableKey,String key,Object value) throws Throwable{
		initFeedBackData();
		Integer feedbackTableIndex = this.map.get(tableKey);
		if(feedbackTableIndex==null)
			return;
		DataTable dataTable = this.savePack.getDocument().get(tableKey);
		dataTable.setObject(feedbackTableIndex, key, value);
		this.savePack.setColumnChanged(tableKey, key);
	}
	
	public void feedbackDelta(int mapType, MetaFeedback metaFeedback, Object oldObject, Object newObject, boolean haveSourceData,boolean haveFeedbackData) throws Throwable{
		initFeedBackData();
		Integer feedbackTableIndex =this.map.get(metaFeedback.getTableKey());
		if(feedbackTableIndex==null)
			return;
		// Mode 1 drops the old value and mode 3 drops the new one, each only when the needed side
		// exists. After that, whichever side lacks source or feedback data is dropped too.
		if(mapType==1){
			if(!haveFeedbackData)
				return;
			oldObject=null;
		}else if(mapType==3){
			if(!haveSourceData)
				return;
			newObject=null; 
		}
		
		if(!haveSourceData && !haveFeedbackData)
			return; 
		if(haveSourceData && !haveFeedbackData)
			newObject=null;
		else if(!haveSourceData && haveFeedbackData)
			oldObject=null;
		
		
		// The stored value moves by new minus old: with 100 stored, old 30 and new 50, it becomes
		// 100 - 30 + 50 = 120, then is converted back to the field's data type.
		BigDecimal targetValue = TypeConvertor.toBigDecimal(this.savePack.getDocument().get(metaFeedback.getTableKey()).getObject(feedbackTableIndex, metaFeedback.getFieldKey()));
		BigDecimal delta = TypeConvertor.toBigDecimal(oldObject);
		BigDecimal delta2 = TypeConvertor.toBigDecimal(newObject);
		targetValue = targetValue.subtract(delta).add(delta2);
		Object targetObject = TypeConvertor.toDataType(metaFeedback.getTargetFieldDataType(), targetValue);
		this.savePack.getDocument().get(metaFeedback.getTableKey()).setObject(feedbackTableIndex, metaFeedback.getFieldKey(), targetObject);
		this.savePack.setColumnChanged(metaFeedback.getTableKey(), metaFeedback.getFieldKey());
	}
	
	public void initFeedBackData(){
		if(this.map!=null)
			return; 
		
		this.map=new HashMap<String, Integer>();
		this.map.put(this.tableKey, this.rowIndex);
		MetaTable curTable = this.dataObject.getMetaTable(this.tableKey);
		int curRow=this.rowIndex;
		// Climbs through parent tables, picking in each the row whose OID equals the child row's
		// POID; a grandchild row thus leads to its detail row and then its head row.
		while(curTable.getParentKey()!=null && curTable.getParentKey().length()>0){
			Long poid = (Long)this.savePack.getDocument().get(curTable.getKey()).getObject(curRow, "POID");
			curTable=this.dataObject.getMetaTable(curTable.getParentKey());
			DataTable dataTable = this.savePack.getDocument().get(curTable.getKey());
			dataTable.beforeFirst();
			
			while(dataTable.next()){
				if(((Long)dataTable.getObject("OID")).equals(poid)){
					this.map.put(curTable.getKey(),dataTable.getPos());
					curRow=dataTable.getPos();
					break;
				}
			}
		}
		
		ArrayList<String> srcHeadTableList = null;
		if(this.srcMapParas!=null){
			srcHeadTableList = this.srcMapParas.getTargetHeadTableList();
		}else{
			srcHeadTableList = this.tgtMapParas.getSourceHeadTableList();
		}
		
		// Head tables are always mapped to row 0.
		for(String keyTableKey:srcHeadTableList){
			this.map.put(keyTableKey,0);
		}
		
		//根据映射分组求得引用的表的行号
		DataTable dataTable = this.savePack.getDocument().get(this.tableKey);
		// For each reference group, collects the current row's group field values. It then picks
		// the first row of the referenced table whose columns, named by the group keys, all
		// compare equal. With no match, that table stays unmapped.
		if(this.tgtMapParas!=null){
			Collection<RefFieldMap> refFieldMaps = tgtMapParas.getRefFieldMap().values(); 
			for(RefFieldMap field:refFieldMaps){
				ArrayList<Object> groupValue=new ArrayList<Object>();
				ArrayList<String> groupKey=new ArrayList<String>();
				
				for(String key:field.getKeySet().keySet()){
					String fieldKey=field.getKeySet().get(key);
					groupValue.add(dataTable.getObject(this.rowIndex, fieldKey));
					groupKey.add(key);
				}
				
				//获取反馈表,遍历每行,比较是否满足,然后设置位置
				DataTable feebackTable = this.savePack.getDocument().get(field.getTableKey());
				feebackTable.beforeFirst();
				while(feebackTable.next()){
					int i=0;
					for(i=0;i<groupKey.size();i++){
						String key=groupKey.get(i);
						Object value=feebackTable.getObject(key);
						if(CompareUtil.compare(value,groupValue.get(i))!=0){
							break;
						}
					}
					// i reaches the key count only when no column differed.
					if(i>=groupKey.size()){
						this.map.put(field.getTableKey(),feebackTable.getPos());
						break;
					}
				}
			}
		}
	}
	
	public Integer getIndexByTableKey(String key){
		return this.map.get(key);
	}
	
	public String getKey(){
		return this.dataObject.getKey();
	}
	
	public Document getDocument(){
		return this.savePack.getDocument();
	}
	
	/**
	 * Moves each mapped table's cursor to its recorded row and puts other mode-0 tables on their
	 * first row. This relies on the row map already being built.
	 */
	public void reSetPos(){
		for(MetaTable _metaTable:this.dataObject.getTableCollection()){
			MetaTable metaTable = _metaTable;
			String key = metaTable.getKey();
			if(this.map.containsKey(key)){
				Document doc=this.savePack.getDocument();
				doc.get(key).setPos(this.map.get(key));
				continue;
			}
			if(metaTable.getTableMode()!=0)
				continue;
			DataTable _dataTable = this.savePack.getDocument().get(key);
			_dataTable.first();
		}
	}
	
	/**
	 * True if any non-empty mode-0 table, or any mapped table, has state 2. This relies on the row
	 * map already being built.
	 */
	public boolean checkDataModify(){
		for(MetaTable mt:this.dataObject.getTableCollection()){
			MetaTable metaTable = mt;
			if(metaTable.getTableMode()!=0){
				continue;
			}
			DataTable dataTable = this.savePack.getDocument().get(metaTable.getKey());
			if(dataTable.size()>0){
				if(dataTable.getState()==2){ 
					return true;
				}
			}
		}
		for(String tableKey:map.keySet()){
			DataTable dataTable = savePack.getDocument().get(tableKey);
			if(dataTable.getState()==2){ 
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 将当前行的MapCount字段加1或减1
	 * @param isPush 为true时加1,否则减1
	 */
	public void setMapCountField(boolean isPush){
		initFeedBackData();
		
		DataTable curDataTable = this.savePack.getDocument().get(tableKey);
		// A null MapCount counts as 0, so a first push stores 1 and a first unpush stores -1.
		Integer oldValue = (Integer)curDataTable.getObject(this.rowIndex, "MapCount");
		if(oldValue==null)
			oldValue=0;
		Integer newValue = 0;
		if (isPush) {
			newValue = oldValue + 1;
		}else {
			newValue = oldValue - 1;
		}
		curDataTable.setInt(this.rowIndex, "MapCount", newValue);
		this.savePack.setColumnChanged(tableKey, "MapCount");
	}
}
