/*
 * Builds the rights of the current user by combining the operator's own rights with those of each
 * of the user's roles. The user ID and role list are read once from the context's environment at
 * construction. Each getter starts from an empty rights object, merges in the operator proxy's
 * result, and then merges in the role proxy's result for every role ID. Form rights differ: the
 * roles' form rights are first combined with each other, and only their operation, enable and
 * visible parts are then copied into the result.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.ServiceRights;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

/**
 * 当前操作者缓存的权限
 *
 */
public class MidUserRights implements IRightsProvider{
	private IRightsProxy operatorProxy = null; // 操作员代理
	private IRightsProxy roleProxy = null; // 角色代理

	/**
	 * The -1 default is always replaced in the constructor.
	 */
	private long operatorID = -1; // 操作员ID
	private List<Long> roleIDList = null; // 角色列表ID
	
	public MidUserRights(DefaultContext context) {
		super();
		VE ve = context.getVE();
		this.operatorID = ve.getEnv().getUserID();
		this.roleIDList = ve.getEnv().getRoleIDList();
		operatorProxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(context);
		roleProxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(context);
	}

	@Override
	public CustomRights getCustomRights() throws Throwable {
		CustomRights rights = new CustomRights();

		rights.merge(operatorProxy.loadCustomRights(this.operatorID));

		// A null or empty role list gives only the operator's own rights.
		if (this.roleIDList != null && !this.roleIDList.isEmpty()) {
			for (long roleID : this.roleIDList) {
				rights.merge(roleProxy.loadCustomRights(roleID));
			}
		}

		return rights;
	}

	@Override
	public DictRights getDictRights(String itemKey) throws Throwable {
		DictRights rights = new DictRights(itemKey);

		rights.merge(operatorProxy.loadDictRights(this.operatorID, itemKey));

		if (this.roleIDList != null && !this.roleIDList.isEmpty()) {
			for (long roleID : this.roleIDList) {
				rights.merge(roleProxy.loadDictRights(roleID, itemKey));
			}
		}

		return rights;
	}

	@Override
	public EntryRights getEntryRights() throws Throwable {
		EntryRights rights = new EntryRights();

		rights.merge(operatorProxy.loadEntryRights(this.operatorID));

		if (this.roleIDList != null && !this.roleIDList.isEmpty()) {
			for (long roleID : this.roleIDList) {
				rights.merge(roleProxy.loadEntryRights(roleID));
			}
		}

		return rights;
	}

	@Override
	public FormRights getFormRights(String formKey) throws Throwable {
		FormRights rights = new FormRights(formKey);

		rights.merge(operatorProxy.loadFormRights(this.operatorID, formKey));

		if (this.roleIDList != null && !this.roleIDList.isEmpty()) {
			FormRights roleFormRight = null;
			for (long roleID : this.roleIDList) {
				FormRights tmpFormRight = roleProxy.loadFormRights(roleID, formKey);
				if (roleFormRight != null) {
					roleFormRight.merge(tmpFormRight);
				} else {
					// The first role's rights are cloned, so the merges that follow change the
					// copy and not the object the role proxy returned.
					roleFormRight = tmpFormRight.clone();
				}
			}

			// If the combined role rights allow all operations, only that flag is set; otherwise
			// their listed operation rights are added. Enable and visible rights are added in both
			// cases.
			if (roleFormRight.hasAllOptRights()) {
				rights.setAllOptRights(roleFormRight.hasAllOptRights());
			} else {
				rights.addOptRights(roleFormRight.getOptRights());
			}

			rights.addEnableRights(roleFormRight.getEnableRights());
			rights.addVisibleRights(roleFormRight.getVisibleRights());
		}

		return rights;
	}

	@Override
	public ServiceRights getServiceRights() throws Throwable {
		ServiceRights rights = new ServiceRights();

		rights.merge(operatorProxy.loadServiceRights(this.operatorID));

		if (this.roleIDList != null && !this.roleIDList.isEmpty()) {
			for (long roleID : this.roleIDList) {
				rights.merge(roleProxy.loadServiceRights(roleID));
			}
		}

		return rights;
	}
}
