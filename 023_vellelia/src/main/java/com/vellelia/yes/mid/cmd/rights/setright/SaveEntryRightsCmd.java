/*
 * Saves which entries an operator or role may use, together with the service rights bound to those
 * entries. dealArguments parses the chosen entry keys as a JSON array. doCmd keeps only entries
 * the current context itself holds and collects the service IDs bound to each kept entry from the
 * shared static map BindingServiceIDsCache.entryBindingServices. It then saves entry rights before
 * service rights. It passes the proxy both the new service set and the set bound to the context's
 * own entries.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRightsProxyFactory;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.rights.cache.BindingServiceIDsCache;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.ServiceRights;

import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONArray;

public class SaveEntryRightsCmd extends DefaultServiceCmd {
	
	private long operatorID = 0;
	private long roleID = 0;
	/**
	 * JSON array of entry key strings; left null when allRights is true, because dealArguments
	 * then skips it.
	 */
	private JSONArray rights = null;
	private boolean allRights = false;
	
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveEntryRightsCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		operatorID = TypeConvertor.toLong(args.get("operatorID"));
		roleID = TypeConvertor.toLong(args.get("roleID"));
		allRights = TypeConvertor.toBoolean(args.get("allRights"));
		
		if (!allRights) {
			String rightStr = TypeConvertor.toString(args.get("rights"));
			// An empty string gives an empty array, so the loop in doCmd adds nothing and an empty
			// entry right set is saved.
			rights = rightStr.isEmpty() ? new JSONArray() : new JSONArray(rightStr);
		}
	}

	private IRightsProxy getRightsProxy(DefaultContext context, long operatorID, long roleID) {
		IRightsProxy rightsPorxy;
		if (operatorID > 0) {
			rightsPorxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(context);
		} else {
			rightsPorxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(context);
		}
		return rightsPorxy;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IRightsProxy rightsPorxy = getRightsProxy(context, operatorID, roleID);
		long ownerID = operatorID > 0 ? operatorID : roleID;

		EntryRights oldRights = RightsProviderFactory.getInstance().newRightsProvider(context).getEntryRights();
		// Stays null when the context has neither all rights nor any entry rights, and is then
		// passed to saveServiceRights as null.
		ServiceRights serviceRights2Get = null;
		
		if (oldRights.hasAllRights()) {
			//栏目权限为所有权限，先把所有的栏目办法的权限都进行获取
			serviceRights2Get = this.setAllEntryServiceRights();
		} else if (!oldRights.getRightsList().isEmpty()) {
			// Union of the services bound to each entry the context holds; an entry with no
			// binding adds nothing.
			serviceRights2Get = new ServiceRights();
			for (String entryKey : oldRights.getRightsList()) {
				serviceRights2Get.getServiceIDs().addAll(this.setServiceRightsByEntry(entryKey).getServiceIDs());
			}
		}
		
		EntryRights resultEntryRights;
		ServiceRights serviceRights;
		if (allRights) {
			//如果是全选栏目，则资源项、栏目都全选了，因为服务有对应的栏目项，所以也要全选服务
			resultEntryRights = oldRights;
			serviceRights = this.setAllEntryServiceRights();
		} else {
			//如果是非全选，则栏目和服务都只是选择对应性的项做保存，考虑到如果栏目不选，但是服务选了，我们需要进行数据验证，保证数据真实性
			resultEntryRights = new EntryRights();
			serviceRights = new ServiceRights();
			String entryKey;
			for (int i = 0; i < rights.length(); i++) {
				entryKey = rights.getString(i);
				// Entries the context lacks are skipped along with their services. Example: rights
				// ["A","B"] with the context holding only A saves entry A and the services bound
				// to A.
				if (oldRights.hasEntryRights(entryKey)) {
					//栏目权限不存在的时候，对应的服务也不做后续处理
					resultEntryRights.addEntryKey(entryKey);
					ServiceRights entryServiceRights = new ServiceRights();
					entryServiceRights = this.setServiceRightsByEntry(entryKey);
					serviceRights.getServiceIDs().addAll(entryServiceRights.getServiceIDs());
				}
			}
		}
		
		//先保存entry，再保存service
		
		rightsPorxy.saveEntryRights(ownerID, resultEntryRights);
		
		rightsPorxy.saveServiceRights(ownerID, serviceRights, serviceRights2Get);

		return true;
	}

	//把所有的栏目绑定的服务都找出来，用于后面的权限处理
	private ServiceRights setAllEntryServiceRights() throws Throwable{
		ServiceRights serviceRights = new ServiceRights();
	    // Union over every cached binding, skipping null or empty values.
	    Iterator<Entry<String, ServiceRights>> entryServiceMap=BindingServiceIDsCache.entryBindingServices.entrySet().iterator();
	    while(entryServiceMap.hasNext()) {
	    	ServiceRights entryServiceIDs=entryServiceMap.next().getValue(); 
		    if(entryServiceIDs==null||entryServiceIDs.getServiceIDs().isEmpty()) {
		    	continue;
		    }
		    serviceRights.getServiceIDs().addAll(entryServiceIDs.getServiceIDs());
	    }
		
		return serviceRights;
	}
	
	//把栏目绑定的服务都找出来，用于后面的权限处理
	private ServiceRights setServiceRightsByEntry(String entryKey) throws Throwable{
		ServiceRights serviceRights = new ServiceRights();
		// A key missing from the cache yields an empty ServiceRights, never null.
		ServiceRights entryServiceIDs = BindingServiceIDsCache.entryBindingServices.get(entryKey);
		if(!(entryServiceIDs==null||entryServiceIDs.getServiceIDs().isEmpty())) {
			serviceRights.getServiceIDs().addAll(entryServiceIDs.getServiceIDs());
	    }
		
		return serviceRights;
	}

	
	@Override
	public String getCmd() {
		return "SaveEntryRights";
	}

	public void setOperatorID(long operatorID) {
		this.operatorID = operatorID;
	}

	public void setRoleID(long roleID) {
		this.roleID = roleID;
	}

	public void setRights(JSONArray rights) {
		this.rights = rights;
	}

	public void setAllRights(boolean allRights) {
		this.allRights = allRights;
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
