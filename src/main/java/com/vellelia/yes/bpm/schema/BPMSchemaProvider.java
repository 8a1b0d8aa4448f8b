/*
 * Builds a list of form-rights tables, one for each process map in the context's meta factory that
 * resolves to a data object. Maps of type 2 look up their data object directly by key. Maps of
 * type 1 look up a form by key and take the data object from the form's data source. A map adds
 * nothing if its form or data object cannot be found, or if its type is neither 1 nor 2.
 */
package com.vellelia.yes.bpm.schema;

import com.vellelia.yes.mid.schema.ISchemaProvider;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BPMSchemaProvider implements ISchemaProvider {

	private DefaultContext context = null;
	
	public BPMSchemaProvider(DefaultContext context){
		this.context = context;
	}

	@Override
	public List<MetaSchemaTable> getAllTable() throws Throwable {	
		List<MetaSchemaTable> tabList = new LinkedList<MetaSchemaTable>();
		
		IMetaFactory metas = context.getVE().getMetaFactory();
		Iterator<MetaProcessMap> mapIte = metas.getMetaBPM().getMetaProcessMapCollection().iterator();
		MetaProcessMap map = new MetaProcessMap();
		MetaForm metaForm = null;
		MetaDataObject obj = new MetaDataObject();
		while(mapIte.hasNext()){			
			map = mapIte.next();
			// Reset on each pass so that a map which resolves nothing does not re-add the previous
			// map's data object.
			obj = null;
			
			//流程
			if(map.getType() == 2){
				obj = metas.getDataObject(map.getKey());
				if(obj == null){
					continue;
				}
			//案例
			}else if(map.getType() == 1){
				metaForm = metas.getMetaForm(map.getKey());
				if(metaForm == null){
					continue;
				}else{
					if(metaForm !=null){
						if(metaForm.getDataSource() != null && metaForm.getDataSource().getDataObject() != null){
							obj = metaForm.getDataSource().getDataObject();
						}
					}
				}
			}
			if(obj != null){
				// Duplicates are kept, so two maps sharing a data object add its table twice.
				tabList.add(obj.getFormRightsTable());
			}
		}		
		return tabList;
	}

}
