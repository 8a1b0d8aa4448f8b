/*
 * Adds transport-request operations to the metadata of a configured set of forms, and makes the
 * visibility of each form's existing operations also depend on the Macro_IsVisible2NotTROPT macro.
 * genTRRequestInf is the entry point. It skips ignored or already handled forms and, once, builds
 * the static TRFormKey list from a fixed set of keys plus every form key found under the
 * "spro_all" entry tree. When the form is in that list it calls addTROperations, which first
 * rewrites visibility through applyVisibilityMacro, then appends the new operations and moves the
 * close or exit operation back to the end. Both fixed key lists are checked against generated
 * entity classes as they are built, so a missing class fails with a RuntimeException.
 */
package com.vellelia.yes.erp.config;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/*
 * 追加传输请求操作
 */
public class MetaFormTRRequestProcess {
	/**
	 * Shared instance; processedFormKeys belongs to each instance, while both key lists are static
	 * and shared by all instances.
	 */
	public static final MetaFormTRRequestProcess instance = new MetaFormTRRequestProcess();
	/**
	 * Forms that get the transport operations; stays null until genTRRequestInf finds the
	 * "spro_all" entry, then holds the fixed keys plus the collected ones, duplicates included.
	 */
	public static List<String> TRFormKey = null;
	/**
	 * Built lazily by getIgnoreFormKey; null means not built yet.
	 */
	public static List<String> ignoreFormKey = null;

	/**
	 * Forms whose operations were already changed; without it a second call would prefix the macro
	 * again, giving "Macro_IsVisible2NotTROPT()&&Macro_IsVisible2NotTROPT();". Only keys found in
	 * TRFormKey are recorded.
	 */
	Set<String> processedFormKeys = new CopyOnWriteArraySet<String>();

	/**
	 * Name of the child entry under the entry root whose subtree lists the forms to handle.
	 */
	private static final String ERPCONFIG = "spro_all";
	private static final String ERP_SOLUTION = "basisconfig";

	/**
	 * Linear lookup in a list; the first call builds the list and can throw if a checked entity
	 * class is missing.
	 */
	public static boolean isIgnoreFormKey(String formKey) {
		return getIgnoreFormKey().contains(formKey);
	}
	
