/*
 * Builds schema tables for the data objects that the new factory's BPM process maps point to. Type
 * 2 maps name a data object directly. Type 1 maps name a form, and the form's data-source object
 * is used. When hasBuild is true, each object is compared with the old factory's object of the
 * same key; otherwise it is compared with null.
 */
package com.vellelia.yes.mid.hotdeploy.schema;

import com.vellelia.yes.mid.schema.ISchemaProvider;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HotDeployBPMSchemaProvider implements ISchemaProvider {
	private IMetaFactory oldMetaFactory = null;
	private IMetaFactory newMetaFactory = null;
	/**
	 * Selects whether tables are diffed against the old factory or built as if new.
	 */
	private boolean hasBuild = false;
	
	public HotDeployBPMSchemaProvider(IMetaFactory oldMetaFactory,IMetaFactory newMetaFactory,boolean hasBuild) {
		this.oldMetaFactory = oldMetaFactory;
		this.newMetaFactory = newMetaFactory;
		this.hasBuild = hasBuild;
	}
	
	@Override
	public List<MetaSchemaTable> getAllTable() throws Throwable {
		List<MetaSchemaTable>  allSchemaTables = new LinkedList<>();
		
		MetaProcessMap map = new MetaProcessMap();
		Iterator<MetaProcessMap> it = newMetaFactory.getMetaBPM().getMetaProcessMapCollection().iterator();
		
		MetaDataObject dataObject = null;
		while(it.hasNext()) {
			map = it.next();
			dataObject = null;

			// Maps of other types leave dataObject null and add nothing, as do keys whose object
			// or form the new factory lacks.
			if (map.getType() == 2) {
				dataObject = newMetaFactory.getDataObject(map.getKey());
				if (dataObject == null)
					continue;
			} else if (map.getType() == 1) {
				MetaForm metaForm = newMetaFactory.getMetaForm(map.getKey());
				if (metaForm == null)
					continue;
				// A form without a data source or data object adds no table.
				if (metaForm != null && metaForm.getDataSource() != null && metaForm.getDataSource().getDataObject() != null) {
					dataObject = metaForm.getDataSource().getDataObject();
				}
			}

			if(dataObject != null) {
				String dataObjectKey = dataObject.getKey();
																				
				// The old object is looked up by the new object's key, not by the process map key.
				MetaDataObject oldDataObject = oldMetaFactory.getDataObject(dataObjectKey);							
				
				MetaSchemaTable metaSchemaTable = null;
				if(this.hasBuild) {
					// 修改的表
					
					metaSchemaTable = dataObject.compareAndGetFormRights(oldDataObject);			
				}else {
					// 新建的表
					metaSchemaTable = dataObject.compareAndGetFormRights(null);
				}
				
				// A null comparison result adds nothing to the list.
				if(metaSchemaTable != null) {
					allSchemaTables.add(metaSchemaTable);
				}
			}
		}													
		
		return allSchemaTables;
	}
}
