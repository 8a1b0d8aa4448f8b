/*
 * Presents a MetaEnhance object as eleven editable tables, one per extension section (services,
 * system services, mid, UI and report functions, start and update listeners, import, export and
 * post-export services, and data processes), stacked in one scrolling column. The constructor
 * builds every grid and stores it in a field. setMetaObject then supplies the MetaEnhance. load
 * copies each non-null section into its grid, keeping each entry as its row's user data, and save
 * rebuilds every section from that user data in row order. setMetaObject must come before load and
 * save, since both read metaEnhance, which starts as null, without a null check.
 */
package com.vellelia.yes.dev.enhancedesign;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.meta.enhance.MetaDataProcess;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExportService;
import com.vellelia.yigo.meta.enhance.MetaExtDataProcess;
import com.vellelia.yigo.meta.enhance.MetaExtExportService;
import com.vellelia.yigo.meta.enhance.MetaExtImportService;
import com.vellelia.yigo.meta.enhance.MetaExtMidFunction;
import com.vellelia.yigo.meta.enhance.MetaExtPostExportService;
import com.vellelia.yigo.meta.enhance.MetaExtReportFunction;
import com.vellelia.yigo.meta.enhance.MetaExtService;
import com.vellelia.yigo.meta.enhance.MetaExtStartListener;
import com.vellelia.yigo.meta.enhance.MetaExtSysService;
import com.vellelia.yigo.meta.enhance.MetaExtUIFunction;
import com.vellelia.yigo.meta.enhance.MetaExtUpdateListener;
import com.vellelia.yigo.meta.enhance.MetaFunction;
import com.vellelia.yigo.meta.enhance.MetaImportService;
import com.vellelia.yigo.meta.enhance.MetaMidFunction;
import com.vellelia.yigo.meta.enhance.MetaPostExportService;
import com.vellelia.yigo.meta.enhance.MetaService;
import com.vellelia.yigo.meta.enhance.MetaStartListener;
import com.vellelia.yigo.meta.enhance.MetaUIFunction;
import com.vellelia.yigo.meta.enhance.MetaUpdateListener;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

/**
 * The aspect is its own view: it extends StackPane and toNode returns this, so the single
 * ScrollPane child added in the constructor is all the host displays.
 */
public class EnhanceDesignAspect extends StackPane implements IAspect{

	/**
	 * Target of both load and save; it stays null until setMetaObject runs.
	 */
	private MetaEnhance metaEnhance = null;
	/**
	 * Each of the eleven grid fields is assigned by its own init method during construction; load
	 * and save reach the rows only through these fields' models.
	 */
	EnGridEx extServiceGrid = null;
	EnGridEx extSysServiceGrid = null;
	EnGridEx extMidFunctionGrid = null;
	EnGridEx extUIFunctionGrid = null;
	EnGridEx extStartListenerGrid = null;
	EnGridEx extImportServiceGrid = null;
	EnGridEx extExportServiceGrid = null;
	EnGridEx extPostExportServiceGrid = null;
	EnGridEx extReportFunctionGrid = null;
	EnGridEx extUpdateListenerGrid = null;
	EnGridEx extDataProcessGrid = null;
	
	IPlugin editor = null;
	
	/**
	 * load fills this list with the key of every entry in nine of the sections; start listener and
	 * update listener entries add no key. The list is never cleared, so each load adds to it.
	 */
	private ArrayList<Object> keys = new ArrayList<Object>();
	
	public EnhanceDesignAspect(IPlugin editor){
		this.editor = editor;
		VBox vBox = new VBox();
		// Each grid has three 150-px columns at most (450 px), so the 700-px preferred width
		// leaves spare room beside every table.
		vBox.setPrefWidth(700);
		// Insets run top, right, bottom, left, so the column sits 5 px below the top edge and 10
		// px in from the left.
		vBox.setPadding(new Insets(5, 0, 0, 10));
		
		// The order of these calls fixes the top-to-bottom order of the titled panes. Each call
		// also assigns the grid field that load and save dereference, so all eleven must run
		// before either of those methods is used.
		vBox.getChildren().add(this.initExtServicePane());
		vBox.getChildren().add(this.initExtSysServicePane());
		vBox.getChildren().add(this.initExtMidFunctionPane());
		vBox.getChildren().add(this.initExtUIFunctionPane());
		vBox.getChildren().add(this.initExtStartListenerPane());
		vBox.getChildren().add(this.initExtImportServicePane());
		vBox.getChildren().add(this.initExtExportServicePane());
		vBox.getChildren().add(this.initExtPostExportServicePane());
		vBox.getChildren().add(this.initExtReportFunctionPane());
		vBox.getChildren().add(this.initExtUpdateListenerPane());
		vBox.getChildren().add(this.initExtDataProcessPane());
		
		// Eleven grids at a preferred 200 px each need at least 2200 px plus title bars, so the
		// column is wrapped in a ScrollPane rather than squeezed into the available height.
		ScrollPane pane = new ScrollPane(vBox);
		
		getChildren().add(pane);
	}

