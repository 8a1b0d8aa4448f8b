/*
 * Implements each rights-setting operation by running one rights command in its own fresh
 * DefaultContext, built on a clone of the VE held since construction. Each call commits when the
 * command finishes, rolls back and rethrows on any Throwable, and closes the context in every
 * case. Load methods return the command's JSONObject or EntryRights, and save methods return
 * nothing. Each role method differs from its operator twin only in calling setRoleID instead of
 * setOperatorID. The VE is the only state the methods share, and it is never handed to a context
 * directly.
 */
package com.vellelia.yes.mid.web.proxy;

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
	 * Set once by the constructor; every method clones it before building a context, so no call's
	 * context uses the held instance itself.
	 */
	private VE ve = null;
	
	public MidSetRightsProxy(VE ve) {
		this.ve = ve;
	}

	@Override
	public JSONObject loadSetRightsList() throws Throwable {
		// The cast needs the clone to be a MidVE; if it is not, the ClassCastException is thrown
		// before the try block, so no rollback or close runs.
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		JSONObject jo = null;
		try {
			LoadSetRightsListCmd cmd = new LoadSetRightsListCmd();
			// If the command returns something other than a JSONObject, the cast fails inside the
			// try, so the context is rolled back and the exception reaches the caller.
			jo = (JSONObject) cmd.doCmd(newContext);
			// Committing before the finally block means the context is closed only after its work
			// is stored.
			newContext.commit();
		} catch (Throwable e) {
			// On any failure, from the command or from the commit itself, the work is rolled back
			// and the same Throwable is rethrown unchanged.
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			// Close runs on both the commit path and the rollback path, so every context opened
			// here is released before the method returns or throws.
			if (newContext != null) {
				newContext.close();
			}
		}
		// Stays null only if the command itself returned null, because any failure leaves by the
		// rethrow instead.
		return jo;
	}

	@Override
	public JSONObject loadRoleDictRightsData(String itemKey, long roleID, long parentID) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		JSONObject jo = null;
		try {
			LoadDictRightsDataCmd cmd = new LoadDictRightsDataCmd();
			// The role ID scopes the load, and the item key and parent ID are forwarded exactly as
			// given.
			cmd.setItemKey(itemKey);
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
			// Setting the operator ID here in place of a role ID is the only difference from
			// loadRoleDictRightsData.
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
			cmd.setItemKey(itemKey);
			cmd.setRoleID(roleID);
			// The query value and the paging values are forwarded unchecked, so zero or negative
			// numbers reach the command as they are.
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
	public JSONObject loadOperatorChainDictRightsData(String itemKey, long operatorID, String queryValue, int startRow,
			int maxRows, int pageIndicatorCount) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		JSONObject jo = null;
		try {
			LoadChainDictRightsDataCmd cmd = new LoadChainDictRightsDataCmd();
			cmd.setItemKey(itemKey);
			// Uses the same paging setup as the role variant, scoped by operator instead.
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
			// Loads form rights for one operator, keyed by the form key.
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
			// Loads form rights for one role, keyed by the form key.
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
			// The command returns EntryRights directly, so no cast is needed, unlike the JSON
			// loads.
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
			// Scopes the entry-rights load to a role rather than an operator.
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
			// When allRights is true the list is ignored and null is sent; otherwise it is
			// converted to a JSON array, for example ["a","b"] becomes a two-element array.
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
			// Uses the same rule as the operator save: the list is sent only when allRights is
			// false.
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
			// Each of the three right kinds is decided on its own; for example, allOptRights true
			// with the others false sends a null opt while visible and enable go as JSON arrays.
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
			// Follows the same per-kind rule as saveOperatorFormRights, scoped by role.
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
			// When allRights is true none of the three setters runs, so the command gets no add,
			// half-check or delete lists from this call.
			if (!allRights) {
				// With saveType 1 the add and half-check lists are nulled and only del is sent;
				// with -1 only del is nulled; any other value, such as 0, sends all three. These
				// lists go as List<Long> without JSON conversion.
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
			// Applies the same saveType pruning as saveOperatorDictRights, scoped by role.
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