	public static List<String> getIgnoreFormKey(){
		if(ignoreFormKey == null) {
			// An anonymous ArrayList subclass fills itself in its instance initialiser. Keys
			// passed with true skip the entity-class check, and the rest throw a RuntimeException
			// if their class cannot be loaded. If that happens the assignment never completes, so
			// ignoreFormKey stays null and the next call tries again.
			ignoreFormKey = new ArrayList<String>() {
				{
					this.add(checkFormKeyEntity("TransRequestView",true));
					this.add(checkFormKeyEntity("ImportTRansRequestView",true));

					this.add(checkFormKey("V_FavoriteVariant"));
					this.add(checkFormKey("TransRequest"));
					this.add(checkFormKey("LockManagement"));
					this.add(checkFormKey("NewTransRequest"));
					this.add(checkFormKey("MM_MaterialInitializePeriod"));

					this.add(checkFormKey("BC_DeleteVoucher"));
					this.add(checkFormKey("BC_CopySrcDimensionOrg"));

					this.add(checkFormKey("HR_KPISolutionCenter"));
					this.add(checkFormKeyEntity("HR_PYCumRedPeriod_Query",true));
					this.add(checkFormKeyEntity("HR_PYControlPeriod_Query",true));
					this.add(checkFormKey("HR_PYAccumulaCycle"));
					this.add(checkFormKey("HistorySetting"));
					this.add(checkFormKey("MM_BatchLevelAndStatusManagement"));
					this.add(checkFormKey("HR_SetActivePlanVersion"));

					this.add(checkFormKey("DM_DefaultSingleCost_Query"));
					this.add(checkFormKey("DM_DefaultSingleCost"));
					this.add(checkFormKey("HR_Organization"));
					this.add(checkFormKey("HR_AttendanceRule"));
					this.add(checkFormKey("HR_AttendancePeriod"));
					this.add(checkFormKey("HR_LeaveType"));
					this.add(checkFormKey("HR_WorkOverTimeType"));
					this.add(checkFormKey("HR_Position"));
					this.add(checkFormKey("HR_Employee"));
					this.add(checkFormKey("HR_ObjectOrganization"));
					this.add(checkFormKey("HR_ObjectPosition"));
					this.add(checkFormKey("HR_OMRelationshipInfoType"));
					this.add(checkFormKeyEntity("HR_PersonnelAction_N1",true));
					this.add(checkFormKey("HR_PTAttendRecord"));
					this.add(checkFormKey("HR_HolidayCalculate"));

					this.add(checkFormKey("COPA_CharacterFieldByOConcern"));
					this.add(checkFormKey("COPA_ValueFieldByOConcern"));
					this.add(checkFormKey("AM_TransferPosting"));
					this.add(checkFormKey("FI_BankStatementUpload"));

					this.add(checkFormKeyEntity("QM_DisplayAllItems4Catalog",true));

					this.add(checkFormKey("DM_UpdateFIVoucherDate"));
					this.add(checkFormKey("PP_MRPPlanProfilePurpose"));
					this.add(checkFormKey("CO_BatchCreatePriCostEle_Rpt"));
					this.add(checkFormKey("HR_CompFeedBack_Query"));
					this.add(checkFormKey("BC_SpeSelItemsForPost"));
					this.add(checkFormKey("WM_BatchCodeConfig"));
					this.add(checkFormKey("AM_SpecCond4SyncAssetAndEqui_Query"));
					this.add(checkFormKey("AM_CreateStatisticalCostElements"));
					this.add(checkFormKey("CO_CostElement"));

					this.add(checkFormKey("AM_SettlProfileToCompany"));
					this.add(checkFormKey("CO_MLPriceDeterminationUpdate"));
					this.add(checkFormKey("CO_ActualCostingSettleForce"));
					this.add(checkFormKey("PS_ActivateAvailableControl"));
					this.add(checkFormKey("FM_CommitmentItemMask"));
					this.add(checkFormKey("FM_EFGlobalSetting"));
					this.add(checkFormKey("HR_AssessAccept_Query"));
					this.add(checkFormKeyEntity("HR_ForcedDistriDict",true));

				}
			};
		
		}
		
		return ignoreFormKey;
	}
	
	public static boolean hasTRRequestOperation(MetaForm form) {
		return false;
	}

	public void genTRRequestInf(MetaForm form, IMetaFactory factory) throws Throwable {
		String formKey = form.getKey();
		// Ignored forms return before the entry list is fetched, so they never cause TRFormKey to
		// be built.
		if (processedFormKeys.contains(formKey)||isIgnoreFormKey(formKey)) {
			return;
		}

		// The entry list is fetched with an empty key; when it is null nothing is done and
		// TRFormKey stays unbuilt.
		MetaEntry erpConfig = factory.getEntryList("");

		if (erpConfig == null) {
			return;
		}

		// The list is built at most once; if "spro_all" is missing, TRFormKey stays null and a
		// later call retries.
		if (TRFormKey == null) {
			MetaEntry spro = (MetaEntry)erpConfig.findChild(ERPCONFIG);
			if (spro == null) {
				return;
			}
			// initTRFormKeys must run first because it creates the list that collectTRFormKeys
			// appends to; collecting into a null list would throw a NullPointerException.
			initTRFormKeys();
			collectTRFormKeys(spro);
		}
        if (TRFormKey.contains(formKey)) {
			addTROperations(form);
			// Only changed forms are recorded; a form not in the list is looked up again on every
			// call.
			processedFormKeys.add(formKey);
		}
	}

