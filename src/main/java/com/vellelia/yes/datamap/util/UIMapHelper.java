/*
 * Base for building the source side of a data map from a UI document. The constructor resolves the
 * map's parameters through the VE's meta factory and creates a MapRowSelector over the document.
 * Subclasses implement createSrcDocument, and getMapValueResult sends the selector's OID, SOID and
 * map-key lists to the data-map service when the map needs map values. The static getIgnoreKeys
 * lists the target form's component and grid-cell keys bound to fields the map writes.
 */
package com.vellelia.yes.datamap.util;

import com.vellelia.yes.datamap.calculate.MapRowSelector;
import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.serviceproxy.DataMapServiceProxyFactory;
import com.vellelia.yes.datamap.serviceproxy.IDataMapServiceProxy;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class UIMapHelper{
	protected Document doc = null;
	protected MetaMapParas metaMapParas = null;
	
	/**
	 * Shared with subclasses, which pass chosen rows to it; its OID, SOID and map-key lists feed
	 * the map-value query.
	 */
	protected MapRowSelector selector = null;
	private VE ve = null;
	
	public UIMapHelper(Document doc, String mapkey, VE ve) throws Throwable{
		this.doc = doc;
		this.ve = ve;
		
		IMetaFactory metaFactory = ve.getMetaFactory();
		// The map's parameters are resolved once here through the VE's meta factory.
		this.metaMapParas = metaFactory.getDataMap(mapkey).getDataMapParas(metaFactory);
		this.selector = new MapRowSelector(doc);
	}
	
	/**
	 * Implementations build the source rows and, when map values are needed, hand each chosen row
	 * to selector.
	 */
	public abstract SrcDocument createSrcDocument() throws Throwable;
	
	/**
	 * Returns null when the map needs no map values. Otherwise it sends the document's data object
	 * key and OID, the parameters' key and the selector's three lists to the data-map service, so
	 * it must run after createSrcDocument.
	 */
	public MapValueResult getMapValueResult() throws Throwable{
		if(this.metaMapParas.isNeedMapValue()){
			IDataMapServiceProxy servicePproxy = DataMapServiceProxyFactory.getInstance().newServiceProxy(this.ve);
			Long now = System.currentTimeMillis();
			MapValueResult mapValue = servicePproxy.queryMapValue(this.doc.getMetaDataObject().getKey(), this.doc.getOID(), this.metaMapParas.getKey(), this.selector.getOIDList(), this.selector.getSOIDList(), this.selector.getMapKeyList());
			System.out.println("QueryMapValue:"+(System.currentTimeMillis()-now));
			return mapValue;
		}
		
		return null;
	}
	
	/**
	 * Walks every target table and field of the map, finds in the given form the head component or
	 * grid cell bound to that table and field definition, and returns their keys in walk order
	 * without removing duplicates.
	 */
	public static ArrayList<String> getIgnoreKeys(IForm form, String mapKey) throws Throwable{
		MetaForm metaForm = form.getMetaForm();
		
		IMetaFactory metaFactory = form.getVE().getMetaFactory(); 
		MetaMap metaMap = metaFactory.getDataMap(mapKey).getDataMapParas(metaFactory).getMeta();
		String dataObjectKey = metaMap.getTgtDataObjectKey();		
		MetaDataObject metaObject = metaFactory.getDataObject(dataObjectKey);
		
		ArrayList<String> list = new ArrayList<String>();
		Iterator<MetaTargetTable> itTables = metaMap.getTargetTableCollection().iterator(); 
		while(itTables.hasNext()){
			MetaTargetTable table = itTables.next();
			String tableKey = table.getKey();
			MetaTable metaTable = metaObject.getMetaTable(tableKey);
			
			Iterator<MetaTargetField> itFields = table.iterator();
			while(itFields.hasNext()){
				MetaTargetField field = itFields.next();
				
				// table mode 0: head fields bound to components, 1: grid cells
				switch(metaTable.getTableMode()){
					// Fields with no bound component or cell add nothing, and tables of any other
					// mode are passed over.
					case 0:
						MetaComponent component = metaForm.getComponentByDataBinding(tableKey, field.getDefinition());
						if(component!=null){
							list.add(component.getKey());
						}
						break;
					case 1:
						MetaGridCell metaGridCell = metaForm.getCellByDataBinding(tableKey, field.getDefinition());
						if(metaGridCell != null){
							list.add(metaGridCell.getKey());
						}
						break;	
				}
			}
		}

		return list;
	}
}
