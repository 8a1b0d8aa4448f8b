/*
 * Picks the dictionary IO implementation for a dictionary key from its data object's secondary
 * type and its main table's source type. Any failure, including a missing data object, is rethrown
 * as a RuntimeException.
 */
package com.vellelia.yes.erp.dictio;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.mid.dict.io.IDictIOFactory;
import com.vellelia.yigo.tools.ve.VE;

public class ERPDictIOFactory implements IDictIOFactory 
{

	public IDictIO createDictIO(VE ve, String dictKey) 
	{
		try 
		{
			MetaDataObject dataObject = ve.getMetaFactory().getDataObject(dictKey);
			if (dataObject == null) 
			{
				// A missing data object raises MetaException, which the catch below wraps.
				throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[]{dictKey}));
			} 
			
			int dataObjectType = dataObject.getSecondaryType();
	
			// secondary types 3 and 5: dictionaries, 4: table view dictionary
			if (dataObjectType == 3 || dataObjectType == 5) 
			{
				// Keys ending in "__LineItems" or "__Dic" get the query IO before the source type
				// is looked at.
				if(dictKey.endsWith("__LineItems") || dictKey.endsWith("__Dic"))
				{
					return new ERPQueryDictDBIO();
				}
				MetaTable mainTable = dataObject.getMainTable();
				// Source type 1 gives the query IO, type 3 gives ERPImpDictDBID, and any other
				// type or a null main table gives ERPDictDBIO.
				if(mainTable != null && mainTable.getSourceType() == 1)
				{
					return new ERPQueryDictDBIO();
				}
				if(mainTable != null && mainTable.getSourceType() == 3)
				{
					return new ERPImpDictDBID();
				}
				else{
					return new ERPDictDBIO();
				}
			} 
			else if (dataObjectType == 4) 
			{
				return new ERPDictViewCompDictDBIO();
			}
			// Every other secondary type falls back to the default dictionary IO.
			return new ERPDictDBIO();
		} catch (Throwable e) {
			// Wraps the Throwable, so createDictIO throws only unchecked exceptions to its
			// callers.
			throw new RuntimeException(e);
		}
	}
}
