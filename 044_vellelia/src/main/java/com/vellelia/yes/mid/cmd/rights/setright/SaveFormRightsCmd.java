/*
 * Saves the rights on one form for an operator or a role, covering three kinds: operation keys,
 * visible keys and enable keys. dealArguments reads an "all" flag for each kind and, for each flag
 * that is false, a JSON array of keys. doCmd fetches the form's FormRights from MidRightsProvider
 * and derives the FormRights to save from them. It writes the result through IRightsIO, clears the
 * owner's cache for the form and updates the form-rights version. Operation keys are kept only
 * where the provider holds them, while visible and enable keys start from the provider's set and
 * grow by the keys sent.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.MidRightsProvider;
import com.vellelia.yes.mid.rights.cache.IRightsCache;
import com.vellelia.yes.mid.rights.cache.MidOperatorRights;
import com.vellelia.yes.mid.rights.cache.MidRoleRights;
import com.vellelia.yes.mid.rights.io.IRightsIO;
import com.vellelia.yes.mid.rights.io.OperatorRightsIO;
import com.vellelia.yes.mid.rights.io.RoleRightsIO;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;

public class SaveFormRightsCmd  extends DefaultServiceCmd
{
	private String formKey = "";
	private long operatorID = 0L;
	private long roleID = 0L;
	private long oid = 0L;
	private IRightsIO rightsIO = null;
	private IRightsCache rightsCache = null;
	/**
	 * Each of these arrays stays null while its matching "all" flag is true, and doCmd reads it
	 * only when the flag is false.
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
	public void dealArguments(DefaultContext context, StringHashMap<Object> map) throws Throwable {
		formKey = TypeConvertor.toString(map.get("formKey"));
		operatorID = TypeConvertor.toLong(map.get("operatorID"));
		roleID = TypeConvertor.toLong(map.get("roleID"));
		allOptRights = TypeConvertor.toBoolean(map.get("allOptRights"));
		if(!allOptRights){
			String rights = TypeConvertor.toString(map.get("optRights"));
			// An empty argument becomes an empty array, so no keys of that kind are added.
			opt = rights.isEmpty() ? new JSONArray() : new JSONArray(rights);
		}
		allEnableRights = TypeConvertor.toBoolean(map.get("allEnableRights"));
		if(!allEnableRights){
			String rights = TypeConvertor.toString(map.get("enableRights"));
			enable = rights.isEmpty() ? new JSONArray() : new JSONArray(rights);
		}
		allVisibleRights = TypeConvertor.toBoolean(map.get("allVisibleRights"));
		if(!allVisibleRights){
			String rights = TypeConvertor.toString(map.get("visibleRights"));
			visible = rights.isEmpty() ? new JSONArray() : new JSONArray(rights);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// This is checked before anything is read or written.
		if(formKey.isEmpty()){
			throw new RuntimeException("保存权限操作，formKey不能为空");
		}
		// An operator ID above zero takes precedence over roleID.
		if(operatorID > 0){
			rightsIO = new OperatorRightsIO();
			rightsCache = new MidOperatorRights(context.getVE());
			oid = operatorID;
		} else {
			rightsIO = new RoleRightsIO();
			rightsCache = new MidRoleRights(context.getVE());
			oid = roleID;
		}
		MidRightsProvider rightsProvider = new MidRightsProvider(context.getVE());
		FormRights allFormRights = rightsProvider.getFormRights(formKey, -1L, -1L);
		FormRights rightsSave = null;
		// Only when all three flags are set is the provider's FormRights object saved unchanged;
		// otherwise a new one is built kind by kind.
		if(allOptRights && allVisibleRights && allEnableRights){
			rightsSave = allFormRights;
		}else{
			rightsSave = new FormRights();
			// The form key is set so that the save and the cache clear apply to this form.
			rightsSave.setFormKey(formKey);	
			if(allOptRights){
				// Both the all-operations flag and the individual keys are copied from the
				// provider's rights.
				rightsSave.setAllOptRights(allFormRights.hasAllOptRights());
				rightsSave.getOptRights().addAll(allFormRights.getOptRights());
			}else{
				for(int i=0;i<opt.length();i++){
					String rightKey = opt.getString(i);
					// Only keys the provider holds are kept; for example, ["New", "Delete"] with
					// only "New" held saves just "New".
					if(allFormRights.hasOptRights(rightKey)){
						rightsSave.addOptRights(rightKey);					
					}
				}
			}
			if(allVisibleRights){
				// The all-visible state is copied if the provider has it; otherwise its individual
				// visible keys are copied.
				if(allFormRights.hasAllVisibleRights()){
					rightsSave.setAllVisibleRights();
				}else{
					rightsSave.addVisibleRights(allFormRights.getVisibleRights());
				}
			}else{
				// Visible rights are a deny-list: the fields hidden from the caller stay hidden,
				// and the keys sent (the unchecked fields) hide further fields.
				rightsSave.addVisibleRights(allFormRights.getVisibleRights());//先加入原有的可见权限
				for(int i=0;i<visible.length();i++){
					String rightKey = visible.getString(i);
					// Sent keys are added only if hasVisibleRights is true for them. For example,
					// a provider set {f1} with ["f2", "f3"] sent, where only f2 passes, saves {f1,
					// f2}.
					if(allFormRights.hasVisibleRights(rightKey)){
						rightsSave.addVisibleRights(rightKey);					
					}
				}
			}
			if(allEnableRights){
				// This mirrors the visible case: the provider's all-enable state or its individual
				// keys are copied.
				if(allFormRights.hasAllEnableRights()){
					rightsSave.setAllEnableRights();
				}else{
					rightsSave.addEnableRights(allFormRights.getEnableRights());
				}
			}else{
				// Same as visible: the caller's read-only fields stay read-only, and the keys
				// sent make further fields read-only.
				rightsSave.addEnableRights(allFormRights.getEnableRights());//先加入原有的可用权限
				for(int i=0;i<enable.length();i++){
					String rightKey = enable.getString(i);
					// Sent keys are added on top of the provider's set only if hasEnableRights is
					// true for them.
					if(allFormRights.hasEnableRights(rightKey)){
						rightsSave.addEnableRights(rightKey);					
					}
				}
			}
		}
		rightsIO.saveFormRights(context, oid, rightsSave);
		// The cache is cleared after the write, for this owner and form only.
		rightsCache.clearFormRights(oid, formKey);
		//更新权限版本
		try {
			if(operatorID > 0){
				rightsProvider.updateFormRightsVersion4Operator(oid, formKey);
			}else{
				rightsProvider.updateFormRightsVersion4Role(oid, formKey);
			}
		} catch (Throwable e) {
			LogSvr.getInstance().error("FormRights update version error", e);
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

	/**
	 * doCmd replaces oid, rightsIO and rightsCache, so values set here do not reach storage.
	 */
	public void setOid(long oid) {
		this.oid = oid;
	}

	public void setRightsIO(IRightsIO rightsIO) {
		this.rightsIO = rightsIO;
	}

	public void setRightsCache(IRightsCache rightsCache) {
		this.rightsCache = rightsCache;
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