	private void addTROperations(MetaForm form) {
		MetaOperationCollection collection = form.getOperationCollection();
		if (collection == null) {
			return;
		}
		// Runs before the new operations are added, so only the existing operations and the
		// collection itself get the macro; the added transport operations keep their own
		// visibility.
		applyVisibilityMacro(form, collection);

		// the close/exit operation is re-appended at the end so it stays last
		String oldKey = "";
		MetaOperation old = null;
		// If both UIClose and DicExit exist, the second check overwrites the first, so only
		// DicExit is moved to the end. A clone is kept so the operation can be re-added after its
		// entry is removed.
		if (collection.contains("UIClose")) {
			oldKey = "UIClose";
			old = (MetaOperation)collection.get("UIClose").clone();
		}
		if (collection.contains("DicExit")) {
			oldKey = "DicExit";
			old = (MetaOperation)collection.get("DicExit").clone();
		}

		if (!collection.contains("TRRequest")) {
			MetaOperation operation = new MetaOperation();
			operation.setKey("TRRequest");
			operation.setCaption("传输");
			operation.setRefKey("DicTRRequest");
			collection.add(operation);
		}
		if (!collection.contains("DicAddTRRequest")) {
			MetaOperation operation = new MetaOperation();
			operation.setKey("AddTRRequest");
			operation.setCaption("加到请求中");
			operation.setRefKey("DicAddTRRequest");
			collection.add(operation);
		}

		if (!collection.contains("DeleteTRRequest")) {
			MetaOperation operation = new MetaOperation();
			operation.setKey("DeleteTRRequest");
			operation.setCaption("从请求删除");
			operation.setRefKey("DicDeleteTRRequest");
			collection.add(operation);
		}
		
		int iType = form.getFormType();
		// The batch operation is added only for form types 2, 6 and 7; other types get just the
		// three single operations.
		if ((iType == 2 || iType == 6 || iType == 7) && !collection.contains("BatchTRRequest")) {
			MetaOperation operation = new MetaOperation();
			operation.setKey("BatchTRRequest");
			operation.setCaption("批量加入请求");
			operation.setRefKey("BatchTRRequest");
			collection.add(operation);
		}

		if (old != null) {
			collection.remove(oldKey);
			collection.add(old);
		}
	}

	/**
	 * Recursive. Object type 0 is a single operation, and type 1 is a collection whose own
	 * visibility is changed before each child is visited; other types are left alone. Example:
	 * "IsNew()" becomes "Macro_IsVisible2NotTROPT()&&IsNew()", while a blank value or "true"
	 * becomes just the macro call.
	 */
	private void applyVisibilityMacro(MetaForm form, KeyPairCompositeObject collection) {
		int iType = collection.getObjectType();
		if (iType == 0) {
			MetaOperation op = (MetaOperation)collection;
			String visible = op.getVisible();
			String key = op.getKey();
			// Close and exit operations keep their original visibility condition.
			if (key.equals("UIClose")) {
				return;
			}
			if (key.equals("DicExit")) {
				return;
			}

			// A blank condition or "true" adds no constraint, so it is replaced outright rather
			// than joined with &&.
			if (StringUtil.isBlankOrNull(visible) || visible.equalsIgnoreCase("true")) {
				op.setVisible("Macro_IsVisible2NotTROPT();");
			} else {
				op.setVisible("Macro_IsVisible2NotTROPT()&&" + visible);
			}
		} else if (iType == 1) {
			MetaOperationCollection opCollection = (MetaOperationCollection)collection;
			String visible = opCollection.getVisible();
			if (StringUtil.isBlankOrNull(visible) || visible.equalsIgnoreCase("true")) {
				opCollection.setVisible("Macro_IsVisible2NotTROPT();");
			} else {
				opCollection.setVisible("Macro_IsVisible2NotTROPT()&&" + visible);
			}

			// Children may themselves be collections, so nested groups are handled at any depth.
			Iterator<KeyPairCompositeObject> iterator = opCollection.iterator();
			while (iterator.hasNext()) {
				KeyPairCompositeObject item = iterator.next();
				applyVisibilityMacro(form, item);
			}
		}
	}

