/*
 * Saves form rights for one form, for an operator or a role. Three kinds are handled separately:
 * operation rights, visible-field rights and enable rights, each with an "all" flag and otherwise
 * a JSON array of keys. doCmd reads the context's own FormRights for the form and builds a new
 * FormRights from it, one kind at a time. It saves that through the operator or role proxy, then
 * clears the cached form rights for that id and raises their version.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRightsProxyFactory;
import com.vellelia.yes.mid.rights.MidRightsProvider;
import com.vellelia.yes.mid.rights.cache.MidOperatorRights;
import com.vellelia.yes.mid.rights.cache.MidRoleRights;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;

//保存权限配置
public class SaveFormRightsCmd extends DefaultServiceCmd {

	private String formKey = "";
	private long operatorID = 0L;
	private long roleID = 0L;
	private JSONArray opt = null;
	private JSONArray visible = null;
	private JSONArray enable = null;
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
		this.allOptRights = TypeConvertor.toBoolean(args.get("allOptRights"));
		// Each kind follows the same pattern: its array is parsed only when its "all" flag is
		// false, and an empty string gives an empty array.
		if (!allOptRights) {
			String sOpt = TypeConvertor.toString(args.get("optRights"));
			this.opt = sOpt.isEmpty() ? new JSONArray() : new JSONArray(sOpt);
		}
		this.allEnableRights = TypeConvertor.toBoolean(args.get("allEnableRights"));
		if (!allEnableRights) {
			String senable = TypeConvertor.toString(args.get("enableRights"));
			this.enable = senable.isEmpty() ? new JSONArray() : new JSONArray(senable);
		}
		this.allVisibleRights = TypeConvertor.toBoolean(args.get("allVisibleRights"));
		if (!allVisibleRights) {
			String sVisible = TypeConvertor.toString(args.get("visibleRights"));
			this.visible = sVisible.isEmpty() ? new JSONArray() : new JSONArray(sVisible);
		}
	}

	private IRightsProxy getRightsProxy(DefaultContext context, long operatorID, long roleID) {
		IRightsProxy rightsPorxy = null;
		if (operatorID > 0L) {
			rightsPorxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(context);
		} else {
			rightsPorxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(context);
		}
		return rightsPorxy;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// formKey is a precondition, because the rights lookup, the save and the cache clearing
		// are all scoped to one form.
		if (this.formKey.isEmpty()) {
			throw new RuntimeException("保存权限操作，formKey不能为空");
		}
		IRightsProxy rightsPorxy = getRightsProxy(context, this.operatorID, this.roleID);
		// A positive operatorID wins over roleID, for both the proxy and the stored id.
		long id = this.operatorID > 0L ? operatorID : roleID;
		FormRights frm = RightsProviderFactory.getInstance().newRightsProvider(context).getFormRights(this.formKey);
		FormRights newFrm = null;
		// The context's object is saved directly only when all three flags are set; otherwise a
		// new FormRights is assembled kind by kind.
		if (allOptRights && allVisibleRights && allEnableRights) {
			newFrm = frm;
		} else {
			newFrm = new FormRights(this.formKey);
			// Copies both the context's all-operations flag and its individual operation keys.
			if (allOptRights) {
				newFrm.setAllOptRights(frm.hasAllOptRights());
				newFrm.getOptRights().addAll(frm.getOptRights());
			} else {
				// A requested operation key survives only if frm grants it; for example, a request
				// for "save" and "delete" with only "save" granted keeps "save".
				for (int i = 0; i < this.opt.length(); i++) {
					String sOpt = this.opt.getString(i);
					if (frm.hasOptRights(sOpt)) {
						newFrm.addOptRights(sOpt);
					}
				}
			}
			if (allVisibleRights) {
				// If the context has all visible rights, the flag is set; otherwise the context's
				// own visible keys are copied.
				if (frm.hasAllVisibleRights()) {
					newFrm.setAllVisibleRights();
				} else {
					newFrm.addVisibleRights(frm.getVisibleRights());
				}
			} else {
				// Visible rights are a deny-list: the fields hidden from the caller stay hidden,
				// and the requested keys (the unchecked fields) hide further fields.
				newFrm.addVisibleRights(frm.getVisibleRights());
				for (int i = 0; i < this.visible.length(); i++) {
					String sVisible = this.visible.getString(i);
					if (frm.hasVisibleRights(sVisible)) {
						newFrm.addVisibleRights(sVisible);
					}
				}
			}
			// Enable rights mirror the visible-rights handling above.
			if (allEnableRights) {
				if (frm.hasAllEnableRights()) {
					newFrm.setAllEnableRights();
				} else {
					newFrm.addEnableRights(frm.getEnableRights());
				}
			} else {
				// Same as for visible rights: the caller's read-only fields stay read-only and the
				// requested keys make further fields read-only.
				newFrm.addEnableRights(frm.getEnableRights());
				for (int i = 0; i < enable.length(); i++) {
					String sEnable = this.enable.getString(i);
					if (frm.hasEnableRights(sEnable)) {
						newFrm.addEnableRights(sEnable);
					}
				}
			}
		}
		// The result is saved before any cache or version update, so the refreshed version refers
		// to data already stored.
		rightsPorxy.saveFormRights(id, newFrm);
		// 更新权限版本: the start's provider drops its copy here and other nodes see the new version
		MidRightsProvider rightsProvider = new MidRightsProvider(context.getVE());
		// The cached form rights for this id are cleared first, and then their version is raised.
		if (this.operatorID > 0L) {
			new MidOperatorRights(context.getVE()).clearFormRights(id, this.formKey);
			rightsProvider.updateFormRightsVersion4Operator(id, this.formKey);
		} else {
			new MidRoleRights(context.getVE()).clearFormRights(id, this.formKey);
			rightsProvider.updateFormRightsVersion4Role(id, this.formKey);
		}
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
