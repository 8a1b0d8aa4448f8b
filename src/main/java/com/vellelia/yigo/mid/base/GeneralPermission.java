/*
 * Describes one required right as a type code plus positional arguments, and checks it against the
 * current user's rights. Callers build an instance only through the static factories and may
 * attach a message with setException. They then call check, which creates a rights provider from
 * the context's VE and dispatches on the type to a private checker. Each checker reads content by
 * position, casts it to the type its factory stored, and throws the exception that
 * ExceptionHelpers builds from the context and this permission when the right is missing.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DataObjectRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.mid.utils.ExceptionHelpers;

public class GeneralPermission {
	
	/**
	 * Holds a PermissionType code or the private DataObject code; every factory overwrites the -1
	 * default.
	 */
	private int type = -1;
	/**
	 * Positional arguments in factory order: content[0] is always a key, and content[1], when
	 * present, is an operation, field, id or sub-operation.
	 */
	private Object[] content;
	private String exception;
	
	/**
	 * Kept out of PermissionType, and 10 matches no code there, so check can tell data-object
	 * checks apart from Custom (9) and from the sub-operations 5 to 8 stored in content[1].
	 */
	private static final int DataObject = 10;
	
	private GeneralPermission(int type, Object... content){
		this.type = type;
		this.content = content;
	}
	
	int getType() {
		return type;
	}

	Object[] getContent() {
		return content;
	}
	
	/**
	 * A type with no matching case passes silently, and a new rights provider is requested on each
	 * call.
	 */
	public void check(BaseContext context) throws Throwable{
		IRightsProvider rightprivider = RightsProviderFactory.getInstance().newRightsProvider(context.getVE());
		switch (type) {
		case PermissionType.Form_Opt:
			this.checkFormOptRights(context, rightprivider);
			break;
		case PermissionType.Field_Visible:
			this.checkFormVisible(context, rightprivider);
			break;
		case PermissionType.Field_Enable:
			this.checkFormEnable(context, rightprivider);
			break;
		case PermissionType.Entry:
			this.checkEntryRight(context, rightprivider);
			break;
		case PermissionType.Dict:
			this.checkDictRight(context, rightprivider);
			break;
		case PermissionType.Custom:
			this.checkCustomRight(context, rightprivider);
			break;
		case DataObject:
			this.checkDataObjectRight(context, rightprivider);
			break;
		}
	}
	
	private void checkDataObjectRight(BaseContext context, IRightsProvider rightprivider) throws Throwable{
		DataObjectRights rights = rightprivider.getDataObjectRights((String)this.content[0]);
		// A user with all operation rights skips the sub-operation test entirely.
		if(!rights.isHasAllOptRights()){
			// content[1] is the Integer boxed from a PermissionType.DataObject_* constant; any
			// other value falls through without a check.
			switch ((Integer)this.content[1]) {
				case PermissionType.DataObject_New:
					if(!rights.isNewOpt()){
						throw ExceptionHelpers.newCustomException(context, this);
					}
					break;
				case PermissionType.DataObject_Delete:
					if(!rights.isDeleteOpt()){
						throw ExceptionHelpers.newCustomException(context, this);
					}
					break;
				case PermissionType.DataObject_Load:
					if(!rights.isLoadOpt()){
						throw ExceptionHelpers.newCustomException(context, this);
					}
					break;
				case PermissionType.DataObject_Save:
					if(!rights.isSaveOpt()){
						throw ExceptionHelpers.newCustomException(context, this);
					}
					break;
			}
		}
	}
	
	private void checkCustomRight(BaseContext context, IRightsProvider rightprivider) throws Throwable{
		CustomRights rights = rightprivider.getCustomRights();
		// Passes when the user has all custom rights or the group and operation pair is granted.
		if(!rights.isHasAllRights() && !rights.contains((String)this.content[0], (String)this.content[1])){
			throw ExceptionHelpers.newCustomException(context, this);
		}
	}
	
	private void checkEntryRight(BaseContext context, IRightsProvider rightprivider) throws Throwable {
		EntryRights rights = rightprivider.getEntryRights();
		// Passes when all entries are granted or the single entry key in content[0] is.
		if(!rights.hasAllRights() && !rights.hasEntryRights((String)this.content[0])){
			throw ExceptionHelpers.newCustomException(context, this);
		}
	}
	
	private void checkDictRight(BaseContext context, IRightsProvider rightprivider) throws Throwable {
		DictRights rights = rightprivider.getDictRights((String)this.content[0]);
		// There is no all-rights shortcut here: the dictionary item's rights must accept the id,
		// which dictPermission boxed to a Long.
		if(!rights.hasRights((Long)this.content[1])){
			throw ExceptionHelpers.newCustomException(context, this);
		}
	}
	
	private void checkFormOptRights(BaseContext context, IRightsProvider rightprivider) throws Throwable {
		// All three form checks fetch form rights with the same fixed extra arguments, then test
		// the operation, visible or enabled set in the same all-or-specific pattern.
		FormRights rights = rightprivider.getFormRights((String)this.content[0], null,-1L);
		if(!rights.hasAllOptRights() && !rights.hasOptRights((String)this.content[1])){
			throw ExceptionHelpers.newCustomException(context, this);
		}
	}
	
	private void checkFormVisible(BaseContext context, IRightsProvider rightprivider) throws Throwable {
		FormRights rights = rightprivider.getFormRights((String)this.content[0], null,-1L);
		
		if(!rights.hasAllVisibleRights() && !rights.hasVisibleRights((String)this.content[1])){
			throw ExceptionHelpers.newCustomException(context, this);
		}
	}
	
	private void checkFormEnable(BaseContext context, IRightsProvider rightprivider) throws Throwable {
		FormRights rights = rightprivider.getFormRights((String)this.content[0], null,-1L);
		
		if(!rights.hasAllEnableRights() && !rights.hasEnableRights((String)this.content[1])){
			throw ExceptionHelpers.newCustomException(context, this);
		}
	}
	
	public static GeneralPermission formOptPermission(String formKey, String optKey){
		return new GeneralPermission(PermissionType.Form_Opt, formKey, optKey);
	}
	
	public static GeneralPermission fieldVisiblePermission(String formKey, String field){
		return new GeneralPermission(PermissionType.Field_Visible, formKey, field);
	}
	
	public static GeneralPermission fieldEnablePermission(String formKey, String field){
		return new GeneralPermission(PermissionType.Field_Enable, formKey, field);
	}
	
	public static GeneralPermission entryPermission(String EntryKey){
		return new GeneralPermission(PermissionType.Entry, EntryKey);
	}
	
	/**
	 * The long id is boxed to Long here, and checkDictRight casts it back.
	 */
	public static GeneralPermission dictPermission(String itemKey, long id){
		return new GeneralPermission(PermissionType.Dict, itemKey, id);
	}
	
	public static GeneralPermission dataObjectNewPermission(String key){
		return new GeneralPermission(DataObject, key, PermissionType.DataObject_New);
	}
	
	public static GeneralPermission dataObjectDeletePermission(String key){
		return new GeneralPermission(DataObject, key, PermissionType.DataObject_Delete);
	}
	
	public static GeneralPermission dataObjectLoadPermission(String key){
		return new GeneralPermission(DataObject, key, PermissionType.DataObject_Load);
	}
	
	public static GeneralPermission dataObjectSavePermission(String key){
		return new GeneralPermission(DataObject, key, PermissionType.DataObject_Save);
	}
	
	public static GeneralPermission customPermission(String groupKey, String optKey){
		return new GeneralPermission(PermissionType.Custom, groupKey, optKey);
	}
	
	public String getException(){
		return this.exception;
	}
	
	/**
	 * Returns this so a factory call can be chained, for example
	 * entryPermission(key).setException(text).
	 */
	public GeneralPermission setException(String exception){
		this.exception = exception;
		return this;
	}

}
