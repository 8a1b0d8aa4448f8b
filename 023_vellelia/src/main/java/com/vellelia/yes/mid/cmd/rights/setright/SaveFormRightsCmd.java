/*
 * Saves a form's rights for one owner, either an operator or a role. dealArguments or the setters
 * fill the form key, the owner IDs, and three rights groups: operation, visible and enable. Each
 * group is either an all-flag or a JSON array of keys. doCmd reads the form's current rights from
 * the rights provider for the context and builds a new FormRights limited to what those rights
 * grant. It gathers the service IDs bound to each "formKey,optKey" entry in
 * BindingServiceIDsCache. It then saves the form rights and the service rights through an operator
 * or role proxy.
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
import com.vellelia.yigo.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.ServiceRights;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaveFormRightsCmd extends DefaultServiceCmd {
	private static final Logger logger = LoggerFactory.getLogger(SaveFormRightsCmd.class);

	private String formKey = "";
	private long operatorID = 0;
	private long roleID = 0;
	/**
	 * Each array stays null while its all-flag is true, and doCmd reads an array only in the
	 * branch where that flag is false.
	 */
	private JSONArray opt;
	private JSONArray visible;
	private JSONArray enable;
	private boolean allOptRights = false;
	private boolean allVisibleRights = false;
	private boolean allEnableRights = false;

	@Override
	public String getCmd() {
		return "SaveFormRights";
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		formKey = TypeConvertor.toString(params.get("formKey"));
		operatorID = TypeConvertor.toLong(params.get("operatorID"));
		roleID = TypeConvertor.toLong(params.get("roleID"));
		this.allOptRights = TypeConvertor.toBoolean(params.get("allOptRights"));
		// An array is parsed only when its all-flag is false. An empty string becomes an empty
		// array and is never handed to the org.json parser, which rejects text that is not an
		// array.
		if (!this.allOptRights) {
			String opt = TypeConvertor.toString(params.get("optRights"));
			this.opt = opt.isEmpty() ? new JSONArray() : new JSONArray(opt);
		}
		this.allEnableRights = TypeConvertor.toBoolean(params.get("allEnableRights"));
		if (!this.allEnableRights) {
			String enable = TypeConvertor.toString(params.get("enableRights"));
			this.enable = enable.isEmpty() ? new JSONArray() : new JSONArray(enable);
		}
		this.allVisibleRights = TypeConvertor.toBoolean(params.get("allVisibleRights"));
		if (!this.allVisibleRights) {
			String visible = TypeConvertor.toString(params.get("visibleRights"));
			this.visible = visible.isEmpty() ? new JSONArray() : new JSONArray(visible);
		}
	}

	/**
	 * The proxy is chosen by operatorID alone: zero or below selects the role proxy, so roleID is
	 * passed in but not read here.
	 */
	private IRightsProxy getRightsProxy(DefaultContext context, long operatorID, long roleID) {
		IRightsProxy rightsProxy;
		if (operatorID <= 0) {
			rightsProxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(context);
		}
		else {
			rightsProxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(context);
		}
		return rightsProxy;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		if (this.formKey.isEmpty()) {
			throw new RuntimeException("保存权限操作，formKey不能为空");
		}
		IRightsProxy rightsProxy = getRightsProxy(context, this.operatorID, this.roleID);
		// The owner matches the proxy choice. For example, operatorID 0 and roleID 7 save under 7
		// through the role proxy, while operatorID 5 saves under 5 whatever roleID holds.
		long ownerID = this.operatorID > 0 ? this.operatorID : this.roleID;
		RightsProviderFactory rightsProviderFactory = RightsProviderFactory.getInstance();
		FormRights formRights = rightsProviderFactory.newRightsProvider(context).getFormRights(this.formKey);
		// Work goes on only when the provider's rights hold all operations on the form. Otherwise
		// control reaches the RuntimeException at the end.
		if (formRights.hasAllOptRights()) {
			// This is the union of service IDs bound to every operation of the form, passed later
			// as the old set to saveServiceRights.
			ServiceRights oldServiceRights = setFormServiceRights(this.formKey);
			logger.debug("SaveFormRightsCmd.doCmd().oldServices:" + oldServiceRights.getServiceIDs().toString());
			FormRights newFormRights = null;
			ServiceRights newServiceRights = null;
			// When all three flags are set, the provider's FormRights object is saved as it is,
			// and the service set is the full binding of the form again.
			if ((this.allOptRights) && (this.allVisibleRights) && (this.allEnableRights)) {
				newFormRights = formRights;
				newServiceRights = setFormServiceRights(this.formKey);
			}
			else {
				newFormRights = new FormRights(this.formKey);
				newServiceRights = new ServiceRights();
				String key;
				if (this.allOptRights) {
					// hasAllOptRights is already true on this path, so the new rights always get
					// the all-operations mark along with the provider's explicit keys.
					newFormRights.setAllOptRights(formRights.hasAllOptRights());
					newFormRights.getOptRights().addAll(formRights.getOptRights());
				}
				else {
					// A requested key is kept only if the provider grants it, and the IDs bound to
					// "formKey,key" are unioned into the new service set. For example, opt
					// ["A","B"] with only A granted keeps A and adds the IDs under "formKey,A".
					for (int i = 0; i < this.opt.length(); i++) {
						key = this.opt.getString(i);
						if (formRights.hasOptRights(key)) {
							newFormRights.addOptRights(key);
							ServiceRights serviceRights = new ServiceRights();
							ServiceRights optServiceRights = setServiceRightsByFormOpt(this.formKey, key);
							newServiceRights.getServiceIDs().addAll(optServiceRights.getServiceIDs());
						}
					}
				}
				// With the all-flag, the all-visible mark is copied when the provider holds it,
				// and otherwise the provider's explicit keys are copied. Without the flag, the
				// provider's keys go in first and each requested key the provider grants is added
				// on top.
				if (this.allVisibleRights) {
					if (formRights.hasAllVisibleRights()) {
						newFormRights.setAllVisibleRights(true);
					}
					else {
						newFormRights.addVisibleRights(formRights.getVisibleRights());
					}
				}
				else {
					newFormRights.addVisibleRights(formRights.getVisibleRights());
					for (int i = 0; i < this.visible.length(); i++) {
						key = this.visible.getString(i);
						if (formRights.hasVisibleRights(key)) {
							newFormRights.addVisibleRights(key);
						}
					}
				}
				// Enable rights follow the same rules as the visible rights above.
				if (this.allEnableRights) {
					if (formRights.hasAllEnableRights()) {
						newFormRights.setAllEnableRights(true);
					}
					else {
						newFormRights.addEnableRights(formRights.getEnableRights());
					}
				}
				else {
					newFormRights.addEnableRights(formRights.getEnableRights());
					for (int i = 0; i < this.enable.length(); i++) {
						key = this.enable.getString(i);
						if (formRights.hasEnableRights(key)) {
							newFormRights.addEnableRights(key);
						}
					}
				}
			}
			// Form rights are saved before service rights, and the service save gets the newly
			// built set together with the full-form set taken at the start.
			rightsProxy.saveFormRights(ownerID, newFormRights);
			logger.debug("SaveFormRightsCmd.doCmd().newServices:" + newServiceRights.getServiceIDs().toString());
			rightsProxy.saveServiceRights(ownerID, newServiceRights, oldServiceRights);
			return true;
		}
		if (!formRights.getOptRights().isEmpty()) {
			Iterator optIterator = formRights.getOptRights().iterator();
			while (optIterator.hasNext()) {
				String optKey = (String) optIterator.next();
				setServiceRightsByFormOpt(this.formKey, optKey);
			}
		}
		// Reached only when the form lacks all-operation rights, so this path always ends in a
		// RuntimeException.
		throw new RuntimeException("表单无服务权限");
	}

	/**
	 * Unions the service IDs of every cache entry whose key starts with formKey plus a comma,
	 * which covers all operations of that form. The comma keeps form "F1" from matching keys of
	 * "F10". Null or empty entries are skipped.
	 */
	private ServiceRights setFormServiceRights(String formKey) throws Throwable {
		ServiceRights result = new ServiceRights();
		Iterator iterator = BindingServiceIDsCache.formoptBindingServices.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String,ServiceRights> entry = (Map.Entry) iterator.next();
			if (((String) entry.getKey()).startsWith(formKey + ",")) {
				ServiceRights serviceRightsObj = (ServiceRights) entry.getValue();
				if ((serviceRightsObj != null) && (!serviceRightsObj.getServiceIDs().isEmpty())) {
					result.getServiceIDs().addAll(serviceRightsObj.getServiceIDs());
				}
			}
		}
		return result;
	}

	/**
	 * Reads the single entry keyed "formKey,optKey" and copies its IDs into a fresh ServiceRights.
	 * A missing or empty entry yields an empty set rather than null.
	 */
	private ServiceRights setServiceRightsByFormOpt(String formKey, String optKey) throws Throwable {
		ServiceRights result = new ServiceRights();
		ServiceRights boundServiceRights = (ServiceRights) BindingServiceIDsCache.formoptBindingServices.get(formKey + "," + optKey);
		if ((boundServiceRights != null) && (!boundServiceRights.getServiceIDs().isEmpty())) {
			result.getServiceIDs().addAll(boundServiceRights.getServiceIDs());
		}
		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveFormRightsCmd();
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setOperatorID(long operatorID) {
		this.operatorID = operatorID;
	}

	public void setRoleID(long roleID) {
		this.roleID = roleID;
	}

	public void setOpt(JSONArray opt) {
		this.opt = opt;
	}

	public void setVisible(JSONArray visible) {
		this.visible = visible;
	}

	public void setEnable(JSONArray enable) {
		this.enable = enable;
	}

	public void setAllOptRights(boolean allOptRights) {
		this.allOptRights = allOptRights;
	}

	public void setAllVisibleRights(boolean allVisibleRights) {
		this.allVisibleRights = allVisibleRights;
	}

	public void setAllEnableRights(boolean allEnableRights) {
		this.allEnableRights = allEnableRights;
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