	/**
	 * Walks the entry tree depth-first. Composite type 1 is a nested entry and is recursed into,
	 * and type 0 is an item whose form key is appended to TRFormKey; other types are skipped.
	 */
	private static void collectTRFormKeys(MetaEntry ent) {
		if (ent == null) {
			return;
		}
		MetaEntry item = null;
		Iterator<AbstractCompositeObject> iterator = ent.iterator();
		while (iterator.hasNext()) {
			AbstractCompositeObject compObj = iterator.next();
			int cType = compObj.getCompositeType();
			if (cType == 1) {
				item = (MetaEntry)compObj;
				collectTRFormKeys(item);
				continue;
			} else if (cType == 0) {
				String formKey = "";
				MetaEntryItem entItem = (MetaEntryItem)compObj;
				// Parameters form a ";"-separated list. For example, "Mode=1;formkey=SD_Plant"
				// gives "SD_Plant", because the "FormKey=" prefix is matched case-insensitively
				// and its 8 characters are cut off. When several parameters match, the last one
				// wins.
				String[] param = (entItem.getParameters() == null) ? new String[0] : entItem.getParameters().split(";");
				for (String str : param) {
					if (str.toLowerCase().startsWith("FormKey=".toLowerCase())) {
						formKey = str.substring("FormKey=".length());
					}
				}
                // Falls back to the item's own form key when no FormKey parameter is set; an empty
                // result adds nothing.
                formKey = formKey.length() > 0 ? formKey : entItem.getFormKey();
				if (formKey.length() > 0) {
					TRFormKey.add(formKey);
				}
			}
		}
	}

