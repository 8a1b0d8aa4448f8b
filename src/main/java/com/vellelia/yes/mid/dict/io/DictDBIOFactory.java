/*
 * Chooses the dictionary IO implementation for a dictionary key from its data object's secondary
 * type.
 */
package com.vellelia.yes.mid.dict.io;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.mid.dict.io.IDictIOFactory;
import com.vellelia.yigo.tools.ve.VE;

public class DictDBIOFactory implements IDictIOFactory{


	@Override
	public IDictIO createDictIO(VE ve, String itemKey) {
		IDictIO dictIO = null;
		try {
			MetaDataObject metaDataObject = ve.getMetaFactory().getDataObject(itemKey);
			
			if(metaDataObject==null){
				throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null,"","NoDataObjectDefined"), new Object[] { itemKey }));
			}
			
			// Type 3 maps to DictDBIO, 4 to CompDictDBIO and 5 to ChainDictDBIO; any other type
			// leaves the result null.
			int type = metaDataObject.getSecondaryType();
			switch(type){
			case 3://基础字典
				dictIO = new DictDBIO();
				break;
				
			case 4://复合字典
				dictIO = new CompDictDBIO();
				break;
				
			case 5://链表字典
				dictIO = new ChainDictDBIO();
				break;
				
			default:
				
				break;
			}
			
			return dictIO;
		} catch (Throwable e) {

			// Every failure, including an undefined data object, is rethrown wrapped in a
			// RuntimeException, so callers see no checked exceptions.
			throw new RuntimeException(e);
		}
	}

}
