/*
 * Returns one field value of one dictionary item, but only after checking dictionary rights for
 * the requested item key and oid. dealArguments stores itemKey, oid and fieldKey in instance
 * fields, and doCmd then reads them, so the two must run on the same instance in that order.
 * newInstance returns a fresh command with empty argument fields that shares the same service.
 * fieldKey is either "table.column" or a bare column of the dictionary's main table; the table and
 * column are checked against the data object metadata before the value is read from the cached
 * item.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.ServiceSecurityException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.dict.Item;

final class GetDictValueCmd extends DefaultServiceCmd {
	private WebDictService service;
	private GetDictValueCmd(WebDictService service){
		super();
		this.service = service;
	}

	/**
	 * The byte argument is not read; this package-visible constructor only delegates to the
	 * private one.
	 */
	GetDictValueCmd(WebDictService service, byte b){
		this(service);
	}
	
	public final IServiceCmd<DefaultContext> newInstance(){
		return new GetDictValueCmd(this.service);
	}

	public final String getCmd(){
		return "GetDictValue";
	}
	
	private String itemKey = null, fieldKey = null;
    private long oid = 0;

    public final Object doCmd(IServiceContext iserviceContext) throws Throwable{
    	DefaultContext context = (DefaultContext)iserviceContext;
    	
    	Object value = null;
        // The rights check comes before any cache lookup; without rights the command throws
        // ServiceSecurityException with code 2 instead of returning a value.
        if (AuthorityCheckUtil.hasDictRights(context, itemKey, oid, "", "")) {
            Item item = context.getVE().getDictCache().getItem(itemKey, oid);
            // An oid the cache does not know yields a null result, not an error.
            if (item != null) {
            	IMetaFactory factory = context.getVE().getMetaFactory();
            	MetaDataObject dataObject = factory.getDataObject(itemKey);
            	
            	String tableKey = null, columnKey = null;
            	// The split uses the first dot and needs a non-empty table part: "Head.Code" gives
            	// table "Head" and column "Code"; "Code" gives the main table and column "Code";
            	// ".Code" has splitPos 0, so it also falls to the main table, with column ".Code".
            	int splitPos = fieldKey.indexOf('.');
            	if (splitPos > 0) {
                    tableKey = fieldKey.substring(0, splitPos);
                    columnKey = fieldKey.substring(splitPos + 1);
                } 
            	else {  
    				tableKey = dataObject.getMainTable().getKey();
                	columnKey = fieldKey;             		
            	}
            	
            	// A table key missing from the data object throws a RuntimeException that names
            	// the dictionary and the table.
            	MetaTable metaTable = dataObject.getTableCollection().get(tableKey);
        		if (metaTable == null) {
        			throw new RuntimeException("字典[" + itemKey + "]中不存在表[" + tableKey + "]");
        		}
        		
                // The column must exist in the table metadata before item.getValue is called;
                // otherwise a RuntimeException names the dictionary, table and column.
                if (metaTable.containsKey(columnKey)) {
                	value = item.getValue(tableKey, columnKey);
                }
                else {
        			throw new RuntimeException("字典[" + itemKey + "]的表[" + tableKey + "]中不存在列[" + columnKey + "]");                	
                }
            }
        } else {
            throw new ServiceSecurityException(2, ServiceSecurityException.formatMessage(context.getEnv(), 2));
        }
        return value;
    }

	@Override
	public final void dealArguments(IServiceContext iserviceContext, StringHashMap paraMap) throws Throwable {
		// All three arguments are read by name from the request map and converted with
		// TypeConvertor.
		itemKey = TypeConvertor.toString(paraMap.get("itemKey"));
        oid = TypeConvertor.toLong(paraMap.get("oid"));
        fieldKey = TypeConvertor.toString(paraMap.get("fieldKey"));
	}
}