	/**
	 * Builds the three-column table for plain services. The column keys name, description and impl
	 * are the same strings that load passes to setValue, so renaming a key here breaks the
	 * matching load call.
	 */
	private TitledPane initExtServicePane(){
		EnGridModel model = new EnGridModel();
		EnGridColumn nameColumn = new EnGridColumn(model, "name", StringTable.getString("Enhance", "Name"));
		// Only name columns get TextFieldCellFactory(true); description and impl columns use the
		// no-argument factory.
		nameColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		nameColumn.setWidth(150);
		model.addColumn(-1, nameColumn);
		EnGridColumn descriptionColumn = new EnGridColumn(model, "description", StringTable.getString("Enhance", "Description"));
		descriptionColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, descriptionColumn);
		descriptionColumn.setWidth(150);
		EnGridColumn implColumn = new EnGridColumn(model, "impl", StringTable.getString("Enhance", "Impl"));
		implColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		implColumn.setWidth(150);
		model.addColumn(-1, implColumn);
		
		// The grid is built on the model just populated with columns, and load later retrieves
		// this same model through getModel.
		extServiceGrid = new EnGridEx(model);
		// Every grid gets its own listener, constructed with this aspect and the grid's model.
		extServiceGrid.setListener(new ServiceGridListener(this, model));
		extServiceGrid.setPrefHeight(200);
		
