/*
 * Role counterpart of OperatorRightsVersionMgr. It builds keys the same way, with prefixes
 * starting with "R", and each check method passes getKey the same arguments as its matching update
 * method. Entry, custom and service rights use a fixed kind name as the third key part, while
 * dictionary and form rights use the item or form key, so each dictionary and each form has its
 * own version.
 */
package com.vellelia.yes.mid.rights;

public class RoleRightsVersionMgr extends AbstractRightsVersionMgr {
	static final String ROLE_ENTRY = "RE";
	static final String ROLE_DICT = "RD";
	static final String ROLE_FORM = "RF";
	static final String ROLE_CUSTOM = "RCR";

	static final String ROLE_SERVICERIGHTS = "RSR";

	@Override
	public boolean checkEntryRights(long operatorID) {
		return checkVersion(getKey(ROLE_ENTRY, operatorID, "EntryRights"));
	}

	@Override
	public void updateEntryRights(long operatorID) {
		updateVersion(getKey(ROLE_ENTRY, operatorID, "EntryRights"));

	}

	@Override
	public boolean checkDictRights(long operatorID, String itemKey) {
		return checkVersion(getKey(ROLE_DICT, operatorID, itemKey));
	}

	@Override
	public void updateDictRights(long operatorID, String itemKey) {
		updateVersion(getKey(ROLE_DICT, operatorID, itemKey));

	}

	@Override
	public boolean checkFormRights(long operatorID, String formKey) {
		return checkVersion(getKey(ROLE_FORM, operatorID, formKey));
	}

	@Override
	public void updateFormRights(long operatorID, String formKey) {
		updateVersion(getKey(ROLE_FORM, operatorID, formKey));
	}

	@Override
	public void updateCustomRights(long key) {
		updateVersion(getKey(ROLE_CUSTOM, key, "CustomRights"));

	}

	@Override
	public boolean checkCustomRights(long operatorID) {
		return checkVersion(getKey(ROLE_CUSTOM, operatorID, "CustomRights"));
	}

	@Override
	public boolean checkServiceRights(long operatorID) {
		return checkVersion(getKey(ROLE_SERVICERIGHTS, operatorID, "ServiceRights"));
	}

	@Override
	public void updateServiceRights(long operatorID) {
		updateVersion(getKey(ROLE_SERVICERIGHTS, operatorID, "ServiceRights"));
	}

}
