/*
 * Builds the right-hand property panel for one MetaFilter and copies values between its controls
 * and that filter. The constructor builds two grids: one holds the implementation field, and the
 * other holds the source and target map keys, the relation type combo and a tab pane with the
 * source and target DataInfoPane. The second grid sits in an accordion that stays expanded.
 * loadData binds a filter and fills the controls, updateUIDisable enables only the grid that fits
 * the filter style, and saveData writes the controls back into a filter according to its style.
 * Editors report changes through fireAttributeChanged, which compares the new value with the bound
 * filter and runs an EmptyCmd when they differ.
 */
package com.vellelia.yes.dev.permissionfilter;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.permissionsetting.CachePermissionSetting;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.permission.filter.MetaFilter;
import com.vellelia.yigo.meta.permission.filter.MetaMappingFilter;
import com.vellelia.yigo.meta.permission.filter.MetaSourceData;
import com.vellelia.yigo.meta.permission.filter.MetaTargetData;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.control.Accordion;
import javafx.scene.control.Label;
import javafx.scene.control.TabPane;
import javafx.scene.control.TabPane.TabClosingPolicy;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class FilterInfoPane extends VBox{
	
	/**
	 * Filter bound by the last loadData call. fireAttributeChanged compares against it, so
	 * loadData must run before any edit is reported.
	 */
	private MetaFilter metaFilter = null;
	/**
	 * Owner aspect. Its editor supplies the solution path for the combo lists and is the target of
	 * every DoCmd call here.
	 */
	private PermissionFilterDesignAspect aspect = null;
	
	// 权限过滤 面板
	private EnGridPane filterPane = null;
	// 映射过滤 面板
	private EnGridPane mappingFilterPane = null;
	
	// 实现
	private ExTextField impl = new ExTextField();
	
	// 源映射键
	private ExTextField sourceMapKey = new ExTextField();
	// 目标映射键
	private ExTextField targetMapKey = new ExTextField();
	// 关系类型
	private ComboBoxEx<Integer> relationType = new ComboBoxEx<Integer>();
	
	// 在映射过滤中 过滤条件面板
	private TabPane dataPane = null;
	// 源数据过滤条件面板
	private DataInfoPane sourceData = null;
	// 目标数据过滤条件面板
	private DataInfoPane targetData = null;
	
	/**
	 * Both init methods must run before the accordion is built, because the TitledPane takes
	 * mappingFilterPane as its content and filterPane is added as the first child. The accordion
	 * then takes the remaining vertical space.
	 */
	public FilterInfoPane(PermissionFilterDesignAspect aspect) {
		super();
		
		this.aspect = aspect;
		
		// ui - 外观 - 权限
		this.initFilterPaneUI();
		// ui - 外观 - 映射
		this.initMapingFilterUI();
		
		/*
		 * 初始化外层容器
		 */
		final double padding = 10d;
		this.setPadding(new Insets(padding));
		final TitledPane pane = new TitledPane(StringTable.getString("General", "MappingFilter"), this.mappingFilterPane);
		// Together with setExpandedPane, this keeps the mapping section open at all times.
		pane.setCollapsible(false);
		final Accordion accordion = new Accordion();
		accordion.getPanes().add(pane);
		accordion.setExpandedPane(pane);
		VBox.setMargin(accordion, new Insets(padding * 2, 0, padding, 0));
		VBox.setVgrow(accordion, Priority.ALWAYS);
		
		this.getChildren().add(this.filterPane);
		this.getChildren().add(accordion);
	}
	
	// 权限过滤，界面上主要构建 实现内容 这一部分
	public void initFilterPaneUI() {
		// 初始化
		this.filterPane = new EnGridPane();
		this.filterPane.setVgap(5d);
		this.filterPane.setHgap(5d);
		
		// 添加 列
		this.filterPane.addColumn(new DefSize(0, 100));
		this.filterPane.addColumn(new DefSize(0, 220));
		this.filterPane.addRow(new DefSize(0, 25));				// 添加 行
		
		// These ids match the keys that fireAttributeChanged switches on.
		this.impl.setId("IMPL");
		this.impl.focusedProperty().addListener(new FilterExEditorFocusListener(this, this.impl));
		
		int row = 0;
		this.filterPane.addNode(new Label(StringTable.getString("General", "FilterImpl")), 0, row, 1, 1);
		this.filterPane.addNode(this.impl, 1, row, 1, 1);
	}
	
	/**
	 * Builds the form choices from the global cache. A leading "*" entry stands for all forms,
	 * then comes one entry per cached form in cache order, labelled with the key, a space and the
	 * caption.
	 */
	public static ObservableList<BaseComboItem<String>> getFormKeyItems() {
		ObservableList<BaseComboItem<String>> items = FXCollections.observableArrayList();
		
		Cache cache = Cache.getInstance();
		int formSize = cache.getFormList().size();
		items.add(new BaseComboItem<>("*", StringTable.getString("General", "FilterAll") + "[*]"));
		for (int index = 0; index < formSize; index++) {
			CacheForm cacheForm = cache.getFormList().get(index);
			items.add(new BaseComboItem<>(cacheForm.getKey(), cacheForm.getKey() + " " + cacheForm.getCaption()));
		}
		
		return items;
	}
	
	/**
	 * Lists the services of the permission setting for the editor's solution path. Without a
	 * setting the list is empty; otherwise a blank entry comes first, so that no service can be
	 * chosen, followed by each service name used as both value and label.
	 */
	private ObservableList<BaseComboItem<String>> getServiceItems() {
		ObservableList<BaseComboItem<String>> items = FXCollections.observableArrayList();
		
		Cache cache = Cache.getInstance();
		
		String solutionPath = this.aspect.getEditor().getSolutionPath();
		CachePermissionSetting permissionSetting = cache.getSolutionList().getByPath(solutionPath).getPermissionSetting();
		if (permissionSetting == null) {
			return items;
		}
		
		items.add(new BaseComboItem<>("", ""));
		
		int size = permissionSetting.serviceSize();
		for (int index = 0; index < size; index ++) {
			String itemName = permissionSetting.getService(index).getServiceName(); 
			items.add(new BaseComboItem<>(itemName, itemName));
		}
		return items;
	}
	
	/**
	 * Same shape as getServiceItems, but filled from the permission setting's queries by query
	 * name.
	 */
	private ObservableList<BaseComboItem<String>> getQueryItems() {
		ObservableList<BaseComboItem<String>> items = FXCollections.observableArrayList();
		
		Cache cache = Cache.getInstance();
		
		String solutionPath = this.aspect.getEditor().getSolutionPath();
		CachePermissionSetting permissionSetting = cache.getSolutionList().getByPath(solutionPath).getPermissionSetting();
		if (permissionSetting == null) {
			return items;
		}
		
		items.add(new BaseComboItem<>("", ""));
		
		int size = permissionSetting.querySize();
		for (int index = 0; index < size; index ++) {
			String itemName = permissionSetting.getQuery(index).getName(); 
			items.add(new BaseComboItem<>(itemName, itemName));
		}
		return items;
	}
	
	// 映射过滤，界面上主要构建 源映射键 目标映射键 关系类型 源数据过滤条件 目标数据过滤条件 这一部分
	public void initMapingFilterUI() {
		// 初始化
		this.mappingFilterPane = new EnGridPane();
		this.mappingFilterPane.setVgap(5d);
		this.mappingFilterPane.setHgap(5d);
		final double padding = 10d;
		this.mappingFilterPane.setPadding(new Insets(padding));
		
		// 添加 列
		this.mappingFilterPane.addColumn(new DefSize(0, 100));
		this.mappingFilterPane.addColumn(new DefSize(0, 200));
		this.mappingFilterPane.addRow(new DefSize(0, 25));				// 添加 行
		this.mappingFilterPane.addRow(new DefSize(0, 25));				// 添加 行
		this.mappingFilterPane.addRow(new DefSize(0, 25));				// 添加 行
		this.mappingFilterPane.addRow(new DefSize(1, 100));				// 添加 行
		
		this.sourceMapKey.setId("SourceMapKey");
		this.sourceMapKey.focusedProperty().addListener(new FilterExEditorFocusListener(this, this.sourceMapKey));
		int row = 0;
		this.mappingFilterPane.addNode(new Label(StringTable.getString("General", "MappingFilterSourceMapKey")), 0, row, 1, 1);
		this.mappingFilterPane.addNode(this.sourceMapKey, 1, row, 1, 1);
		
		this.targetMapKey.setId("TargetMapKey");
		this.targetMapKey.focusedProperty().addListener(new FilterExEditorFocusListener(this, this.targetMapKey));
		row++;
		this.mappingFilterPane.addNode(new Label(StringTable.getString("General", "MappingFilterTargetMapKey")), 0, row, 1, 1);
		this.mappingFilterPane.addNode(this.targetMapKey, 1, row, 1, 1);
		
		this.relationType.setId("RelationType");
		this.relationType.setOnAction(new FilterComboEditorActionHandler(this, this.relationType));
		this.relationType.setItems(FilterInfoPane.getRelationTypeItems());
		row++;
		this.mappingFilterPane.addNode(new Label(StringTable.getString("General", "MappingFilterRelationType")), 0, row, 1, 1);
		this.mappingFilterPane.addNode(this.relationType, 1, row, 1, 1);
		
		this.dataPane = new TabPane();
		// Tabs cannot be closed, so the source and target panes both stay reachable.
		this.dataPane.setTabClosingPolicy(TabClosingPolicy.UNAVAILABLE);
		
		this.sourceData = new DataInfoPane(StringTable.getString("General", "MappingFilterSourceData"), this.aspect);
		this.targetData = new DataInfoPane(StringTable.getString("General", "MappingFilterTargetData"), this.aspect);
		this.dataPane.getTabs().addAll(this.sourceData, this.targetData);
		
		row++;
		final int colSpan = 2;
		this.mappingFilterPane.addNode(this.dataPane, 0, row, colSpan, 1);
	}
	
	/**
	 * Relation type choices are value 0 for the contain label and value 1 for the belong label.
	 * loadData falls back to 0 when no mapping filter exists.
	 */
	public static ObservableList<BaseComboItem<Integer>> getRelationTypeItems() {
		ObservableList<BaseComboItem<Integer>> items = FXCollections.observableArrayList();
		
		items.add(new BaseComboItem<>(0, StringTable.getString("General", "RelationTypeContain")));
		items.add(new BaseComboItem<>(1, StringTable.getString("General", "RelationTypeBelong")));
		
		return items;
	}
	
	/**
	 * Binds metaFilter, enables the section that fits its style, then fills every control. With no
	 * mapping filter, the mapping controls are reset to empty keys, relation type 0 and default
	 * data panes, so values from a previously loaded filter do not stay on screen.
	 */
	public void loadData(MetaFilter metaFilter) {
		this.metaFilter = metaFilter;
		
		this.updateUIDisable(metaFilter.getStyle());
		
		// 	权限过滤
		this.impl.setValueEx(metaFilter.getImpl());
		
		// 映射过滤
		MetaMappingFilter mappingFilter = metaFilter.getMapFilter();
		if (mappingFilter != null) {
			this.sourceMapKey.setValueEx(mappingFilter.getSourceMapKey());
			this.targetMapKey.setValueEx(mappingFilter.getTargetMapKey());
			this.relationType.setShowValue(mappingFilter.getRelationType());
			
			this.sourceData.loadData(mappingFilter.getSourceData());
			this.targetData.loadData(mappingFilter.getTargetData());
		} else {
			this.sourceMapKey.setValueEx("");
			this.targetMapKey.setValueEx("");
			this.relationType.setShowValue(0);
			
			this.sourceData.reDefalutSet();
			this.targetData.reDefalutSet();
		}
	}
	
	public void saveData(MetaFilter metaFilter) {
		int filterStyle = metaFilter.getStyle();
		
		// Both outputs are cleared first, so the filter keeps only the part that fits its style.
		// Style 0 gets the implementation text and no mapping filter. Style 1 gets an empty impl
		// and a new mapping filter. Any other style ends with both empty.
		metaFilter.setImpl("");
		metaFilter.setMapFilter(null);
		
		if (filterStyle == 0) {
			metaFilter.setImpl(this.impl.getText());
		} else if (filterStyle == 1) {
			MetaMappingFilter mappingFilter = new MetaMappingFilter();
			
			mappingFilter.setSourceMapKey(this.sourceMapKey.getText());
			mappingFilter.setTargetMapKey(this.targetMapKey.getText());
			int relationTypeValue = TypeConvertor.toInteger(this.relationType.getEditorValue());
			mappingFilter.setRelationType(relationTypeValue);
			
			// The flag is true for the source pane and false for the target pane, and each result
			// is cast to the matching meta type.
			MetaSourceData newSourceData = (MetaSourceData)this.sourceData.saveData(true);
			mappingFilter.setSourceData(newSourceData);
			
			MetaTargetData newTargetData = (MetaTargetData)this.targetData.saveData(false);
			mappingFilter.setTargetData(newTargetData);
			
			this.mappingFilterPane.setDisable(false);
			
			metaFilter.setMapFilter(mappingFilter);
		}
	}
	
	/**
	 * Disables both sections first, then re-enables the one for the style. Style 0 enables the
	 * implementation field and style 1 the mapping grid; any other value leaves both disabled.
	 */
	public void updateUIDisable(int filterStyle) {
		this.impl.setDisable(true);
		this.mappingFilterPane.setDisable(true);
		
		if (filterStyle == 0) {
			this.impl.setDisable(false);
		} else if (filterStyle == 1) {
			this.mappingFilterPane.setDisable(false);
		}
		
	}
	
	/**
	 * Returns true when newValue equals what the bound filter already holds for key. Otherwise it
	 * runs an EmptyCmd through DoCmd and returns false. Unknown keys count as changed.
	 */
	public boolean fireAttributeChanged(final String key, final Object newValue) {
		boolean isSame = false;
		
		switch (key) {
			case "IMPL": {
				isSame = this.metaFilter.getImpl().equals(newValue);
				break;
			}
			case "SourceMapKey": {
				MetaMappingFilter mappingFilter = this.metaFilter.getMapFilter();
				// With no mapping filter, an empty key counts as unchanged, because that is what
				// loadData shows. For example, "" returns true with no command, while "A" returns
				// false and runs the command.
				if (mappingFilter != null) {
					isSame = mappingFilter.getSourceMapKey().equals(newValue);
				} else {
					if (mappingFilter == null && TypeConvertor.toString(newValue).isEmpty()) {
						isSame = true;
					}
				}
				break;
			}
			case "TargetMapKey": {
				MetaMappingFilter mappingFilter = this.metaFilter.getMapFilter();
				if (mappingFilter != null) {
					isSame = mappingFilter.getTargetMapKey().equals(newValue);
				} else {
					if (mappingFilter == null && TypeConvertor.toString(newValue).isEmpty()) {
						isSame = true;
					}
				}
				break;
			}
			case "RelationType": {
				MetaMappingFilter mappingFilter = this.metaFilter.getMapFilter();
				if (mappingFilter != null) {
					// Both sides are compared as ints. With no mapping filter, 0 counts as
					// unchanged, since loadData shows 0 in that case.
					isSame = mappingFilter.getRelationType() == TypeConvertor.toInteger(newValue);
				} else {
					if (mappingFilter == null && TypeConvertor.toInteger(newValue) == 0) {
						isSame = true;
					}
				}
				break;
			}
			default:
				break;
		}
		
		if (!isSame) {
			DoCmd.doCmd(this.aspect.getEditor(), this.aspect, new EmptyCmd());
		}
		return isSame;
	}

}
