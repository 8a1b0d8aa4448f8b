/*
 * Represents a loaded form and offers key lookups over the components of its body. While loading,
 * createChildMetaObject fills one field per form-level tag. doPostProcess then post-processes the
 * children in getChildMetaObjects order and drops the key maps. On the first lookup, one
 * depth-first walk of the body builds all four key maps (components, grid cells, list view
 * columns, detail components), and clearMaps nulls them together. Changes made with addComponent,
 * removeComponent and their detail and grid-cell variants are kept apart and laid over the walked
 * body on every rebuild, so they outlast clearMaps and clone.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.common.def.GroupKeyTable;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.common.def.FormType;
import com.vellelia.yigo.common.def.FullscreenType;
import com.vellelia.yigo.common.def.OperationState;
import com.vellelia.yigo.common.def.PlatformType;
import com.vellelia.yigo.common.def.ScreenOrientation;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaExtendCollection;
import com.vellelia.yigo.meta.common.MetaKeyHandlerCollection;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.common.MetaQueryCollection;
import com.vellelia.yigo.meta.common.MetaScriptCollection;
import com.vellelia.yigo.meta.common.MetaServiceRightsCollection;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.anim.MetaAnimCollection;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A form: its attributes, its data source, its body of blocks and the form-level collections
 * (operations, scripts, macros, parameters, check rules, timers ...). After loading, the key maps
 * of components, grid cells and list view columns are built lazily from the body.
 */
public class MetaForm extends KeyPairMetaObject {
	public static final String TAG_NAME = "Form";
	/**
	 * The form's own string table, which getUILangCaption reads UI captions from; clones share it.
	 */
	private MetaStringTable strings = null;
	private String resource = "";
	private String templateKey = "";
	private String dimValueProvider = "";
	private String mainFormKey = "";
	private MetaAnimCollection animCollection = null;
	private MetaKeyHandlerCollection keyHandlerCollection = null;
	private MetaVariant variant = null;

	private String key = "";
	private String caption = "";
	private String aliasKey = "";
	/**
	 * These defaults come from the parse methods of the named values.
	 */
	private int formType = FormType.parse("Normal");
	private String extend = "";
	/**
	 * Boxed flags such as this one may be set to null, and their is-getters then return null.
	 */
	private Boolean authenticate = true;
	private String formulaCaption = "";
	private String abbrCaption = "";
	private String formulaAbbrCaption = "";
	private boolean formDisplay = false;
	private int initState = OperationState.parse("Edit");
	private String viewKey = "";
	private String linkedFormKey = "";
	private String description = "";
	private int platform = PlatformType.parse("All");
	private int screenOrientation = ScreenOrientation.parse("unspecified");
	private String hasNavigationBar = "";
	private Boolean confirmClose = true;
	private String animationType = "";
	private int fullScreenType = FullscreenType.NONE;
	/**
	 * Null by default, unlike the other flags, which start as true or false.
	 */
	private Boolean disableKeyboard = null;
	private Integer version = 0;
	private Boolean useVariant = false;
	private String userData = "";
	private boolean mergeToSource = false;
	/**
	 * statusBarColor and sourceForm start as null rather than as empty text, so readers must allow
	 * for null.
	 */
	private String statusBarColor = null;
	private Boolean offLine = false;
	private String sourceForm = null;
	/**
	 * getMetaTable reads tables through this object's data object; null means the form has no data
	 * source.
	 */
	private MetaDataSource dataSource = null;
	/**
	 * Set by createChildMetaObject or setMetaBody; the key maps are built by walking it.
	 */
	private MetaBody metaBody = null;
	private MetaOperationCollection operationCollection = null;
	private MetaScriptCollection scriptCollection = null;
	private MetaMacroCollection macroCollection = null;
	private MetaQueryCollection queryCollection = null;
	private MetaFormParaCollection formParaCollection = null;
	private MetaUICheckRuleCollection uiCheckRuleCollection = null;
	private MetaUICalcExprCollection uiCalcExprCollection = null;
	private MetaTimerTaskCollection timerTaskCollection = null;
	private MetaRightsProxyCollection rightsProxyCollection = null;
	private MetaEventHandlerCollection eventHandlerCollection = null;
	private MetaDataBindingCollection dataBindingCollection = null;
	private MetaExtendCollection extendCollection = null;
	private MetaServiceRightsCollection serviceRightsCollection = null;
	private MetaFormRelationCollection formRelationCollection = null;
	private MetaNavigationBar metaNavigation = null;
	private MetaBaseScript onLoad = null;
	private MetaBaseScript onClose = null;
	private MetaBaseScript onPostShow = null;
	private MetaBaseScript onPostDataLoad = null;
	private boolean initFocus = true;
	/**
	 * Each form owns its list; setPromptImages stores the given list itself, while clone copies
	 * the names into the clone's own list.
	 */
	private ArrayList<String> promptImages = new ArrayList<String>();

	// filled when the form is placed in a solution
	private MetaProject project = null;
	private String projectKey = "";

	// built from the body on first use, cleared by clearMaps
	private LinkedHashMap<String, MetaComponent> componentMap = null;
	/**
	 * All four maps are either null together or built together, because buildMaps fills all of
	 * them at once and clearMaps drops all of them at once. That is why a method may test one map
	 * for null and then use another.
	 */
	private LinkedHashMap<String, MetaGridCell> gridCellMap = null;
	private LinkedHashMap<String, MetaListViewColumn> listViewColumnMap = null;
	private LinkedHashMap<String, MetaComponent> detailComponentMap = null;

