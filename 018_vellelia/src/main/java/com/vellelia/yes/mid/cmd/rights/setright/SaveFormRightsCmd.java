/*
 * Saves a form's operation, visible-field and enabled-field rights, plus the services bound to
 * operations, for one operator or role. dealArguments reads either an "all" flag or a JSON array
 * for each of the three kinds. doCmd starts from the current context's form rights. It derives old
 * and new service sets from the cache keyed "formKey,opt", keeps only entries the context holds,
 * then saves the form rights followed by the services.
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
import com.vellelia.yigo.meta.rights.MetaFormRightsCollection;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.ServiceRights;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaveFormRightsCmd extends DefaultServiceCmd {
	private static final Logger logger = LoggerFactory.getLogger(SaveFormRightsCmd.class);

	private String formKey = "";
	private long operatorID = 0;
	private long roleID = 0;
	/**
	 * Each array is null when its all flag is true; doCmd reads it only in the branch where that
	 * flag is false.
	 */
	private JSONArray opt;
	private JSONArray visible;
	private JSONArray enable;
	private boolean allOptRights = false;
	private boolean allVisibleRights = false;
	private boolean allEnableRights = false;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveFormRightsCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {

		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.operatorID = TypeConvertor.toLong(args.get("operatorID"));
		this.roleID = TypeConvertor.toLong(args.get("roleID"));

		allOptRights = TypeConvertor.toBoolean(args.get("allOptRights"));
		if (!allOptRights) {
			String opts = TypeConvertor.toString(args.get("optRights"));
			// An empty argument becomes an empty array, so a false flag with no list grants none
			// of that kind.
			opt = opts.isEmpty() ? new JSONArray() : new JSONArray(opts);
		}
		allEnableRights = TypeConvertor.toBoolean(args.get("allEnableRights"));
		if (!allEnableRights) {
			String enables = TypeConvertor.toString(args.get("enableRights"));
			enable = enables.isEmpty() ? new JSONArray() : new JSONArray(enables);
		}
		allVisibleRights = TypeConvertor.toBoolean(args.get("allVisibleRights"));
		if (!allVisibleRights) {
			String visibles = TypeConvertor.toString(args.get("visibleRights"));
			visible = visibles.isEmpty() ? new JSONArray() : new JSONArray(visibles);
		}

	}

	/**
	 * Any operatorID that is not positive selects the role proxy.
	 */
	private IRightsProxy getRightsProxy(DefaultContext context, long operatorID, long roleID) {
		IRightsProxy rightsPorxy = null;
		if (operatorID > 0) {
			rightsPorxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(context);
		} else {
			rightsPorxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(context);
		}
		return rightsPorxy;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		if (this.formKey.isEmpty()) {
			throw new RuntimeException("保存权限操作，formKey不能为空");
		}
		MetaFormRightsCollection formRightsCol = context.getVE().getMetaFactory().getRightsDefinition()
				.getFormRightsCollection();
		// A null collection lets the save continue. An empty collection, or one without formKey,
		// ends the command with true and saves nothing.
		if (formRightsCol != null && (formRightsCol.size() == 0 || !formRightsCol.contains(formKey))) {
			return true;
		}
		IRightsProxy rightsProxy = getRightsProxy(context, operatorID, roleID);
		long targetID = operatorID > 0 ? operatorID : roleID;

		// The current context's rights for the form cap everything built below.
		FormRights oldFormRights = RightsProviderFactory.getInstance().newRightsProvider(context)
				.getFormRights(this.formKey);

		ServiceRights oldServices = null;
		// Old services are the ones the current user reaches through this form. In the partial
		// branch the services of every operation the current user holds are collected.
		if (oldFormRights.hasAllOptRights()) {
			oldServices = setFormServiceRights(formKey);
		} else {
			if (!oldFormRights.getOptRights().isEmpty()) {
				oldServices = new ServiceRights();
				// The raw cast reads the operation list as strings so each can form a cache key.
				for (String tempStr : (List<String>) (List) oldFormRights.getOptRights()) {
					oldServices.getServiceIDs().addAll(setServiceRightsByFormOpt(formKey, tempStr).getServiceIDs());
				}
			}

		}
		if (oldServices != null && oldServices.getServiceIDs() != null) {
			logger.debug("SaveFormRightsCmd.doCmd().oldServices:" + oldServices.getServiceIDs().toString());

			FormRights newFormRights = null;
			ServiceRights newServices = null;
			// Granting all three kinds copies the context's rights unchanged, and gives every
			// service bound to any operation of the form.
			if (allOptRights && allVisibleRights && allEnableRights) {
				newFormRights = oldFormRights;
				newServices = setFormServiceRights(formKey);
			} else {
				newFormRights = new FormRights(formKey);
				newServices = new ServiceRights();

				if (allOptRights) {
					// This copies the all-operations flag as the context holds it, rather than
					// forcing it to true.
					newFormRights.setAllOptRights(oldFormRights.hasAllOptRights());
					newFormRights.getOptRights().addAll(oldFormRights.getOptRights());
					newServices.getServiceIDs().addAll(oldServices.getServiceIDs());
				} else {
					String tempStr = "";
					// Only listed operations the context holds are granted. For example, opt
					// ["Save","Delete"] with the context holding only Save grants Save and its
					// bound services.
					for (int i = 0; i < opt.length(); i++) {
						tempStr = opt.getString(i);
						if (oldFormRights.hasOptRights(tempStr)) {
							newFormRights.addOptRights(tempStr);
							// 设置对应操作的服务
							ServiceRights partServices = new ServiceRights();
							partServices = setServiceRightsByFormOpt(formKey, tempStr);
							newServices.getServiceIDs().addAll(partServices.getServiceIDs());
						}
					}
				}

				// The all flag is copied only when the context holds it; otherwise the context's
				// own field list is copied.
				if (allVisibleRights) {
					if (oldFormRights.hasAllVisibleRights()) {
						newFormRights.setAllVisibleRights(true);
					} else {
						newFormRights.addVisibleRights(oldFormRights.getVisibleRights());
					}
				} else {
					// Visible rights are a deny-list: the fields hidden from the current user stay
					// hidden, and the listed keys hide further fields.
					newFormRights.addVisibleRights(oldFormRights.getVisibleRights());
					String tempStr = "";
					for (int i = 0; i < visible.length(); i++) {
						tempStr = visible.getString(i);
						if (oldFormRights.hasVisibleRights(tempStr)) {
							newFormRights.addVisibleRights(tempStr);
						}
					}
				}

				if (allEnableRights) {
					if (oldFormRights.hasAllEnableRights()) {
						newFormRights.setAllEnableRights(true);
					} else {
						newFormRights.addEnableRights(oldFormRights.getEnableRights());
					}
				} else {
					// Same as visible: the current user's read-only fields stay read-only.
					newFormRights.addEnableRights(oldFormRights.getEnableRights());
					String tempStr = "";
					for (int i = 0; i < enable.length(); i++) {
						tempStr = enable.getString(i);
						if (oldFormRights.hasEnableRights(tempStr)) {
							newFormRights.addEnableRights(tempStr);
						}
					}
				}

			}

			// The form rights are saved before the services.
			rightsProxy.saveFormRights(targetID, newFormRights);

			logger.debug("SaveFormRightsCmd.doCmd().newServices:" + newServices.getServiceIDs().toString());

			// Old and new service sets go in together, so the proxy receives both what was
			// reachable before and what is granted now.
			rightsProxy.saveServiceRights(targetID, newServices, oldServices);
		} else {
			// Reached when the context holds no operation on the form, so no old service set
			// exists.
			throw new RuntimeException("表单无服务权限");
		}

		return true;
	}

	/**
	 * Collects the union of services for every operation of the form by scanning all cache keys.
	 * The trailing comma keeps form "Order" from matching a key such as "Order2,Save".
	 */
	private ServiceRights setFormServiceRights(String formKey) throws Throwable {
		ServiceRights partServices = new ServiceRights();

		for (Map.Entry<?, ?> entry : (Set<Map.Entry<?, ?>>) (Set) BindingServiceIDsCache.formoptBindingServices
				.entrySet()) {
			String key = (String) entry.getKey();
			if (key.startsWith(formKey + ",")) {
				ServiceRights temp = (ServiceRights) entry.getValue();
				if (temp != null && !temp.getServiceIDs().isEmpty()) {
					partServices.getServiceIDs().addAll(temp.getServiceIDs());
				}
			}
		}
		return partServices;
	}

	private ServiceRights setServiceRightsByFormOpt(String formKey, String opt) throws Throwable {
		ServiceRights partServices = new ServiceRights();
		// Exact lookup on "formKey,opt"; a missing or empty entry yields an empty set rather than
		// null.
		ServiceRights temp = (ServiceRights) BindingServiceIDsCache.formoptBindingServices.get(formKey + "," + opt);
		if (temp != null && !temp.getServiceIDs().isEmpty()) {
			partServices.getServiceIDs().addAll(temp.getServiceIDs());
		}
		return partServices;
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

	@Override
	public String getCmd() {
		return "SaveFormRights";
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

}
