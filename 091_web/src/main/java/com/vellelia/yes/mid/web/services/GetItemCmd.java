/*
 * Loads a whole dictionary item by key, oid and state mask, and returns it only if the caller has
 * rights to that item. dealArguments fills the instance fields that doCmd then uses. newInstance
 * creates a fresh command for the same service.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.ServiceSecurityException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.dict.Item;

final class GetItemCmd extends DefaultServiceCmd {
	private WebDictService service;
	private GetItemCmd(WebDictService service){
		super();
		this.service = service;
	}

	GetItemCmd(WebDictService service, byte b){
		this(service);
	}
	
	public final IServiceCmd<DefaultContext> newInstance(){
		return new GetItemCmd(this.service);
	}

	public final String getCmd(){
		return "GetItem";
	}
	
	private String itemKey = null;
    private long oid = 0;
    /**
     * Defaults to 7 and is passed unchanged to the dictionary cache lookup.
     */
    private int stateMask = 7;

    public final Object doCmd(IServiceContext iserviceContext) throws Throwable{
    	DefaultContext context = (DefaultContext)iserviceContext;
    	
        // The item is fetched first, and rights are then checked against item.getID() rather than
        // the raw oid argument; a null item is returned without any rights check.
        Item item = context.getVE().getDictCache().getItem(itemKey, oid, stateMask);
        if (item != null) {
            if (!AuthorityCheckUtil.hasDictRights(context, itemKey, item.getID(), "", "")) {
            	// The denial is logged with the dictionary and id before ServiceSecurityException
            	// code 2 is thrown.
            	LogSvr.getInstance().error("dict: " + itemKey + " oid: " + item.getID() + " has no rights.", null);
                throw new ServiceSecurityException(2, ServiceSecurityException.formatMessage(context.getEnv(), 2));
            }
        }
        return item;
    }

	@Override
	public final void dealArguments(IServiceContext iserviceContext, StringHashMap paraMap) throws Throwable {
		itemKey = TypeConvertor.toString(paraMap.get("itemKey"));
        oid = TypeConvertor.toLong(paraMap.get("oid"));
        // The mask keeps its default of 7 only when the parameter is absent.
        stateMask = (paraMap.get("stateMask") == null) ? 7 : TypeConvertor.toInteger(paraMap.get("stateMask")).intValue();
	}
}
