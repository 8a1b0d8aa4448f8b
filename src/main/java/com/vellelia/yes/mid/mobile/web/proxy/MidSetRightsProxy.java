/*
 * Loads and saves role and operator rights for entries, forms and dictionaries by running one
 * command per call in-process. Each method builds a DefaultContext from ve.clone() and configures
 * the command through setters before running it. It commits on success, rolls back and rethrows on
 * any Throwable, and closes the context in finally. Methods come in operator/role pairs that
 * differ only in whether setOperatorID or setRoleID is called. The save methods send null instead
 * of a list wherever an "all rights" flag is set, and the dictionary saves also drop lists
 * according to saveType.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.rights.setright.LoadChainDictRightsDataCmd;
import com.vellelia.yes.mid.cmd.rights.setright.LoadDictRightsDataCmd;
import com.vellelia.yes.mid.cmd.rights.setright.LoadEntryRightsDataCmd;
import com.vellelia.yes.mid.cmd.rights.setright.LoadFormRightsDataCmd;
import com.vellelia.yes.mid.cmd.rights.setright.LoadSetRightsListCmd;
import com.vellelia.yes.mid.cmd.rights.setright.SaveDictRightsCmd;
import com.vellelia.yes.mid.cmd.rights.setright.SaveEntryRightsCmd;
import com.vellelia.yes.mid.cmd.rights.setright.SaveFormRightsCmd;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ISetRightsProxy;

import java.util.List;

import org.json.JSONObject;

public class MidSetRightsProxy implements ISetRightsProxy {
	/**
	 * Set once by the constructor and cloned by every method, so no context is shared between
	 * calls.
	 */
	private VE ve = null;

	public MidSetRightsProxy(VE ve) {
		super();
		this.ve = ve;
	}

	@Override
	public JSONObject loadSetRightsList() throws Throwable {
		// Created before the try, so a failing clone or MidVE cast propagates without reaching
		// rollback or close.
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		JSONObject jo = null;
		try {
			LoadSetRightsListCmd cmd = new LoadSetRightsListCmd();
			// A result that is not a JSONObject throws ClassCastException inside the try and is
			// rolled back like a command failure.
			jo = (JSONObject) cmd.doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			// The original Throwable is rethrown after rollback, so the caller sees the command's
			// own failure and jo is never returned.
			throw e;
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
		// Returned only after the finally block has closed the context.
		return jo;
	}

	@Override
	public JSONObject loadRoleDictRightsData(String itemKey, long roleID, long parentID) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		JSONObject jo = null;
		try {
			LoadDictRightsDataCmd cmd = new LoadDictRightsDataCmd();
			cmd.setItemKey(itemKey);
			// Only the role ID is set here; loadOperatorDictRightsData sets the operator ID
			// instead, with the item key and parent ID passed the same way.
			cmd.setRoleID(roleID);
			cmd.setParentID(parentID);
			jo = (JSONObject) cmd.doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
		return jo;
	}

	@Override
	public JSONObject loadOperatorDictRightsData(String itemKey, long operatorID, long parentID) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		JSONObject jo = null;
		try {
			LoadDictRightsDataCmd cmd = new LoadDictRightsDataCmd();
			cmd.setItemKey(itemKey);
			cmd.setOperatorID(operatorID);
			cmd.setParentID(parentID);
			jo = (JSONObject) cmd.doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
		return jo;

	}

	@Override
	public JSONObject loadRoleChainDictRightsData(String itemKey, long roleID, String queryValue, int startRow,
			int maxRows, int pageIndicatorCount) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		JSONObject jo = null;
		try {
			LoadChainDictRightsDataCmd cmd = new LoadChainDictRightsDataCmd();
			// The query value and paging values are passed through unchanged;
			// loadOperatorChainDictRightsData is identical apart from setting the operator ID.
			cmd.setItemKey(itemKey);
			cmd.setRoleID(roleID);
			cmd.setQueryValue(queryValue);
			cmd.setStartRow(startRow);
			cmd.setMaxRows(maxRows);
			cmd.setPageIndicatorCount(pageIndicatorCount);
			jo = (JSONObject) cmd.doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
		return jo;
	}

	@Override
	public JSONObject loadOperatorChainDictRightsData(String itemKey, long operatorID, String queryValue,
			int startRow, int maxRows, int pageIndicatorCount) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		JSONObject jo = null;
		try {
			LoadChainDictRightsDataCmd cmd = new LoadChainDictRightsDataCmd();
			cmd.setItemKey(itemKey);
			cmd.setOperatorID(operatorID);
			cmd.setQueryValue(queryValue);
			cmd.setStartRow(startRow);
			cmd.setMaxRows(maxRows);
			cmd.setPageIndicatorCount(pageIndicatorCount);
			jo = (JSONObject) cmd.doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
		return jo;
	}

	@Override
	public JSONObject loadOperatorFormRightsData(String formKey, long operatorID) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		JSONObject jo = null;
		try {
			LoadFormRightsDataCmd cmd = new LoadFormRightsDataCmd();
			// Only the form key and operator ID are set; loadRoleFormRightsData sets the role ID
			// instead.
			cmd.setFormKey(formKey);
			cmd.setOperatorID(operatorID);
			jo = (JSONObject) cmd.doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
		return jo;
	}

	@Override
	public JSONObject loadRoleFormRightsData(String formKey, long roleID) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		JSONObject jo = null;
		try {
			LoadFormRightsDataCmd cmd = new LoadFormRightsDataCmd();
			cmd.setFormKey(formKey);
			cmd.setRoleID(roleID);
			jo = (JSONObject) cmd.doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
		return jo;
	}

	@Override
	public EntryRights loadOperatorEntryRightsData(long operatorID) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		EntryRights er = null;
		try {
			LoadEntryRightsDataCmd cmd = new LoadEntryRightsDataCmd();
			cmd.setOperatorID(operatorID);
			// doCmd yields EntryRights directly, so unlike the JSON loaders no cast is needed.
			er = cmd.doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
		return er;

	}

	@Override
	public EntryRights loadRoleEntryRightsData(long roleID) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		EntryRights er = null;
		try {
			LoadEntryRightsDataCmd cmd = new LoadEntryRightsDataCmd();
			// Only the role ID is set; loadOperatorEntryRightsData sets the operator ID instead.
			cmd.setRoleID(roleID);
			er = cmd.doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
		return er;
	}

	@Override
	public void saveOperatorEntryRights(long operatorID, List<String> list, boolean allRights) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			SaveEntryRightsCmd cmd = new SaveEntryRightsCmd();
			cmd.setOperatorID(operatorID);
			cmd.setAllRights(allRights);
			// With allRights true the list is ignored and null is sent, so the list may itself be
			// null; otherwise it is converted by JSONUtil.toJSONArray.
			cmd.setRights(allRights ? null : JSONUtil.toJSONArray(list));
			cmd.doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
	}

	@Override
	public void saveRoleEntryRights(long roleID, List<String> list, boolean allRights) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			SaveEntryRightsCmd cmd = new SaveEntryRightsCmd();
			cmd.setRoleID(roleID);
			cmd.setAllRights(allRights);
			// Same rule as the operator save: null when allRights is set, else the converted list.
			cmd.setRights(allRights ? null : JSONUtil.toJSONArray(list));
			cmd.doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
	}

	@Override
	public void saveOperatorFormRights(String formKey, long operatorID, List<String> opt, List<String> visible,
			List<String> enable, boolean allOptRights, boolean allVisibleRights, boolean allEnableRights)
			throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			SaveFormRightsCmd cmd = new SaveFormRightsCmd();
			cmd.setFormKey(formKey);
			cmd.setOperatorID(operatorID);
			// Each of the three groups follows its own flag: with allOptRights true and
			// allVisibleRights false, opt is sent as null while visible is converted, and enable
			// depends on allEnableRights.
			cmd.setAllOptRights(allOptRights);
			cmd.setOpt(allOptRights ? null : JSONUtil.toJSONArray(opt));
			cmd.setAllVisibleRights(allVisibleRights);
			cmd.setVisible(allVisibleRights ? null : JSONUtil.toJSONArray(visible));
			cmd.setAllEnableRights(allEnableRights);
			cmd.setEnable(allEnableRights ? null : JSONUtil.toJSONArray(enable));
			cmd.doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}

	}

	@Override
	public void saveRoleFormRights(String formKey, long roleID, List<String> opt, List<String> visible,
			List<String> enable, boolean allOptRights, boolean allVisibleRights, boolean allEnableRights)
			throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			SaveFormRightsCmd cmd = new SaveFormRightsCmd();
			cmd.setFormKey(formKey);
			cmd.setRoleID(roleID);
			// Same per-group rule as saveOperatorFormRights, with the role ID set instead of the
			// operator ID.
			cmd.setAllOptRights(allOptRights);
			cmd.setOpt(allOptRights ? null : JSONUtil.toJSONArray(opt));
			cmd.setAllVisibleRights(allVisibleRights);
			cmd.setVisible(allVisibleRights ? null : JSONUtil.toJSONArray(visible));
			cmd.setAllEnableRights(allEnableRights);
			cmd.setEnable(allEnableRights ? null : JSONUtil.toJSONArray(enable));
			cmd.doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
	}

	@Override
	public void saveOperatorDictRights(String itemKey, long operatorID, boolean allRights, int saveType,
			List<Long> halfCheck, List<Long> add, List<Long> del) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			SaveDictRightsCmd cmd = new SaveDictRightsCmd();
			cmd.setItemKey(itemKey);
			cmd.setOperatorID(operatorID);
			cmd.setAllRights(allRights);
			cmd.setSaveType(saveType);
			// With allRights set, no lists are passed at all. Otherwise saveType 1 drops add and
			// halfCheck and keeps only del, and saveType -1 drops del and keeps add and halfCheck.
			// Any other value, such as 0, passes all three lists.
			if (!allRights) {
				cmd.setAddRights(saveType == 1 ? null : add);
				cmd.setHalfCheckRights(saveType == 1 ? null : halfCheck);
				cmd.setDelRights(saveType == -1 ? null : del);
			}
			cmd.doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
	}

	@Override
	public void saveRoleDictRights(String itemKey, long roleID, boolean allRights, int saveType, List<Long> halfCheck,
			List<Long> add, List<Long> del) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			SaveDictRightsCmd cmd = new SaveDictRightsCmd();
			cmd.setItemKey(itemKey);
			cmd.setRoleID(roleID);
			cmd.setAllRights(allRights);
			cmd.setSaveType(saveType);
			// Same list pruning by allRights and saveType as saveOperatorDictRights.
			if (!allRights) {
				cmd.setAddRights(saveType == 1 ? null : add);
				cmd.setHalfCheckRights(saveType == 1 ? null : halfCheck);
				cmd.setDelRights(saveType == -1 ? null : del);
			}
			cmd.doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
	}

}
