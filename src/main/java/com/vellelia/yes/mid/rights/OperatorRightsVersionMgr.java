/*
 * Maps each operator rights kind to a version key and checks or bumps it. The key is built by
 * getKey from a two- or three-letter prefix, the ID, and either the dictionary or form key or a
 * fixed kind name. Each check method and its matching update method pass the same three arguments,
 * so both address the same version entry. The prefixes all start with "O" and differ from the role
 * ones, so an operator and a role with the same ID pass different first arguments to getKey.
 */
package com.vellelia.yes.mid.rights;

public class OperatorRightsVersionMgr extends AbstractRightsVersionMgr {
	static final String OPERATOR_DICT = "OD";
	static final String OPERATOR_FORM = "OF";
	static final String OPERATOR_ENTRY = "OE";
	static final String OPERATOR_CUSTOM = "OCR";

	static final String OPERATOR_SERVICERIGHTS = "OSR";

	@Override
	public boolean checkEntryRights(long operatorID) {
		return checkVersion(getKey(OPERATOR_ENTRY, operatorID, "EntryRights"));
	}

	@Override
	public void updateEntryRights(long operatorID) {
		updateVersion(getKey(OPERATOR_ENTRY, operatorID, "EntryRights"));

	}

	@Override
	public boolean checkDictRights(long operatorID, String itemKey) {
		return checkVersion(getKey(OPERATOR_DICT, operatorID, itemKey));
	}

	@Override
	public void updateDictRights(long operatorID, String itemKey) {
		updateVersion(getKey(OPERATOR_DICT, operatorID, itemKey));

	}

	@Override
	public boolean checkFormRights(long operatorID, String formKey) {
		return checkVersion(getKey(OPERATOR_FORM, operatorID, formKey));
	}

	@Override
	public void updateFormRights(long operatorID, String formKey) {
		updateVersion(getKey(OPERATOR_FORM, operatorID, formKey));
	}

	@Override
	public void updateCustomRights(long key) {
		updateVersion(getKey(OPERATOR_CUSTOM, key, "CustomRights"));

	}

	@Override
	public boolean checkCustomRights(long operatorID) {
		return checkVersion(getKey(OPERATOR_CUSTOM, operatorID, "CustomRights"));
	}

	@Override
	public boolean checkServiceRights(long operatorID) {
		return checkVersion(getKey(OPERATOR_SERVICERIGHTS, operatorID, "ServiceRights"));
	}

	@Override
	public void updateServiceRights(long operatorID) {
		updateVersion(getKey(OPERATOR_SERVICERIGHTS, operatorID, "ServiceRights"));
	}
}