		// All titles and headers are looked up in StringTable under the Enhance group.
		TitledPane pane = new TitledPane(StringTable.getString("Enhance", "ExtService"), extServiceGrid);
		return pane;
	}
	
	/**
	 * Same columns as the service pane. Its rows also carry MetaService entries, but save gathers
	 * them into a MetaExtSysService.
	 */
	private TitledPane initExtSysServicePane(){
		EnGridModel model = new EnGridModel();
		EnGridColumn nameColumn = new EnGridColumn(model, "name", StringTable.getString("Enhance", "Name"));
		nameColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		nameColumn.setWidth(150);
		model.addColumn(-1, nameColumn);
		EnGridColumn descriptionColumn = new EnGridColumn(model, "description", StringTable.getString("Enhance", "Description"));
		descriptionColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, descriptionColumn);
		descriptionColumn.setWidth(150);
		EnGridColumn implColumn = new EnGridColumn(model, "impl", StringTable.getString("Enhance", "Impl"));
		implColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		implColumn.setWidth(150);
		model.addColumn(-1, implColumn);
		
		extSysServiceGrid = new EnGridEx(model);
		extSysServiceGrid.setListener(new SysServiceGridListener(this, model));
		extSysServiceGrid.setPrefHeight(200);
		
		TitledPane pane = new TitledPane(StringTable.getString("Enhance", "ExtSysService"), extSysServiceGrid);
		return pane;
	}
	
	/**
	 * Mid functions have no name column. The second column's key is provider even though its
	 * header reads Impl, and load fills it from getProvider.
	 */
	private TitledPane initExtMidFunctionPane(){
		EnGridModel model = new EnGridModel();
		EnGridColumn descriptionColumn = new EnGridColumn(model, "description", StringTable.getString("Enhance", "Description"));
		descriptionColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, descriptionColumn);
		descriptionColumn.setWidth(150);
		EnGridColumn implColumn = new EnGridColumn(model, "provider", StringTable.getString("Enhance", "Impl"));
		implColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		implColumn.setWidth(150);
		model.addColumn(-1, implColumn);
		
		extMidFunctionGrid = new EnGridEx(model);
		extMidFunctionGrid.setListener(new MidFunctionGridListener(this, model));
		extMidFunctionGrid.setPrefHeight(200);
		
		TitledPane pane = new TitledPane(StringTable.getString("Enhance", "ExtMidFunction"), extMidFunctionGrid);
		return pane;
	}
	
	/**
	 * Same two-column description and provider layout as the mid function pane, with rows backed
	 * by MetaUIFunction entries.
	 */
	private TitledPane initExtUIFunctionPane(){
		EnGridModel model = new EnGridModel();
		EnGridColumn descriptionColumn = new EnGridColumn(model, "description", StringTable.getString("Enhance", "Description"));
		descriptionColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, descriptionColumn);
		descriptionColumn.setWidth(150);
		EnGridColumn implColumn = new EnGridColumn(model, "provider", StringTable.getString("Enhance", "Impl"));
		implColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		implColumn.setWidth(150);
		model.addColumn(-1, implColumn);
		
		extUIFunctionGrid = new EnGridEx(model);
		extUIFunctionGrid.setListener(new UIFunctionGridListener(this, model));
		extUIFunctionGrid.setPrefHeight(200);
		
		TitledPane pane = new TitledPane(StringTable.getString("Enhance", "ExtUIFunction"), extUIFunctionGrid);
		return pane;
	}
	
	/**
	 * Start listeners have no name column. Their second column is keyed impl, matching getImpl in
	 * load.
	 */
	private TitledPane initExtStartListenerPane(){
		EnGridModel model = new EnGridModel();
		EnGridColumn descriptionColumn = new EnGridColumn(model, "description", StringTable.getString("Enhance", "Description"));
		descriptionColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, descriptionColumn);
		descriptionColumn.setWidth(150);
		EnGridColumn implColumn = new EnGridColumn(model, "impl", StringTable.getString("Enhance", "Impl"));
		implColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		implColumn.setWidth(150);
		model.addColumn(-1, implColumn);
		
		extStartListenerGrid = new EnGridEx(model);
		extStartListenerGrid.setListener(new StartListenerGridListener(this, model));
		extStartListenerGrid.setPrefHeight(200);
		
		TitledPane pane = new TitledPane(StringTable.getString("Enhance", "ExtStartListener"), extStartListenerGrid);
		return pane;
	}
	
	/**
	 * Three columns like the service pane; rows carry MetaImportService entries.
	 */
	private TitledPane initExtImportServicePane(){
		EnGridModel model = new EnGridModel();
		EnGridColumn nameColumn = new EnGridColumn(model, "name", StringTable.getString("Enhance", "Name"));
		nameColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		nameColumn.setWidth(150);
		model.addColumn(-1, nameColumn);
		EnGridColumn descriptionColumn = new EnGridColumn(model, "description", StringTable.getString("Enhance", "Description"));
		descriptionColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, descriptionColumn);
		descriptionColumn.setWidth(150);
		EnGridColumn implColumn = new EnGridColumn(model, "impl", StringTable.getString("Enhance", "Impl"));
		implColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		implColumn.setWidth(150);
		model.addColumn(-1, implColumn);
		
		extImportServiceGrid = new EnGridEx(model);
		extImportServiceGrid.setListener(new ExtImportServiceGridListener(this, model));
		extImportServiceGrid.setPrefHeight(200);
		
		TitledPane pane = new TitledPane(StringTable.getString("Enhance", "ExtImportService"), extImportServiceGrid);
		return pane;
	}
	
	/**
	 * Three columns like the service pane; rows carry MetaExportService entries.
	 */
	private TitledPane initExtExportServicePane(){
		EnGridModel model = new EnGridModel();
		EnGridColumn nameColumn = new EnGridColumn(model, "name", StringTable.getString("Enhance", "Name"));
		nameColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		nameColumn.setWidth(150);
		model.addColumn(-1, nameColumn);
		EnGridColumn descriptionColumn = new EnGridColumn(model, "description", StringTable.getString("Enhance", "Description"));
		descriptionColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, descriptionColumn);
		descriptionColumn.setWidth(150);
		EnGridColumn implColumn = new EnGridColumn(model, "impl", StringTable.getString("Enhance", "Impl"));
		implColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		implColumn.setWidth(150);
		model.addColumn(-1, implColumn);
		
		extExportServiceGrid = new EnGridEx(model);
		extExportServiceGrid.setListener(new ExtExportServiceGridListener(this, model));
		extExportServiceGrid.setPrefHeight(200);
		
		TitledPane pane = new TitledPane(StringTable.getString("Enhance", "ExtExportService"), extExportServiceGrid);
		return pane;
	}
	
	/**
	 * Three columns like the service pane; rows carry MetaPostExportService entries.
	 */
	private TitledPane initExtPostExportServicePane(){
		EnGridModel model = new EnGridModel();
		EnGridColumn nameColumn = new EnGridColumn(model, "name", StringTable.getString("Enhance", "Name"));
		nameColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		nameColumn.setWidth(150);
		model.addColumn(-1, nameColumn);
		EnGridColumn descriptionColumn = new EnGridColumn(model, "description", StringTable.getString("Enhance", "Description"));
		descriptionColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, descriptionColumn);
		descriptionColumn.setWidth(150);
		EnGridColumn implColumn = new EnGridColumn(model, "impl", StringTable.getString("Enhance", "Impl"));
		implColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		implColumn.setWidth(150);
		model.addColumn(-1, implColumn);
		
		extPostExportServiceGrid = new EnGridEx(model);
		extPostExportServiceGrid.setListener(new ExtPostExportServiceGridListener(this, model));
		extPostExportServiceGrid.setPrefHeight(200);
		
		TitledPane pane = new TitledPane(StringTable.getString("Enhance", "ExtPostExportService"), extPostExportServiceGrid);
		return pane;
	}
	
	/**
	 * Report functions use the description and provider layout; rows carry MetaFunction entries,
	 * and load reads them from getProvider.
	 */
	private TitledPane initExtReportFunctionPane(){
		EnGridModel model = new EnGridModel();
		EnGridColumn descriptionColumn = new EnGridColumn(model, "description", StringTable.getString("Enhance", "Description"));
		descriptionColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, descriptionColumn);
		descriptionColumn.setWidth(150);
		EnGridColumn implColumn = new EnGridColumn(model, "provider", StringTable.getString("Enhance", "Impl"));
		implColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		implColumn.setWidth(150);
		model.addColumn(-1, implColumn);
		
		extReportFunctionGrid = new EnGridEx(model);
		extReportFunctionGrid.setListener(new ExtReportFunctionGridListener(this, model));
		extReportFunctionGrid.setPrefHeight(200);
		
		TitledPane pane = new TitledPane(StringTable.getString("Enhance", "ExtReportFunction"), extReportFunctionGrid);
		return pane;
	}
	
	/**
	 * Update listeners use the description and impl layout of the start listener pane; rows carry
	 * MetaUpdateListener entries.
	 */
	private TitledPane initExtUpdateListenerPane(){
		EnGridModel model = new EnGridModel();
		EnGridColumn descriptionColumn = new EnGridColumn(model, "description", StringTable.getString("Enhance", "Description"));
		descriptionColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, descriptionColumn);
		descriptionColumn.setWidth(150);
		EnGridColumn implColumn = new EnGridColumn(model, "impl", StringTable.getString("Enhance", "Impl"));
		implColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		implColumn.setWidth(150);
		model.addColumn(-1, implColumn);
		
		extUpdateListenerGrid = new EnGridEx(model);
		extUpdateListenerGrid.setListener(new UpdateListenerGridListener(this, model));
		extUpdateListenerGrid.setPrefHeight(200);
		
		TitledPane pane = new TitledPane(StringTable.getString("Enhance", "ExtUpdateListener"), extUpdateListenerGrid);
		return pane;
	}
	
	/**
	 * Three columns like the service pane; rows carry MetaDataProcess entries.
	 */
	private TitledPane initExtDataProcessPane(){
		EnGridModel model = new EnGridModel();
		EnGridColumn nameColumn = new EnGridColumn(model, "name", StringTable.getString("Enhance", "Name"));
		nameColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		nameColumn.setWidth(150);
		model.addColumn(-1, nameColumn);
		EnGridColumn descriptionColumn = new EnGridColumn(model, "description", StringTable.getString("Enhance", "Description"));
		descriptionColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, descriptionColumn);
		descriptionColumn.setWidth(150);
		EnGridColumn implColumn = new EnGridColumn(model, "impl", StringTable.getString("Enhance", "Impl"));
		implColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		implColumn.setWidth(150);
		model.addColumn(-1, implColumn);
		
		extDataProcessGrid = new EnGridEx(model);
		extDataProcessGrid.setListener(new DataProcessGridListener(this, model));
		extDataProcessGrid.setPrefHeight(200);
		
		TitledPane pane = new TitledPane(StringTable.getString("Enhance", "ExtDataProcess"), extDataProcessGrid);
		return pane;
	}
	
	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return this;
	}

	/**
	 * Copies each section of metaEnhance into its grid in the section's iteration order. A null
	 * section is skipped and leaves its grid as it was. Rows are appended, not replaced, so
	 * loading into grids that already hold rows adds to them. Each row keeps the meta entry itself
	 * as user data; the cells only show its name, description and impl or provider values.
	 */
	@Override
	public void load() throws Throwable {
		MetaExtService extService = this.metaEnhance.getMetaExtService();
		if(extService != null){
			// The model is the one the init method built, so the column keys used below must match
			// the keys given there.
			EnGridModel model = this.extServiceGrid.getModel();
			for(Iterator<MetaService> itr = extService.iterator();itr.hasNext();){
				MetaService service = itr.next();
				// addRow returns the new row's index, which then addresses both the row object for
				// setUserData and the cells for setValue.
				int iRow = model.addRow(-1, null);
				// save reads back only this user data, never the cell values, so the entry object
				// is what ends up in the rebuilt section.
				model.getRow(iRow).setUserData(service);
				model.setValue(iRow, "name", service.getName(), false);
				model.setValue(iRow, "description", service.getDescription(), false);
				model.setValue(iRow, "impl", service.getImpl(), false);
				// Example: a section with two services adds two keys here, in the same order as
				// the two new rows.
				this.keys.add(service.getKey());
			}
		}
		// System services come from getMetaExtSysSvr and go to extSysServiceGrid, not to the plain
		// service grid above.
		MetaExtSysService extSysService = this.metaEnhance.getMetaExtSysSvr();
		if(extSysService != null){
			EnGridModel model = this.extSysServiceGrid.getModel();
			for(Iterator<MetaService> itr = extSysService.iterator();itr.hasNext();){
				MetaService service = itr.next();
				int iRow = model.addRow(-1, null);
				model.getRow(iRow).setUserData(service);
				model.setValue(iRow, "name", service.getName(), false);
				model.setValue(iRow, "description", service.getDescription(), false);
				model.setValue(iRow, "impl", service.getImpl(), false);
				this.keys.add(service.getKey());
			}
		}
		MetaExtMidFunction extMidFunction = this.metaEnhance.getMetaExtMidFunction();
		if(extMidFunction != null){
			// For mid functions the provider value goes into the column keyed provider, shown
			// under the Impl header.
			EnGridModel model = this.extMidFunctionGrid.getModel();
			for(Iterator<MetaMidFunction> itr = extMidFunction.iterator();itr.hasNext();){
				MetaMidFunction function = itr.next();
				int iRow = model.addRow(-1, null);
				model.getRow(iRow).setUserData(function);
				model.setValue(iRow, "description", function.getDescription(), false);
				model.setValue(iRow, "provider", function.getProvider(), false);
				this.keys.add(function.getKey());
			}
		}
		MetaExtUIFunction extUIFunction = this.metaEnhance.getMetaExtUIFunction();
		if(extUIFunction != null){
			EnGridModel model = this.extUIFunctionGrid.getModel();
			for(Iterator<MetaUIFunction> itr = extUIFunction.iterator();itr.hasNext();){
				MetaUIFunction function = itr.next();
				int iRow = model.addRow(-1, null);
				model.getRow(iRow).setUserData(function);
				model.setValue(iRow, "description", function.getDescription(), false);
				model.setValue(iRow, "provider", function.getProvider(), false);
				this.keys.add(function.getKey());
			}
		}
		// The start listener loop fills only description and impl, and unlike most sections adds
		// nothing to keys.
		MetaExtStartListener startListener = this.metaEnhance.getStartListener();
		if(startListener != null){
			EnGridModel model = this.extStartListenerGrid.getModel();
			for(Iterator<MetaStartListener> itr = startListener.iterator();itr.hasNext();){
				MetaStartListener listener = itr.next();
				int iRow = model.addRow(-1, null);
				model.getRow(iRow).setUserData(listener);
				model.setValue(iRow, "description", listener.getDescription(), false);
				model.setValue(iRow, "impl", listener.getImpl(), false);
			}
		}
		// Import, export and post-export services follow the same three-column pattern as plain
		// services, each with its own grid and its own getter on metaEnhance.
		MetaExtImportService metaExtImportService = this.metaEnhance.getExtImportService();
		if(metaExtImportService != null){
			EnGridModel model = this.extImportServiceGrid.getModel();
			for(Iterator<MetaImportService> itr = metaExtImportService.iterator();itr.hasNext();){
				MetaImportService service = itr.next();
				int iRow = model.addRow(-1, null);
				model.getRow(iRow).setUserData(service);
				model.setValue(iRow, "name", service.getName(), false);
				model.setValue(iRow, "description", service.getDescription(), false);
				model.setValue(iRow, "impl", service.getImpl(), false);
				this.keys.add(service.getKey());
			}
		}
		MetaExtExportService metaExtExportService = this.metaEnhance.getExtExportService();
		if(metaExtExportService != null){
			EnGridModel model = this.extExportServiceGrid.getModel();
			for(Iterator<MetaExportService> itr = metaExtExportService.iterator();itr.hasNext();){
				MetaExportService service = itr.next();
				int iRow = model.addRow(-1, null);
				model.getRow(iRow).setUserData(service);
				model.setValue(iRow, "name", service.getName(), false);
				model.setValue(iRow, "description", service.getDescription(), false);
				model.setValue(iRow, "impl", service.getImpl(), false);
				this.keys.add(service.getKey());
			}
		}
		MetaExtPostExportService metaExtPostExportService = this.metaEnhance.getPostExportService();
		if(metaExtPostExportService != null){
			EnGridModel model = this.extPostExportServiceGrid.getModel();
			for(Iterator<MetaPostExportService> itr = metaExtPostExportService.iterator();itr.hasNext();){
				MetaPostExportService service = itr.next();
				int iRow = model.addRow(-1, null);
				model.getRow(iRow).setUserData(service);
				model.setValue(iRow, "name", service.getName(), false);
				model.setValue(iRow, "description", service.getDescription(), false);
				model.setValue(iRow, "impl", service.getImpl(), false);
				this.keys.add(service.getKey());
			}
		}
		// Report function entries are MetaFunction objects, filled like mid functions through the
		// provider column.
		MetaExtReportFunction metaExtReportFunction = this.metaEnhance.getExtReportFunction();
		if(metaExtReportFunction != null){
			EnGridModel model = this.extReportFunctionGrid.getModel();
			for(Iterator<MetaFunction> itr = metaExtReportFunction.iterator();itr.hasNext();){
				MetaFunction metaFunction = itr.next();
				int iRow = model.addRow(-1, null);
				model.getRow(iRow).setUserData(metaFunction);
				model.setValue(iRow, "description", metaFunction.getDescription(), false);
				model.setValue(iRow, "provider", metaFunction.getProvider(), false);
				this.keys.add(metaFunction.getKey());
			}
		}
		// Like start listeners, update listeners fill description and impl only and add no key.
		MetaExtUpdateListener metaExtUpdateListener = this.metaEnhance.getUpdateListener();
		if(metaExtUpdateListener != null){
			EnGridModel model = this.extUpdateListenerGrid.getModel();
			for(Iterator<MetaUpdateListener> itr = metaExtUpdateListener.iterator();itr.hasNext();){
				MetaUpdateListener listener = itr.next();
				int iRow = model.addRow(-1, null);
				model.getRow(iRow).setUserData(listener);
				model.setValue(iRow, "description", listener.getDescription(), false);
				model.setValue(iRow, "impl", listener.getImpl(), false);
			}
		}
		// Data processes fill name, description and impl, and add their keys like the service
		// sections.
		MetaExtDataProcess metaExtDataProcess = this.metaEnhance.getMetaExtDataProcess();
		if(metaExtDataProcess != null){
			EnGridModel model = this.extDataProcessGrid.getModel();
			for(Iterator<MetaDataProcess> itr = metaExtDataProcess.iterator();itr.hasNext();){
				MetaDataProcess dataProcess = itr.next();
				int iRow = model.addRow(-1, null);
				model.getRow(iRow).setUserData(dataProcess);
				model.setValue(iRow, "name", dataProcess.getName(), false);
				model.setValue(iRow, "description", dataProcess.getDescription(), false);
				model.setValue(iRow, "impl", dataProcess.getImpl(), false);
				this.keys.add(dataProcess.getKey());
			}
		}
	}
	
	/**
	 * Rebuilds all eleven sections of metaEnhance from the grids, replacing whatever each section
	 * held before. Each section collects its rows' user data in row order. A row whose user data
	 * is not the section's entry type makes the cast throw a ClassCastException partway through,
	 * leaving earlier sections already replaced. A grid with no rows sets its section to null, the
	 * same state load skips.
	 */
	public void save(){
		// extService
		EnGridModel model = this.extServiceGrid.getModel();
		MetaExtService extService = new MetaExtService();
		// Example: a grid with rows 0 and 1 yields a MetaExtService holding those two entries in
		// that order.
		for(int iRow = 0;iRow < model.getRowCount();iRow ++){
			extService.add((MetaService)model.getRow(iRow).getUserData());
		}
		
		// Zero rows become null rather than an empty collection, which matches the null check load
		// makes before filling this grid.
		if(extService.size() == 0){
			extService = null;
		}	
		this.metaEnhance.setMetaExtService(extService);
		
		// sysService
		EnGridModel sysModel = this.extSysServiceGrid.getModel();
		MetaExtSysService extSysService = new MetaExtSysService();
		for(int iRow = 0;iRow < sysModel.getRowCount();iRow ++){
			// System service rows hold MetaService entries like plain services, but they are added
			// to a MetaExtSysService.
			extSysService.add((MetaService)sysModel.getRow(iRow).getUserData());
		}
		if(extSysService.size() == 0){
			extSysService = null;
		}
		// This setter pairs with getMetaExtSysSvr, which load reads.
		this.metaEnhance.setMetaExtSysSvr(extSysService);
		
		// midFunction
		EnGridModel midModel = this.extMidFunctionGrid.getModel();
		MetaExtMidFunction midFunction = new MetaExtMidFunction();
		for(int iRow = 0;iRow < midModel.getRowCount();iRow ++){
			// Mid function rows must carry MetaMidFunction user data for this cast to succeed.
			midFunction.add((MetaMidFunction)midModel.getRow(iRow).getUserData());
		}
		if(midFunction.size() == 0){
			midFunction = null;
		}
		
		this.metaEnhance.setMetaExtMidFunction(midFunction);
		
		// UIFunction
		EnGridModel UIModel = this.extUIFunctionGrid.getModel();
		MetaExtUIFunction UIFunction = new MetaExtUIFunction();
		for(int iRow = 0;iRow < UIModel.getRowCount();iRow ++){
			UIFunction.add((MetaUIFunction)UIModel.getRow(iRow).getUserData());
		}
		if(UIFunction.size() == 0){
			UIFunction = null;
		}
		this.metaEnhance.setMetaExtUIFunction(UIFunction);
		
		// startListener
		EnGridModel startListenerModel = this.extStartListenerGrid.getModel();
		MetaExtStartListener metaStartListener = new MetaExtStartListener();
		for(int iRow = 0;iRow < startListenerModel.getRowCount();iRow ++){
			// Start listener rows are cast to MetaStartListener and written through
			// setStartListener, the counterpart of getStartListener in load.
			metaStartListener.add((MetaStartListener)startListenerModel.getRow(iRow).getUserData());
		}
		if(metaStartListener.size() == 0){
			metaStartListener = null;
		}
		this.metaEnhance.setStartListener(metaStartListener);
		
		// metaExtImportService
		EnGridModel metaImportServiceModel = this.extImportServiceGrid.getModel();
		MetaExtImportService metaExtImportService = new MetaExtImportService();
		for(int iRow = 0;iRow < metaImportServiceModel.getRowCount();iRow ++){
			// The import, export and post-export sections repeat the service pattern with their
			// own entry types and setters.
			metaExtImportService.add((MetaImportService)metaImportServiceModel.getRow(iRow).getUserData());
		}
		if(metaExtImportService.size() == 0){
			metaExtImportService = null;
		}
		this.metaEnhance.setExtImportService(metaExtImportService);
		
		// metaExtExportService
		EnGridModel metaExportServiceModel = this.extExportServiceGrid.getModel();
		MetaExtExportService metaExtExportService = new MetaExtExportService();
		for(int iRow = 0;iRow < metaExportServiceModel.getRowCount();iRow ++){
			metaExtExportService.add((MetaExportService)metaExportServiceModel.getRow(iRow).getUserData());
		}
		if(metaExtExportService.size() == 0){
			metaExtExportService = null;
		}
		this.metaEnhance.setExtExportService(metaExtExportService);
		
		// metaExtPostExportService
		EnGridModel metaPostExportServiceModel = this.extPostExportServiceGrid.getModel();
		MetaExtPostExportService metaExtPostExportService = new MetaExtPostExportService();
		for(int iRow = 0;iRow < metaPostExportServiceModel.getRowCount();iRow ++){
			metaExtPostExportService.add((MetaPostExportService)metaPostExportServiceModel.getRow(iRow).getUserData());
		}
		if(metaExtPostExportService.size() == 0){
			metaExtPostExportService = null;
		}
		// This setter pairs with getPostExportService, which load reads for this section.
		this.metaEnhance.setPostExportService(metaExtPostExportService);
		
		// metaExtReportFunction
		EnGridModel metaReportFunctionModel = this.extReportFunctionGrid.getModel();
		MetaExtReportFunction metaExtReportFunction = new MetaExtReportFunction();
		for(int iRow = 0;iRow < metaReportFunctionModel.getRowCount();iRow ++){
			// Report function rows are cast to MetaFunction, the entry type load placed there.
			metaExtReportFunction.add((MetaFunction)metaReportFunctionModel.getRow(iRow).getUserData());
		}
		if(metaExtReportFunction.size() == 0){
			metaExtReportFunction = null;
		}
		this.metaEnhance.setExtReportFunction(metaExtReportFunction);
		
		// metaExtUpdateListener
		EnGridModel metaUpdateListenerModel = this.extUpdateListenerGrid.getModel();
		MetaExtUpdateListener metaExtUpdateListener = new MetaExtUpdateListener();
		for(int iRow = 0;iRow < metaUpdateListenerModel.getRowCount();iRow ++){
			// Update listener rows are written through setUpdateListener, the counterpart of
			// getUpdateListener in load.
			metaExtUpdateListener.add((MetaUpdateListener)metaUpdateListenerModel.getRow(iRow).getUserData());
		}
		if(metaExtUpdateListener.size() == 0){
			metaExtUpdateListener = null;
		}
		this.metaEnhance.setUpdateListener(metaExtUpdateListener);
		
		// metaExtDataProcess
		EnGridModel metaDataProcessModel = this.extDataProcessGrid.getModel();
		MetaExtDataProcess metaExtDataProcess = new MetaExtDataProcess();
		for(int iRow = 0;iRow < metaDataProcessModel.getRowCount();iRow ++){
			metaExtDataProcess.add((MetaDataProcess)metaDataProcessModel.getRow(iRow).getUserData());
		}
		if(metaExtDataProcess.size() == 0){
			metaExtDataProcess = null;
		}
		// This section is written with setExtDataProcess but read in load through
		// getMetaExtDataProcess.
		this.metaEnhance.setExtDataProcess(metaExtDataProcess);
	}

	@Override
	public void copy() {
	}

	public void cut() {
	}

	@Override
	public void paste() {
	}

	@Override
	public void delete() {
	}

	/**
	 * The cast throws a ClassCastException for any object that is not a MetaEnhance. A null
	 * argument passes the cast and leaves metaEnhance null.
	 */
	@Override
	public void setMetaObject(Object obj) {
		this.metaEnhance = (MetaEnhance)obj;
	}

	public void setDefaultContainer(IContainer container) {
	}

	@Override
	public void showContainer() {
	}

	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}

}
