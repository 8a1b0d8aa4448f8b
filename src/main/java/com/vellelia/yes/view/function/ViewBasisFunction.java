/*
 * Registers the core form script names with the objects that evaluate them. These cover loading,
 * saving, deleting and copying documents, state queries such as IsNew and IsEdit, reading and
 * setting component values and captions, and opening forms and detail forms. They also cover
 * invoking services, password and operator actions, map drawing, and sorting. getImplTable is the
 * one method: it builds a two-column table, constructing each implementation with this cluster as
 * its argument, so within one call every implementation receives the same cluster object. The
 * class keeps no state in fields.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

/**
 * Maps the core form script names to their implementations; each row pairs one name with the
 * object that evaluates it.
 */
public class ViewBasisFunction extends BaseFunImplCluster {

	/**
	 * Every row in this cluster has exactly two entries, the script name at index 0 and the
	 * implementation at index 1, so there are no aliases here. For example, the OpenDetail row
	 * pairs that string with a LoadDetailFunction built with tag 0. Each name appears in one row
	 * only, and this method does not check for repeats, so a new entry needs a name not yet
	 * listed. Similar names are separate entries with separate classes: Load maps to
	 * ReloadFormFunction while LoadData maps to LoadDocumentFunction, and RefreshUIStatus and
	 * RefreshOperation use ResetUIStatus7Function and ResetUIStatus4Function.
	 */
	@Override
	public Object[][] getImplTable() {
		// The table is built anew on every call, so each call returns fresh implementation
		// instances. Several names share one class family with a byte tag; the tag only picks an
		// overloaded constructor.
		Object[][] objArray = new Object[][] { { "LoadData", new LoadDocumentFunction(this) },
				{ "SaveData", new SaveFormFunction(this) }, { "DeleteData", new DeleteByFormFunction(this) },
				{ "ShowData", new EmptyFunction(this) }, { "New", new RunExecutorFunction(this) },
				{ "Open", new LoadFormFunction(this) }, { "Edit", new EditFunction(this) },
				{ "Cancel", new RefreshForm(this) }, { "ReadOnly", new IsNewStateFunction2(this) },
				{ "ContainsKey", new ComponentExistsFunction(this) }, { "IsNewOrEdit", new IsEditOrNewStateFunction(this) },
				{ "IsNew", new IsNewStateFunction(this) }, { "IsEdit", new IsEditStateFunction(this) },
				{ "GetFormCaption", new GetFormCaptionImpl(this) },
				{ "GetFormAbbrCaption", new GetFormAbbrCaptionImpl(this) },
				{ "GetStatusItems", new StatusList(this) }, { "StatusValue", new GetStatusValueFunction(this) },
				{ "SetResult", new SetResultFunction(this) }, { "GetResult", new Result(this) },
				{ "Close", new CloseFormFunction(this) }, { "SetValue", new SetValueFunction(this) },
				{ "GetValue", new ComponentValue(this) }, { "Show", new OpenFormFunction2(this) },
				{ "ShowModal", new ShowModalFormFunction(this) }, { "SetClose", new SetShowFlagFunction(this) },
				{ "GetOID", new DocumentOid(this) }, { "SetOID", new SetFilterOIDFunction(this) },
				{ "GetOperationState", new OperationState(this) },
				{ "GetInitOperationState", new InitOperationState(this) },
				{ "UpdateView", new UpdateViewFunction(this) }, { "ServerDate", new ServerDateFunction(this) },
				{ "GetDataObjectKey", new GetDataObjectKeyFunction(this) },
				{ "ServerDBDate", new ServerDBDateFunction(this) }, { "UUID", new NewUUIDFunction(this) },
				{ "GetParentOID", new ParentDocumentOid(this) },
				{ "GetCaption", new GetShowTextFunction(this) }, { "GetText", new ShowText(this) },
				{ "GetGroupItems", new ParaGroupList(this) }, { "IsVisible", new IsVisibleFunction(this) },
				{ "IsEnable", new IsEnableFunction(this) }, { "IsControlNull", new IsNullValueFunction(this) },
				{ "SetEnable", new SetEnableFunction(this) }, { "SetVisible", new SetComponentVisibleFunction(this) },
				{ "SetFocus", new FocusFunction(this) }, { "SetActiveTab", new SelectTabFunction(this) },
				{ "GetSelectedValue", new DictViewItemProp(this) },
				{ "OpenDetail", new LoadDetailFunction(this, (byte) 0) },
				{ "OpenDetailInGrid", new LoadDetailInGridFunction(this, (byte) 0) },
				{ "NewDetail", new NewStandaloneDetailFunction(this, (byte) 0) },
				{ "NewDetailInGrid", new NewDetailFunction(this, (byte) 0) },
				{ "EditDetail", new OpenStandaloneDetailFunction(this) },
				{ "EditDetailInGrid", new OpenDetailInGridFunction(this) },
				{ "SaveDetail", new SaveFormRowFunction(this) }, 
				{ "DoEventCallback", new TriggerEventFunction(this) },
				{ "RefreshUIStatus", new ResetUIStatus7Function(this, (byte) 0) },
				{ "RefreshUIFormula", new CalcAllFunction(this, (byte) 0) },
				{ "InvokeService", new InvokeService(this, (byte) 0) }, {"InvokeUnsafeService", new InvokeUnsafeService(this)},
				{ "GetDocument", new GetDocumentImpl(this, (byte) 0) },
				{ "SetDocument", new SetDocumentFunction(this) },
				{ "Load", new ReloadFormFunction(this) }, {"Save", new SaveFunction(this) },
				{"UICheck", new CheckUIFunction(this) }, {"ApplyNewOID", new NewOIDFunction(this) },
				{"RefreshOperation", new ResetUIStatus4Function(this, (byte) 0) }, {"DeleteDocument", new BatchDeleteFunction(this)},
				{"LocalDate", new CurrentDateFunction(this) }, {"GetFormKey", new GetFormKeyImpl(this) },
				{"CopyNew", new CopyNewFunction(this) }, {"ClearSelection", new ClearSelectionFunction(this) },
				{"AsyncLoadData", new ShowFormAsyncFunction(this) }, {"GetOldValue", new OldValue(this)},
				{"ChangePWD", new ChangePasswordFunction(this)}, {"GetPWDRule", new PasswordRuleDes(this)},
				{"UnlockOperator", new UnlockOperatorFunction(this)},{"CommitValue", new CommitValueFunction(this)},
				{"RollbackValue", new RollbackValueFunction(this)},{"ApplyNewSequence", new NewSequenceFunction(this)},
				{"GetTag", new Tag(this)},{"DrawOverlay", new DrawOverlayFunction(this)},
				{"ClearMap", new ClearMapFunction(this)},{"ShowMapInfo", new ShowMapInfoFunction(this)},{"GetMapInfo", new MapInfo(this)},
				{"GetFormByType", new GetFormByTypeImpl(this) },
				{"OpenEntry", new NewEntryFunction(this)},
				{"KickOffOperator", new KickOffOperatorFunction(this)},
				{"GetJSONValue", new ComponentJson(this)},
				{"GetClusterID", new GetClusterIdFunction2(this)},
				{"GetUIAgent",new ClientType(this)},
				{"GetLocale", new Locale(this)},
				{"SetOrderBy", new AddOrderFieldFunction(this)},
				{"ClearOrderBy", new ClearOrderFieldFunction(this)},{"PrintGridPreview", new GridReportPreviewFunction(this)},
				{"SetCaption", new SetCaptionFunction(this)},
				{"SetFormCaption", new SetFormCaptionFunction(this)},
				{"ReMigrate", new ReMigrateFunction(this) }
		};
		// The array is returned without being kept in a field, so a caller that edits it changes
		// nothing seen by later calls. Several source lines hold two rows each, such as
		// InvokeService and InvokeUnsafeService, which are distinct names with distinct classes;
		// only InvokeService takes the byte tag. Every tag passed in this table is 0.
		return objArray;
	}

}