	// registrations made while loading (table view layouts move components around); they are
	// applied on top of what the body holds each time the maps are built
	private final LinkedHashMap<String, MetaComponent> addedComponents = new LinkedHashMap<String, MetaComponent>();
	/**
	 * Added registrations are kept by key, and a later add under the same key replaces an earlier
	 * one. buildMaps puts them in after the walked body, so they replace body entries that share a
	 * key.
	 */
	private final LinkedHashMap<String, MetaComponent> addedDetailComponents = new LinkedHashMap<String, MetaComponent>();
	/**
	 * A key is never in both the added map and the removed set of one kind, because each add takes
	 * it out of the removed set and each remove takes it out of the added map.
	 */
	private final HashSet<String> removedComponents = new HashSet<String>();
	private final HashSet<String> removedDetailComponents = new HashSet<String>();
	/**
	 * Grid cells have only a removed set; no method here registers an extra grid cell.
	 */
	private final HashSet<String> removedGridCells = new HashSet<String>();

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getAliasKey() {
		return aliasKey;
	}

	public void setAliasKey(String aliasKey) {
		this.aliasKey = aliasKey;
	}

	public int getFormType() {
		return formType;
	}

	public void setFormType(int formType) {
		this.formType = formType;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public Boolean isAuthenticate() {
		return authenticate;
	}

	public void setAuthenticate(Boolean authenticate) {
		this.authenticate = authenticate;
	}

	public String getFormulaCaption() {
		return formulaCaption;
	}

	public void setFormulaCaption(String formulaCaption) {
		this.formulaCaption = formulaCaption;
	}

	public String getAbbrCaption() {
		return abbrCaption;
	}

	public void setAbbrCaption(String abbrCaption) {
		this.abbrCaption = abbrCaption;
	}

	public String getFormulaAbbrCaption() {
		return formulaAbbrCaption;
	}

	public void setFormulaAbbrCaption(String formulaAbbrCaption) {
		this.formulaAbbrCaption = formulaAbbrCaption;
	}

	public boolean isFormDisplay() {
		return formDisplay;
	}

	public void setFormDisplay(boolean formDisplay) {
		this.formDisplay = formDisplay;
	}

	public int getInitState() {
		return initState;
	}

	public void setInitState(int initState) {
		this.initState = initState;
	}

	public String getViewKey() {
		return viewKey;
	}

	public void setViewKey(String viewKey) {
		this.viewKey = viewKey;
	}

	public String getLinkedFormKey() {
		return linkedFormKey;
	}

	public void setLinkedFormKey(String linkedFormKey) {
		this.linkedFormKey = linkedFormKey;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}

	public String getHasNavigationBar() {
		return hasNavigationBar;
	}

	/**
	 * Returns the same value as getHasNavigationBar, and its result is text, not a boolean.
	 */
	public String isHasNavigationBar() {
		return hasNavigationBar;
	}

	public void setHasNavigationBar(String hasNavigationBar) {
		this.hasNavigationBar = hasNavigationBar;
	}

	public Boolean isConfirmClose() {
		return confirmClose;
	}

	public void setConfirmClose(Boolean confirmClose) {
		this.confirmClose = confirmClose;
	}

	public String getAnimationType() {
		return animationType;
	}

	public void setAnimationType(String animationType) {
		this.animationType = animationType;
	}

	public int getFullScreenType() {
		return fullScreenType;
	}

	public void setFullScreenType(int fullScreenType) {
		this.fullScreenType = fullScreenType;
	}

	public Boolean isDisableKeyboard() {
		return disableKeyboard;
	}

	public void setDisableKeyboard(Boolean disableKeyboard) {
		this.disableKeyboard = disableKeyboard;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public Boolean isUseVariant() {
		return useVariant;
	}

	public void setUseVariant(Boolean useVariant) {
		this.useVariant = useVariant;
	}

	public String getUserData() {
		return userData;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public boolean isMergeToSource() {
		return mergeToSource;
	}

	public boolean getMergeToSource() {
		return mergeToSource;
	}

	public void setMergeToSource(boolean mergeToSource) {
		this.mergeToSource = mergeToSource;
	}

	public String getStatusBarColor() {
		return statusBarColor;
	}

	public void setStatusBarColor(String statusBarColor) {
		this.statusBarColor = statusBarColor;
	}

	public Boolean isOffLine() {
		return offLine;
	}

	public void setOffLine(Boolean offLine) {
		this.offLine = offLine;
	}

	public String getSourceForm() {
		return sourceForm;
	}

	public void setSourceForm(String sourceForm) {
		this.sourceForm = sourceForm;
	}
	public MetaDataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(MetaDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public MetaBody getMetaBody() {
		return metaBody;
	}

	public void setMetaBody(MetaBody metaBody) {
		this.metaBody = metaBody;
		// Clearing the maps makes the next lookup walk the new body. A body assigned in
		// createChildMetaObject skips this step, and doPostProcess clears the maps afterwards
		// instead.
		clearMaps();
	}

	public MetaOperationCollection getOperationCollection() {
		return operationCollection;
	}

	public void setOperationCollection(MetaOperationCollection operationCollection) {
		this.operationCollection = operationCollection;
	}

	public MetaScriptCollection getScriptCollection() {
		return scriptCollection;
	}

	public void setScriptCollection(MetaScriptCollection scriptCollection) {
		this.scriptCollection = scriptCollection;
	}

	public MetaMacroCollection getMacroCollection() {
		return macroCollection;
	}

	public void setMacroCollection(MetaMacroCollection macroCollection) {
		this.macroCollection = macroCollection;
	}

	public MetaQueryCollection getQueryCollection() {
		return queryCollection;
	}

	public void setQueryCollection(MetaQueryCollection queryCollection) {
		this.queryCollection = queryCollection;
	}

	public MetaFormParaCollection getFormParaCollection() {
		return formParaCollection;
	}

	public void setFormParaCollection(MetaFormParaCollection formParaCollection) {
		this.formParaCollection = formParaCollection;
	}

	public MetaUICheckRuleCollection getUICheckRuleCollection() {
		return uiCheckRuleCollection;
	}

	public void setUICheckRuleCollection(MetaUICheckRuleCollection uiCheckRuleCollection) {
		this.uiCheckRuleCollection = uiCheckRuleCollection;
	}

	public MetaUICalcExprCollection getUICalcExprCollection() {
		return uiCalcExprCollection;
	}

	public void setUICalcExprCollection(MetaUICalcExprCollection uiCalcExprCollection) {
		this.uiCalcExprCollection = uiCalcExprCollection;
	}

	public MetaTimerTaskCollection getTimerTaskCollection() {
		return timerTaskCollection;
	}

	public void setTimerTaskCollection(MetaTimerTaskCollection timerTaskCollection) {
		this.timerTaskCollection = timerTaskCollection;
	}

	public MetaRightsProxyCollection getRightsProxyCollection() {
		return rightsProxyCollection;
	}

	public void setRightsProxyCollection(MetaRightsProxyCollection rightsProxyCollection) {
		this.rightsProxyCollection = rightsProxyCollection;
	}

	public MetaEventHandlerCollection getEventHandlerCollection() {
		return eventHandlerCollection;
	}

	public void setEventHandlerCollection(MetaEventHandlerCollection eventHandlerCollection) {
		this.eventHandlerCollection = eventHandlerCollection;
	}

	public MetaDataBindingCollection getDataBindingCollection() {
		return dataBindingCollection;
	}

	public void setDataBindingCollection(MetaDataBindingCollection dataBindingCollection) {
		this.dataBindingCollection = dataBindingCollection;
	}

	public MetaExtendCollection getExtendCollection() {
		return extendCollection;
	}

	public void setExtendCollection(MetaExtendCollection extendCollection) {
		this.extendCollection = extendCollection;
	}

	public MetaServiceRightsCollection getServiceRightsCollection() {
		return serviceRightsCollection;
	}

	public void setServiceRightsCollection(MetaServiceRightsCollection serviceRightsCollection) {
		this.serviceRightsCollection = serviceRightsCollection;
	}

	public MetaFormRelationCollection getFormRelationCollection() {
		return formRelationCollection;
	}

	public void setFormRelationCollection(MetaFormRelationCollection formRelationCollection) {
		this.formRelationCollection = formRelationCollection;
	}

	public MetaNavigationBar getMetaNavigation() {
		return metaNavigation;
	}

	public void setMetaNavigation(MetaNavigationBar metaNavigation) {
		this.metaNavigation = metaNavigation;
	}

	public MetaBaseScript getOnLoad() {
		return onLoad;
	}

	public void setOnLoad(MetaBaseScript onLoad) {
		this.onLoad = onLoad;
	}

	public MetaBaseScript getOnClose() {
		return onClose;
	}

	public void setOnClose(MetaBaseScript onClose) {
		this.onClose = onClose;
	}

	public MetaBaseScript getOnPostShow() {
		return onPostShow;
	}

	public void setOnPostShow(MetaBaseScript onPostShow) {
		this.onPostShow = onPostShow;
	}

	public MetaBaseScript getOnPostDataLoad() {
		return onPostDataLoad;
	}

	public void setOnPostDataLoad(MetaBaseScript onPostDataLoad) {
		this.onPostDataLoad = onPostDataLoad;
	}

	/**
	 * Whether the form puts the focus on its first component when shown.
	 */
	public boolean initFocus() {
		return initFocus;
	}

	public void setInitFocus(boolean initFocus) {
		this.initFocus = initFocus;
	}

	public ArrayList<String> getPromptImages() {
		return promptImages;
	}

	public void setPromptImages(ArrayList<String> promptImages) {
		this.promptImages = promptImages;
	}

	/**
	 * Reads the same field as getUICalcExprCollection, and the setter below writes it.
	 */
	public MetaUICalcExprCollection getCalcExprCollection() {
		return uiCalcExprCollection;
	}

	public void setCalcExprCollection(MetaUICalcExprCollection calcExprCollection) {
		this.uiCalcExprCollection = calcExprCollection;
	}

	/**
	 * Writes the same field as setMetaNavigation.
	 */
	public void setNavigation(MetaNavigationBar navigation) {
		this.metaNavigation = navigation;
	}

	public MetaProject getProject() {
		return project;
	}

	public void setProject(MetaProject project) {
		this.project = project;
	}

	public String getProjectKey() {
		return projectKey;
	}

	public void setProjectKey(String projectKey) {
		this.projectKey = projectKey;
	}

	/**
	 * The first block of the body, or null when the body is missing or empty.
	 */
	public MetaBlock getPrimaryBlock() {
		// Index 0 is the block that MetaBody marked as root while loading, and a missing or empty
		// body gives null instead of an exception.
		if (metaBody == null || metaBody.size() == 0) {
			return null;
		}
		return metaBody.get(0);
	}

	/**
	 * Drops the key maps; the next lookup builds them again from the body.
	 */
	public void clearMaps() {
		// Only the built maps are dropped; the added and removed registrations stay and are
		// applied again on the next build.
		componentMap = null;
		gridCellMap = null;
		listViewColumnMap = null;
		detailComponentMap = null;
	}

	/**
	 * Walks the body depth first and records every component, grid cell and list view column
	 * under its key; the first object seen with a key wins.
	 */
	private void buildMaps() {
		// All four maps are replaced before the walk, so a lookup in any of them afterwards sees
		// the same build.
		componentMap = new LinkedHashMap<String, MetaComponent>();
		gridCellMap = new LinkedHashMap<String, MetaGridCell>();
		listViewColumnMap = new LinkedHashMap<String, MetaListViewColumn>();
		detailComponentMap = new LinkedHashMap<String, MetaComponent>();
		if (metaBody != null) {
			collect(metaBody);
		}
		// Removals run before additions. For example, if the walk gives keys A, B and C, B is
		// re-added and C is removed, the result is A, then B holding the added object in B's old
		// place, and any added key the body lacks goes at the end.
		componentMap.keySet().removeAll(removedComponents);
		componentMap.putAll(addedComponents);
		detailComponentMap.keySet().removeAll(removedDetailComponents);
		// Removed detail keys also leave the list view column map, but added detail components go
		// only into the detail map, so metaListViewColumnByKey never returns them.
		listViewColumnMap.keySet().removeAll(removedDetailComponents);
		detailComponentMap.putAll(addedDetailComponents);
		gridCellMap.keySet().removeAll(removedGridCells);
	}

	/**
	 * Looks for the object this form's maps hold under key, trying the detail map, then
	 * components, then grid cells, and falls back to component when none has it. clone uses this
	 * to point a copied registration at the clone's own body object.
	 */
	private MetaComponent bodyCopyOf(String key, MetaComponent component) {
		MetaComponent copy = detailComponentMap.get(key);
		if (copy == null) {
			copy = componentMap.get(key);
		}
		if (copy == null) {
			copy = gridCellMap.get(key);
		}
		return copy != null ? copy : component;
	}

	private void collect(Object object) {
		// A list is flattened: each item is walked in turn, and the list itself is not recorded.
		if (object instanceof ArrayList<?>) {
			for (Object item : (ArrayList<?>) object) {
				collect(item);
			}
			return;
		}
		// Anything that is not a meta object is skipped, and nothing below it is walked.
		if (!(object instanceof AbstractMetaObject)) {
			return;
		}
		// The subtype checks come first, so a list view column goes into the list view column and
		// detail maps and a grid cell into the grid cell map, and neither goes into the component
		// map.
		if (object instanceof MetaListViewColumn) {
			MetaListViewColumn column = (MetaListViewColumn) object;
			// The containsKey check keeps the first object met in the walk, so when two columns
			// share key K the one reached first stays.
			if (!listViewColumnMap.containsKey(column.getKey())) {
				listViewColumnMap.put(column.getKey(), column);
				// Each list view column found is also recorded as a detail component, so
				// detailComponentByKey finds it too.
				detailComponentMap.put(column.getKey(), column);
			}
		} else if (object instanceof MetaGridCell) {
			MetaGridCell cell = (MetaGridCell) object;
			if (!gridCellMap.containsKey(cell.getKey())) {
				// As with the other maps, the first grid cell met with a key wins.
				gridCellMap.put(cell.getKey(), cell);
			}
		} else if (object instanceof MetaComponent) {
			MetaComponent component = (MetaComponent) object;
			if (!componentMap.containsKey(component.getKey())) {
				componentMap.put(component.getKey(), component);
			}
		}
		// Named children from getChildMetaObjects come before the items of an iterable object, so
		// in a body the theme and view collections are walked before the blocks.
		LinkedList<Object> children = new LinkedList<Object>();
		((AbstractMetaObject) object).getChildMetaObjects(children);
		if (object instanceof Iterable<?>) {
			for (Object item : (Iterable<?>) object) {
				children.add(item);
			}
		}
		for (Object child : children) {
			collect(child);
		}
	}

	/**
	 * Builds all four maps on first use, and the other lazy getters below follow the same pattern.
	 */
	private LinkedHashMap<String, MetaComponent> componentMap() {
		if (componentMap == null) {
			buildMaps();
		}
		return componentMap;
	}

	private LinkedHashMap<String, MetaGridCell> gridCellMap() {
		if (gridCellMap == null) {
			buildMaps();
		}
		return gridCellMap;
	}

	/**
	 * Gives null when no component has the key, including keys that were removed and keys held
	 * only as grid cells or list view columns.
	 */
	public MetaComponent componentByKey(String key) {
		return componentMap().get(key);
	}

	/**
	 * Grid cells are found only here or through getAllUIComponents, not through componentByKey.
	 */
	public MetaGridCell metaGridCellByKey(String key) {
		return gridCellMap().get(key);
	}

	/**
	 * Testing its own map for null is enough, because all four maps are built together.
	 */
	public MetaListViewColumn metaListViewColumnByKey(String key) {
		if (listViewColumnMap == null) {
			buildMaps();
		}
		return listViewColumnMap.get(key);
	}

	/**
	 * Returns the map itself rather than a copy, and the next clearMaps drops it and a rebuild
	 * replaces it.
	 */
	public LinkedHashMap<String, MetaListViewColumn> getListViewColumnMap() {
		if (listViewColumnMap == null) {
			buildMaps();
		}
		return listViewColumnMap;
	}

	/**
	 * A component of a list-like detail (a list view column, or one registered as detail), or
	 * null.
	 */
	public MetaComponent detailComponentByKey(String key) {
		// A detail lookup finds list view columns from the body and components registered with
		// addDetailComponent, minus keys removed with removeDetailComponent.
		if (detailComponentMap == null) {
			buildMaps();
		}
		return detailComponentMap.get(key);
	}

	public MetaComponent metaDetailComponentByKey(String key) {
		return detailComponentByKey(key);
	}

	/**
	 * The edit view column with the given key, or null.
	 */
	public MetaEditViewColumn metaEditViewColumnByKey(String key) {
		// The component map is tried first and the detail map second, so when both hold an edit
		// view column under the key, the component map's object is returned.
		MetaComponent component = componentByKey(key);
		if (component instanceof MetaEditViewColumn) {
			return (MetaEditViewColumn) component;
		}
		component = detailComponentByKey(key);
		return component instanceof MetaEditViewColumn ? (MetaEditViewColumn) component : null;
	}

	/**
	 * The component map itself (key to component, body order).
	 */
	public LinkedHashMap<String, MetaComponent> getComponentMap() {
		// Returns the live map, so changes made to it last only until the next clearMaps; a
		// rebuild starts again from the body and the registrations.
		return componentMap();
	}

	/**
	 * Registers component under its key, also when the body does not (yet) hold it.
	 */
	public void addComponent(MetaComponent component) {
		// The component is recorded in addedComponents so it outlasts a rebuild. When the map is
		// already built, it is also put there at once, so no rebuild is needed.
		addedComponents.put(component.getKey(), component);
		removedComponents.remove(component.getKey());
		if (componentMap != null) {
			componentMap.put(component.getKey(), component);
		}
	}

	/**
	 * Registers component as a detail component under its key.
	 */
	public void addDetailComponent(MetaComponent component) {
		// Adds to the detail map only, not to the list view column map.
		addedDetailComponents.put(component.getKey(), component);
		removedDetailComponents.remove(component.getKey());
		if (detailComponentMap != null) {
			detailComponentMap.put(component.getKey(), component);
		}
	}

	/**
	 * Drops the component with the given key from the key map, even when the body holds it.
	 */
	public void removeComponent(String key) {
		// Recorded as removed, so a rebuild drops the key again even though the walk finds it in
		// the body.
		addedComponents.remove(key);
		removedComponents.add(key);
		if (componentMap != null) {
			componentMap.remove(key);
		}
	}

	public void removeDetailComponent(String key) {
		// Mirrors removeComponent for the detail map, and also takes the key out of the list view
		// column map.
		addedDetailComponents.remove(key);
		removedDetailComponents.add(key);
		if (detailComponentMap != null) {
			detailComponentMap.remove(key);
			// The list view column map is non-null here because both maps are built and cleared
			// together, so the key leaves both.
			listViewColumnMap.remove(key);
		}
	}

	public void removeGridCell(String key) {
		removedGridCells.add(key);
		if (gridCellMap != null) {
			gridCellMap.remove(key);
		}
	}

	/**
	 * Every component and grid cell of the form under its key (components first); the caller
	 * picks the value type it reads them as.
	 */
	@SuppressWarnings("unchecked")
	public <T extends AbstractMetaObject> HashMap<String, T> getAllUIComponents() {
		// Components go in first, so for a key held both by a component and by a grid cell the
		// component wins. The result keeps map order even though it is typed as HashMap.
		HashMap<String, T> map = new LinkedHashMap<String, T>();
		for (MetaComponent component : componentMap().values()) {
			// The cast is unchecked, so a T that does not fit the stored object fails only where
			// the caller reads the value.
			map.put(component.getKey(), (T) component);
		}
		for (MetaGridCell cell : gridCellMap().values()) {
			if (!map.containsKey(cell.getKey())) {
				map.put(cell.getKey(), (T) cell);
			}
		}
		return map;
	}

	/**
	 * The table of the form's data object with the given key, or null when the form has no
	 * data object or no such table.
	 */
	public MetaTable getMetaTable(String tableKey) {
		// A form without a data source, or one whose data source has no data object, gives null
		// instead of failing.
		if (dataSource == null || dataSource.getDataObject() == null) {
			return null;
		}
		return dataSource.getDataObject().getMetaTable(tableKey);
	}

	public List<MetaComponent> getAllComponents() {
		// Returns a copy of the values, so changing the list leaves the form untouched.
		return new ArrayList<MetaComponent>(componentMap().values());
	}

	/**
	 * Returns a copy in walk order, without removed keys.
	 */
	public List<MetaGridCell> getAllGridCells() {
		return new ArrayList<MetaGridCell>(gridCellMap().values());
	}

	public Iterator<String> getAllKeys() {
		return componentMap().keySet().iterator();
	}

	public int getComponentCount() {
		// Counts only the component map, so grid cells and list view columns are not included.
		return componentMap().size();
	}

	/**
	 * The first component bound to the given table and column, or null.
	 */
	public MetaComponent getComponentByDataBinding(String tableKey, String columnKey) {
		// Searches only the component map, in its order, so grid cells and list view columns are
		// never returned.
		for (MetaComponent component : componentMap().values()) {
			if (isBoundTo(component.getDataBinding(), tableKey, columnKey)) {
				return component;
			}
		}
		return null;
	}

	/**
	 * The first component whose table key is the given one, or null.
	 */
	public MetaComponent findComponentByTable(String tableKey) {
		for (MetaComponent component : componentMap().values()) {
			// tableKey must not be null because equals is called on it, and a component whose
			// table key is null never matches.
			if (tableKey.equals(component.getTableKey())) {
				return component;
			}
		}
		return null;
	}

	/**
	 * The first grid cell bound to the given table and column, or null.
	 */
	public MetaGridCell getCellByDataBinding(String tableKey, String columnKey) {
		// Searches only the grid cells, in walk order.
		for (MetaGridCell cell : gridCellMap().values()) {
			if (isBoundTo(cell.getDataBinding(), tableKey, columnKey)) {
				return cell;
			}
		}
		return null;
	}

	private static boolean isBoundTo(MetaDataBinding binding, String tableKey, String columnKey) {
		// A null binding never matches.
		return binding != null && equal(binding.getTableKey(), tableKey) && equal(binding.getColumnKey(), columnKey);
	}

	private static boolean equal(String a, String b) {
		// Treats null and empty text as the same key: null matches null or empty, empty matches
		// empty or null, and any other pair needs equal text.
		return a == null ? b == null || b.isEmpty() : a.equals(b) || (a.isEmpty() && b == null);
	}

	/**
	 * The caption of a UI element in the given locale from the form's own string table (group
	 * UI), or null when the form has none for it.
	 */
	public String getUILangCaption(String locale, String key) {
		// Always looks in the UI group of GroupKeyTable, and a form without a string table gives
		// null without a lookup.
		return strings == null ? null : strings.getString(locale, GroupKeyTable.STR_UI, key);
	}

	/**
	 * The embed components of the form, in body order.
	 */
	public List<MetaEmbed> getEmbeds() {
		List<MetaEmbed> embeds = new ArrayList<MetaEmbed>();
		// Goes through getAllComponents, so it follows the component map with its registrations
		// and skips grid cells and list view columns.
		for (MetaComponent component : getAllComponents()) {
			if (component instanceof MetaEmbed) {
				embeds.add((MetaEmbed) component);
			}
		}
		return embeds;
	}

	public MetaStringTable getStrings() {
		return strings;
	}

	public void setStrings(MetaStringTable strings) {
		this.strings = strings;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getTemplateKey() {
		return templateKey;
	}

	public void setTemplateKey(String templateKey) {
		this.templateKey = templateKey;
	}

	public String getDimValueProvider() {
		return dimValueProvider;
	}

	public void setDimValueProvider(String dimValueProvider) {
		this.dimValueProvider = dimValueProvider;
	}

	public String getMainFormKey() {
		return mainFormKey;
	}

	public void setMainFormKey(String mainFormKey) {
		this.mainFormKey = mainFormKey;
	}

	public MetaAnimCollection getAnimCollection() {
		return animCollection;
	}

	public void setAnimCollection(MetaAnimCollection animCollection) {
		this.animCollection = animCollection;
	}

	public MetaKeyHandlerCollection getKeyHandlerCollection() {
		return keyHandlerCollection;
	}

	public void setKeyHandlerCollection(MetaKeyHandlerCollection keyHandlerCollection) {
		this.keyHandlerCollection = keyHandlerCollection;
	}

	public MetaVariant getVariant() {
		return variant;
	}

	public void setVariant(MetaVariant variant) {
		this.variant = variant;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// This is also the order doPostProcess visits children in, so the animation, key handler
		// and variant collections come before the data source and the body.
		addAll2(list, animCollection, keyHandlerCollection, variant);
		addAll2(list, dataSource, metaBody, operationCollection, scriptCollection, macroCollection, queryCollection,
				formParaCollection, uiCheckRuleCollection, uiCalcExprCollection, timerTaskCollection,
				rightsProxyCollection, eventHandlerCollection, dataBindingCollection, extendCollection,
				serviceRightsCollection, formRelationCollection, metaNavigation, onLoad, onClose, onPostShow, onPostDataLoad);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Builds and attaches the child for a form-level tag; a repeated tag replaces the earlier
	 * child, an unknown one gives null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// These three tags return before the shared preprocessing step at the end, so
		// preProcessMetaObject is not called on them here.
		if ("AnimCollection".equals(tagName)) {
			animCollection = new MetaAnimCollection();
			return animCollection;
		}
		if ("KeyHandlerCollection".equals(tagName)) {
			keyHandlerCollection = new MetaKeyHandlerCollection();
			return keyHandlerCollection;
		}
		if ("Variant".equals(tagName)) {
			variant = new MetaVariant();
			return variant;
		}
		AbstractMetaObject metaObject = null;
		// Each tag below replaces whatever an earlier tag of the same name set, and the earlier
		// object is dropped.
		if ("DataSource".equals(tagName)) {
			dataSource = new MetaDataSource();
			metaObject = dataSource;
		} else if (MetaBody.TAG_NAME.equals(tagName)) {
			// Assigned directly rather than through setMetaBody, so the key maps are not cleared
			// at this point.
			metaBody = new MetaBody();
			metaObject = metaBody;
		} else if ("OperationCollection".equals(tagName)) {
			operationCollection = new MetaOperationCollection();
			metaObject = operationCollection;
		} else if ("ScriptCollection".equals(tagName)) {
			scriptCollection = new MetaScriptCollection();
			metaObject = scriptCollection;
		} else if ("MacroCollection".equals(tagName)) {
			macroCollection = new MetaMacroCollection();
			metaObject = macroCollection;
		} else if ("QueryCollection".equals(tagName)) {
			queryCollection = new MetaQueryCollection();
			metaObject = queryCollection;
		} else if ("FormParaCollection".equals(tagName)) {
			formParaCollection = new MetaFormParaCollection();
			metaObject = formParaCollection;
		} else if ("UICheckRuleCollection".equals(tagName)) {
			uiCheckRuleCollection = new MetaUICheckRuleCollection();
			metaObject = uiCheckRuleCollection;
		} else if ("UICalcExprCollection".equals(tagName)) {
			uiCalcExprCollection = new MetaUICalcExprCollection();
			metaObject = uiCalcExprCollection;
		} else if ("TimerTaskCollection".equals(tagName)) {
			timerTaskCollection = new MetaTimerTaskCollection();
			metaObject = timerTaskCollection;
		} else if ("RightsProxyCollection".equals(tagName)) {
			rightsProxyCollection = new MetaRightsProxyCollection();
			metaObject = rightsProxyCollection;
		} else if ("EventHandlerCollection".equals(tagName)) {
			eventHandlerCollection = new MetaEventHandlerCollection();
			metaObject = eventHandlerCollection;
		} else if ("DataBindingCollection".equals(tagName)) {
			dataBindingCollection = new MetaDataBindingCollection();
			metaObject = dataBindingCollection;
		} else if ("ExtendCollection".equals(tagName)) {
			extendCollection = new MetaExtendCollection();
			metaObject = extendCollection;
		} else if ("ServiceRightsCollection".equals(tagName)) {
			serviceRightsCollection = new MetaServiceRightsCollection();
			metaObject = serviceRightsCollection;
		} else if ("FormRelationCollection".equals(tagName)) {
			formRelationCollection = new MetaFormRelationCollection();
			metaObject = formRelationCollection;
		} else if ("NavigationBar".equals(tagName)) {
			metaNavigation = new MetaNavigationBar();
			metaObject = metaNavigation;
		} else if ("OnLoad".equals(tagName)) {
			// Event scripts are plain base scripts named after their tag.
			onLoad = new MetaBaseScript(tagName);
			metaObject = onLoad;
		} else if ("OnClose".equals(tagName)) {
			onClose = new MetaBaseScript(tagName);
			metaObject = onClose;
		} else if ("OnPostDataLoad".equals(tagName)) {
			onPostDataLoad = new MetaBaseScript(tagName);
			metaObject = onPostDataLoad;
		} else if ("OnPostShow".equals(tagName)) {
			onPostShow = new MetaBaseScript(tagName);
			metaObject = onPostShow;
		}
		// An unknown tag leaves metaObject null and gives null without preprocessing.
		if (metaObject != null) {
			metaObject.preProcessMetaObject(env, doc, node, flag, runType);
		}
		return metaObject;
	}

	/**
	 * Post-processes the children, rebuilds the key maps from the processed body, then hands the
	 * form itself to the callback (when there is one). A checked failure of the callback is
	 * wrapped in a RuntimeException.
	 */
	@Override
	public void doPostProcess(int flag, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		LinkedList<Object> children = new LinkedList<Object>();
		getChildMetaObjects(children);
		// Children are processed before the maps are dropped, so a body changed during
		// post-processing is walked again on the next lookup.
		for (Object child : children) {
			((AbstractMetaObject) child).doPostProcess(flag, callback);
		}
		clearMaps();
		if (callback != null) {
			try {
				// The callback sees the form only after its children are done and its maps are
				// cleared.
				callback.call(this);
			} catch (RuntimeException e) {
				// Runtime exceptions pass through unchanged; other throwables, errors included,
				// are wrapped.
				throw e;
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Deep copy: every child object is cloned; the solution link is shared.
	 */
	@Override
	public AbstractMetaObject clone() {
		// Plain and text fields are copied directly and child objects are cloned, while the
		// project, project key and string table are shared.
		MetaForm newObject = new MetaForm();
		newObject.setKey(key);
		newObject.setCaption(caption);
		newObject.setAliasKey(aliasKey);
		newObject.setFormType(formType);
		newObject.setExtend(extend);
		newObject.setAuthenticate(authenticate);
		newObject.setFormulaCaption(formulaCaption);
		newObject.setAbbrCaption(abbrCaption);
		newObject.setFormulaAbbrCaption(formulaAbbrCaption);
		newObject.setFormDisplay(formDisplay);
		newObject.setInitState(initState);
		newObject.setViewKey(viewKey);
		newObject.setLinkedFormKey(linkedFormKey);
		newObject.setDescription(description);
		newObject.setPlatform(platform);
		newObject.setScreenOrientation(screenOrientation);
		newObject.setHasNavigationBar(hasNavigationBar);
		newObject.setConfirmClose(confirmClose);
		newObject.setAnimationType(animationType);
		newObject.setFullScreenType(fullScreenType);
		newObject.setDisableKeyboard(disableKeyboard);
		newObject.setVersion(version);
		newObject.setUseVariant(useVariant);
		newObject.setUserData(userData);
		newObject.setMergeToSource(mergeToSource);
		newObject.setStatusBarColor(statusBarColor);
		newObject.setOffLine(offLine);
		// The data source and every child collection below are cloned, so editing them in the copy
		// leaves the original alone.
		newObject.setSourceForm(sourceForm);		newObject.setDataSource(dataSource == null ? null : (MetaDataSource) dataSource.clone());
		newObject.setMetaBody(metaBody == null ? null : (MetaBody) metaBody.clone());
		newObject.setOperationCollection(operationCollection == null ? null : (MetaOperationCollection) operationCollection.clone());
		newObject.setScriptCollection(scriptCollection == null ? null : (MetaScriptCollection) scriptCollection.clone());
		newObject.setMacroCollection(macroCollection == null ? null : (MetaMacroCollection) macroCollection.clone());
		newObject.setQueryCollection(queryCollection == null ? null : (MetaQueryCollection) queryCollection.clone());
		newObject.setFormParaCollection(formParaCollection == null ? null : (MetaFormParaCollection) formParaCollection.clone());
		newObject.setUICheckRuleCollection(uiCheckRuleCollection == null ? null : (MetaUICheckRuleCollection) uiCheckRuleCollection.clone());
		newObject.setUICalcExprCollection(uiCalcExprCollection == null ? null : (MetaUICalcExprCollection) uiCalcExprCollection.clone());
		newObject.setTimerTaskCollection(timerTaskCollection == null ? null : (MetaTimerTaskCollection) timerTaskCollection.clone());
		newObject.setRightsProxyCollection(rightsProxyCollection == null ? null : (MetaRightsProxyCollection) rightsProxyCollection.clone());
		newObject.setEventHandlerCollection(eventHandlerCollection == null ? null : (MetaEventHandlerCollection) eventHandlerCollection.clone());
		newObject.setDataBindingCollection(dataBindingCollection == null ? null : (MetaDataBindingCollection) dataBindingCollection.clone());
		newObject.setExtendCollection(extendCollection == null ? null : (MetaExtendCollection) extendCollection.clone());
		newObject.setServiceRightsCollection(serviceRightsCollection == null ? null : (MetaServiceRightsCollection) serviceRightsCollection.clone());
		newObject.setFormRelationCollection(formRelationCollection == null ? null : (MetaFormRelationCollection) formRelationCollection.clone());
		newObject.setMetaNavigation(metaNavigation == null ? null : (MetaNavigationBar) metaNavigation.clone());
		newObject.setOnLoad(onLoad == null ? null : (MetaBaseScript) onLoad.clone());
		newObject.setOnClose(onClose == null ? null : (MetaBaseScript) onClose.clone());
		newObject.setOnPostShow(onPostShow == null ? null : (MetaBaseScript) onPostShow.clone());
		newObject.setOnPostDataLoad(onPostDataLoad == null ? null : (MetaBaseScript) onPostDataLoad.clone());
		newObject.setInitFocus(initFocus);
		// Copies the names into the clone's own list rather than sharing the list.
		newObject.getPromptImages().addAll(promptImages);
		// The project link is shared, so both forms point at the same project object.
		newObject.setProject(project);
		newObject.setProjectKey(projectKey);
		// The string table is shared, not cloned.
		newObject.setStrings(strings);
		newObject.setResource(resource);
		newObject.setTemplateKey(templateKey);
		newObject.setDimValueProvider(dimValueProvider);
		newObject.setMainFormKey(mainFormKey);
		// The animation, key handler and variant collections are cloned last, before the
		// registrations are copied.
		newObject.setAnimCollection(animCollection == null ? null : (MetaAnimCollection) animCollection.clone());
		newObject.setKeyHandlerCollection(keyHandlerCollection == null ? null : (MetaKeyHandlerCollection) keyHandlerCollection.clone());
		newObject.setVariant(variant == null ? null : (MetaVariant) variant.clone());
		// Registered components are taken as the clone's own copies in its body (found by key
		// before any registration is copied), the registered object itself when the body has none.
		newObject.buildMaps();
		// The clone's maps were just built from its body alone, because its registrations are
		// still empty. An added key K therefore maps to the clone's own body object with key K, or
		// to the original registered object when the clone's body has none.
		for (Map.Entry<String, MetaComponent> entry : addedComponents.entrySet()) {
			newObject.addedComponents.put(entry.getKey(), newObject.bodyCopyOf(entry.getKey(), entry.getValue()));
		}
		for (Map.Entry<String, MetaComponent> entry : addedDetailComponents.entrySet()) {
			newObject.addedDetailComponents.put(entry.getKey(), newObject.bodyCopyOf(entry.getKey(), entry.getValue()));
		}
		// The maps are dropped so the next lookup rebuilds them with the copied registrations on
		// top.
		newObject.clearMaps();
		// The removed keys are copied after the maps are cleared, and they take effect when the
		// clone first builds its maps.
		newObject.removedComponents.addAll(removedComponents);
		newObject.removedDetailComponents.addAll(removedDetailComponents);
		newObject.removedGridCells.addAll(removedGridCells);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaForm();
	}
}