	/**
	 * Replaces any earlier list with a fresh one holding the fixed keys. Each key goes through the
	 * entity-class check unless passed with true, so a missing class throws a RuntimeException
	 * that propagates out of genTRRequestInf.
	 */
	private static void initTRFormKeys() throws Throwable {
		TRFormKey = new ArrayList<String>() {
			{
				this.add(checkFormKey("A_A_M_160"));
				this.add(checkFormKey("A_A_M_161"));
				this.add(checkFormKey("A_A_MS_095"));
				this.add(checkFormKey("A_A_MS_096"));
				this.add(checkFormKey("A_A_MS_097"));
				this.add(checkFormKey("A_A_TX_003"));
				this.add(checkFormKey("A_A_V_002"));
				this.add(checkFormKey("A_A_V_004"));
				this.add(checkFormKey("A_A_V_005"));
				this.add(checkFormKeyEntity("A_A_V_007",true));
				this.add(checkFormKey("A_A_V_304"));
				this.add(checkFormKey("A_A_V_305"));
				this.add(checkFormKey("A_A_V_R_001"));
				this.add(checkFormKey("A_A_V_R_002"));
				this.add(checkFormKey("A_A_V_R_003"));
				this.add(checkFormKey("A_C_V_001"));
				this.add(checkFormKey("A_C_V_002"));
				this.add(checkFormKey("A_C_V_003"));
				this.add(checkFormKey("A_C_V_004"));
				this.add(checkFormKey("A_C_V_005"));
				this.add(checkFormKey("A_C_VC_004"));
				this.add(checkFormKey("A_C_VC_009"));
				this.add(checkFormKey("A_D_V_001"));
				this.add(checkFormKey("A_D_V_002"));
				this.add(checkFormKey("A_H_CO_030"));
				this.add(checkFormKey("A_H_CO_031"));
				this.add(checkFormKey("A_H_ME_020"));
				this.add(checkFormKey("A_H_ME_021"));
				this.add(checkFormKey("A_H_ME_022"));
				this.add(checkFormKey("A_H_ME_023"));
				this.add(checkFormKey("A_H_ME_024"));
				this.add(checkFormKey("A_H_ME_025"));
				this.add(checkFormKey("A_H_V_001"));
				this.add(checkFormKey("A_H_V_002"));
				this.add(checkFormKey("A_H_V_003"));
				this.add(checkFormKey("A_H_V_004"));
				this.add(checkFormKey("A_H_V_005"));
				this.add(checkFormKey("A_H_V_006"));
				this.add(checkFormKey("A_P_PO_001"));
				this.add(checkFormKey("A_P_PO_100"));
				this.add(checkFormKey("A_P_PO_200"));
				this.add(checkFormKey("A_P_PO_210"));
				this.add(checkFormKey("A_P_PO_400"));
				this.add(checkFormKey("A_P_PO_410"));
				this.add(checkFormKey("ConditionType2BusinessConditionTypeValue"));
				this.add(checkFormKey("SD_CopyControl"));
				this.add(checkFormKey("SD_ShippingPoint"));
				this.add(checkFormKey("FM_BStatusAllot"));
				this.add(checkFormKey("TM_LogisticsType"));
				this.add(checkFormKey("TM_ConnectionPoint"));
				this.add(checkFormKey("TM_ShipmentRoute"));
				this.add(checkFormKey("TM_TransportationZone"));
				this.add(checkFormKey("TM_TransportationGroup"));
				this.add(checkFormKey("TM_RouteDetermination"));
				this.add(checkFormKey("Role"));
				this.add(checkFormKey("TCode"));
				this.add(checkFormKeyEntity("TransactionCodePackageAndTCode",true));
				this.add(checkFormKey("TransactionCodePackage"));
        		this.add(checkFormKeyEntity("AuthorityObjectClassGroup",true));
				this.add(checkFormKey("AuthorityObjectClass"));
				this.add(checkFormKey("AuthorityObject"));
				this.add(checkFormKey("AuthorityField"));
				this.add(checkFormKey("AuthorityOrgVariable"));
				this.add(checkFormKey("AuthorityFieldOrgVariable"));
        		this.add(checkFormKey("AuthorityActivity"));
        		this.add(checkFormKey("AuthorityObjectActivity"));
				this.add(checkFormKey("TCodeAuthorityObjectFieldDefaultValue"));
				this.add(checkFormKey("EntryTCodeRelation"));
			}
		};
	}
	
    /**
     * Shorthand that always applies the entity-class check.
     */
    private static String checkFormKey(String formKey) {
    	return checkFormKeyEntity(formKey,false);
    }
    
    // verifies that an entity class was generated for the form, unless excluded or the entity package is absent
    private static String checkFormKeyEntity(String formKey,boolean exclude) {
    	if(exclude==false && isBillEntityPackageExist(entityPath)) {
    		try {
    			// For "SD_CopyControl" this loads "com.vellelia.erp.billentity.SD_CopyControl";
    			// any Throwable, including linkage errors, becomes a RuntimeException naming the
    			// form.
    			Class.forName(entityPath + "." + formKey);
			} catch (Throwable t) {
				throw new RuntimeException("表单" + formKey + "不存在或未生成实体, 请检查配置");
			}
        }
    	return formKey;
    }
    private static final String entityPath = "com.vellelia.erp.billentity";

    /**
     * Null means the package lookup has not run yet; after that it holds the cached result.
     */
    private static Boolean billentityExist = null;

    private static boolean isBillEntityPackageExist(String erpEntityPath) {
        if(billentityExist == null) {
        	// The lookup result is cached on first call, so later calls return it whatever path
        	// they pass. Dots become slashes to form a resource path, e.g.
        	// "com/vellelia/erp/billentity".
        	billentityExist = MetaFormTRRequestProcess.class.getClassLoader().getResource(erpEntityPath.replace(".", "/")) != null;
        }
        return billentityExist;
    }
	
}
