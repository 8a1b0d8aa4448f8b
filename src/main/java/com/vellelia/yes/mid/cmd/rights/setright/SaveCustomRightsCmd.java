/*
 * Saves an operator's or role's custom rights, each a pair of group key and option key, together
 * with the service rights bound to those pairs, and then refreshes the owner's cached custom
 * rights. doCmd keeps only requested pairs the current context also holds. It looks up the bound
 * services in BindingServiceIDsCache.customBindingServices under the key "customKey,optKey". It
 * saves custom rights first, then service rights. setCacheFromXml can fill such a map from
 * CustomBindingServices.xml in the solution path.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRightsProxyFactory;
import com.vellelia.yes.mid.rights.MidRightsProvider;
import com.vellelia.yes.mid.rights.cache.MidOperatorRights;
import com.vellelia.yes.mid.rights.cache.MidRoleRights;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.rights.cache.BindingServiceIDsCache;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.ServiceRights;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaveCustomRightsCmd extends DefaultServiceCmd {
	private static final Logger logger = LoggerFactory.getLogger(SaveCustomRightsCmd.class);

	private long operatorID = 0;
	private long roleID = 0;
	/**
	 * JSON array string of groups, each with groupKey and a rightsList of objects carrying optKey;
	 * null when the argument is empty or allRights is set.
	 */
	private String rights = null;
	private boolean allRights = false;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveCustomRightsCmd();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		operatorID = TypeConvertor.toLong(args.get("operatorID"));
		roleID = TypeConvertor.toLong(args.get("roleID"));
		allRights = TypeConvertor.toBoolean(args.get("allRights"));
		
		if (!allRights) {
			String rightStr = TypeConvertor.toString(args.get("rights"));
			// An empty string becomes null, which doCmd saves as an empty CustomRights.
			rights = rightStr.isEmpty() ? null : rightStr;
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

		CustomRights customRights = RightsProviderFactory.getInstance().newRightsProvider(context).getCustomRights();
		// Starts empty rather than null, so saveServiceRights always receives a set here, even
		// when the context holds no custom rights.
		ServiceRights oldRights = new ServiceRights();
		
		if (customRights.isHasAllRights()) {
			oldRights = this.setAllCustomServiceRights();
		} else if (!customRights.getRightLists().isEmpty()) {
			// For each group and each option the context holds, adds the services bound to that
			// pair.
			Iterator<Entry<String, Set<String>>> iterator = customRights.getRightLists().entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, Set<String>> entry = iterator.next();
				String customKey = entry.getKey();
				Set<String> optKeys = entry.getValue();
				for (String optKey : optKeys) {
					oldRights.getServiceIDs().addAll(this.setServiceRightsByCustomOpt(customKey, optKey).getServiceIDs());
				}
			}
		}
		
		CustomRights finalCustomRights;
		ServiceRights serviceRights;
		if (allRights) {
			// The owner gets the context's own CustomRights object and every service bound to any
			// pair in the cache.
			finalCustomRights = customRights;
			serviceRights = this.setAllCustomServiceRights();
		} else {
			finalCustomRights = new CustomRights();
			serviceRights = new ServiceRights();
			
			if (rights != null && !rights.isEmpty()) {
				// Example: [{"groupKey":"G","rightsList":[{"optKey":"O"}]}] yields pair G,O, kept
				// only if the context holds it; a missing groupKey, rightsList or optKey makes
				// org.json throw before anything is saved.
				JSONArray groupArray = new JSONArray(rights);
				for (int i = 0; i < groupArray.length(); i++) {
					JSONObject group = groupArray.getJSONObject(i);
					String customKey = group.getString("groupKey");
					JSONArray optArray = group.getJSONArray("rightsList");
					for (int j = 0; j < optArray.length(); j++) {
						JSONObject opt = optArray.getJSONObject(j);
						String optKey = opt.getString("optKey");
						if (customRights.contains(customKey, optKey)) {
							finalCustomRights.addRights(customKey, optKey);
							ServiceRights customServiceRights = new ServiceRights();
							customServiceRights = this.setServiceRightsByCustomOpt(customKey, optKey);
							serviceRights.getServiceIDs().addAll(customServiceRights.getServiceIDs());
						}
					}
				}
			}
			
		}
		
		rightsPorxy.saveCustomRights(ownerID, finalCustomRights);
		
		// Both service sets are logged at debug level before the save.
		logger.debug("SaveCustomRightsCmd.doCmd().oldRights:" + oldRights.getServiceIDs().toString());
		
		logger.debug("SaveCustomRightsCmd.doCmd().serviceRights:" + serviceRights.getServiceIDs().toString());
		
		// Custom rights are saved before service rights, and both are saved before the cache is
		// cleared below.
		rightsPorxy.saveServiceRights(ownerID, serviceRights, oldRights);
		// 更新权限版本: the start's provider drops its copy here and other nodes see the new version
		MidRightsProvider rightsProvider = new MidRightsProvider(context.getVE());
		// Uses the same operatorID test as the proxy choice, so the cleared cache and updated
		// version belong to the same kind of owner that was saved.
		if (operatorID > 0) {
			new MidOperatorRights(context.getVE()).clearCustomRights(ownerID);
			rightsProvider.updateCustomRightsVersion4Operator(ownerID);
		} else {
			new MidRoleRights(context.getVE()).clearCustomRights(ownerID);
			rightsProvider.updateCustomRightsVersion4Role(ownerID);
		}

		return true;
	}
	
	private ServiceRights setAllCustomServiceRights() throws Throwable {
		ServiceRights serviceRights = new ServiceRights();
		Iterator<Entry<String, ServiceRights>> customServiceMap = BindingServiceIDsCache.customBindingServices.entrySet().iterator();
	    while(customServiceMap.hasNext()) {
	    	ServiceRights customServiceIDs = customServiceMap.next().getValue(); 
		    if(customServiceIDs == null || customServiceIDs.getServiceIDs().isEmpty()) {
		    	continue;
		    }
		    serviceRights.getServiceIDs().addAll(customServiceIDs.getServiceIDs());
	    }
		
		return serviceRights;
	}
	
	private ServiceRights setServiceRightsByCustomOpt(String customKey, String optKey) throws Throwable {
		ServiceRights serviceRights = new ServiceRights();
		// Example: customKey G and optKey O look up "G,O"; a key missing from the cache gives an
		// empty ServiceRights.
		String key = customKey + "," + optKey;
		ServiceRights customServiceIDs = BindingServiceIDsCache.customBindingServices.get(key);
		if(!(customServiceIDs == null || customServiceIDs.getServiceIDs().isEmpty())) {
			serviceRights.getServiceIDs().addAll(customServiceIDs.getServiceIDs());
	    }
		
		return serviceRights;
	}
	
	/**
	 * Parses CustomBindingServices.xml from the solution path into cache, keyed by each parsed
	 * customKey. A missing file throws before cache is touched, and cache is cleared only after
	 * parsing returns, so a parse error leaves the old entries in place. Duplicate service IDs
	 * within one entry collapse through the set, and a later entry with the same key replaces an
	 * earlier one.
	 */
	private void setCacheFromXml (String customKey, Map<String, ServiceRights> cache) throws Throwable {
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		// external entities are not resolved
		saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = saxParserFactory.newSAXParser();
		CustomBindingServicesHandler customBindingServicesHandler = new CustomBindingServicesHandler();

		String solutionPath = CoreSetting.getInstance().getSolutionPath();
		String file = solutionPath + File.separator + "CustomBindingServices.xml";
		File f = new File(file);
		if (!f.exists()) {
			throw new Exception("CustomBindingServices.xml is not exists!");
		}
		System.out.println("Opened file:" + file);
		saxParser.parse(new FileInputStream(f), customBindingServicesHandler);
		List<CustomServiceIDs> customServiceIDsList = customBindingServicesHandler.getObjList();
		cache.clear();
		for (CustomServiceIDs customServiceIDs : customServiceIDsList) {
			System.out.println("getCustomKey:" + customServiceIDs.customKey);

			Set<String> serviceIDSet = new HashSet<String>();
			ServiceRights serviceIDs = new ServiceRights();
			// Each ID is printed to standard output as it is copied into the set.
			if (customServiceIDs.serviceIDs.size() > 0) {
				for (String id : customServiceIDs.serviceIDs) {
					System.out.println("getServiceIDs().id:" + id);
					serviceIDSet.add(id);
				}
			}
			serviceIDs.getServiceIDs().addAll(serviceIDSet);

			cache.put(customServiceIDs.customKey, serviceIDs);
		}
	}
	
	@Override
	public String getCmd() {
		return "SaveCustomRights";
	}

	public void setOperatorID(long operatorID) {
		this.operatorID = operatorID;
	}

	public void setRoleID(long roleID) {
		this.roleID = roleID;
	}

	public void setRights(String rights) {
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
