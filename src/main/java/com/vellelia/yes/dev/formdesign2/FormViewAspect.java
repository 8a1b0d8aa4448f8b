/*
 * Provides the view-design panel of a form editor: a table of the form's views beside a design
 * canvas, with toolbar buttons to add, delete and edit views and a hidden combo box of screen
 * resolutions. load() rebuilds the table rows and a key list from the MetaForm given to
 * setMetaObject, loading each view's root map for the current block key. save() writes the rows'
 * MetaView objects back into the form body, first flushing any modified layout component into the
 * selected view. Add, edit and delete each end by calling the editor's save. setMetaObject must
 * run before load, since load reads metaForm without a null check.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.dev.designaspect.container.AspectContainer;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.DeleteLayoutComponentCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.view.DesignLayoutHandler;
import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.ViewInfo;
import com.vellelia.yes.dev.formdesign2.ui.view.ViewInfoDialog;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.persist.DesignViewLoad;
import com.vellelia.yes.dev.formdesign2.ui.view.persist.DesignViewSave;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.form.component.view.MetaViewCollection;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Separator;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToolBar;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.StackPane;

/**
 * Acts as both the aspect and its own JavaFX node: toNode returns this, and the split pane is its
 * only child.
 */
public class FormViewAspect extends StackPane implements IAspect {
	FormEditor2 editor = null;
	private ToolBar toolBar = null;

	private EnSplitPane enSplitPane = null;

	TableView<ViewInfo> table = null;

	/**
	 * Backs the table rows; its order is the order in which save() writes views back.
	 */
	private ObservableList<ViewInfo> viewInfoList = null;

	private AspectContainer container = new AspectContainer();

	private MetaForm metaForm = null;

	private CmdQueue cmdQueue = null;

	private IDesignLayoutListener listener = null;
	
	DesignView view = null;
	
	Button edit = null;
	Button delete = null;
	
	private ExComboBox selectResolution = null;

	/**
	 * Block key passed to DesignViewLoad.load and used as the root map key in saveToMeta; null
	 * until setCurrentBlockKey is called.
	 */
	String currentBlockKey = null;

	/**
	 * Keys of the listed views, added and removed alongside rows by load, addView and deleteView;
	 * editView removes the selected key before showing its dialog.
	 */
	List<Object> keys = null;

	public FormViewAspect(FormEditor2 editor) {
		this.editor = editor;
		cmdQueue = new CmdQueue();
		this.toolBar = new ToolBar();
		this.enSplitPane = new EnSplitPane();
		this.table = new TableView<ViewInfo>();
		this.container = new AspectContainer();
		this.listener = new DesignLayoutHandler(this);
		// The DesignView reports layout events back to this aspect through the handler created
		// above, so listener must exist before the view is built.
		this.view = new DesignView(listener);

		this.viewInfoList = FXCollections.observableArrayList();

		this.keys = new ArrayList<Object>();

		// The design canvas sits inside the aspect container, which becomes the second split pane
		// item after the table pane.
		this.container.setContent(view.toNode());
		Button newbt = null;
		newbt = new Button(StringTable.getString("Form", "FormOpenStateTypeNew"));
		delete = new Button(StringTable.getString("Form", "FormOpenStateTypeDelete"));
		edit = new Button(StringTable.getString("Form", "FormOpenStateTypeEdit"));
		this.table.setEditable(true);
		this.toolBar.getItems().addAll(newbt, delete, edit, new Separator());
		initTableView();
		TitledPane titledPane = new TitledPane(StringTable.getString("Form", "TableList"), this.table);
		titledPane.setCollapsible(false);
		this.enSplitPane.addItem(titledPane, new DefSize(0, 200));
		this.enSplitPane.addItem(container.toNode(), new DefSize(1, 100));
		// Edit and delete start disabled because no row is selected yet; deleteView disables them
		// again once the list is empty.
		edit.setDisable(true);
		delete.setDisable(true);
		delete.setOnAction(new DeleteViewAction(this));
		edit.setOnAction( new EditViewAction(this));
		newbt.setOnAction(new AddViewAction(this));
		this.getChildren().add(enSplitPane);
		
		
		this.selectResolution = new ExComboBox();
		selectResolution.setVisible(false);
		String px= StringTable.getString("Form", "Pixel");
		String inch= StringTable.getString("Form", "Inch");
		// Each item pairs an array of two pixel counts and an inch value with a label built from
		// the same numbers; for example, the first item holds 1920, 1080 and 5.5.
		selectResolution.getItems().addAll(//
				new ComboItem(new double[]{1920.0,1080.0,5.5} ,"1920x1080"+px+" 5.5"+inch),//
				new ComboItem(new double[]{1920.0,1080.0,5.2} ,"1920x1080"+px+" 5.2"+inch),//
				new ComboItem(new double[]{1920.0,1080.0,5.1} ,"1920x1080"+px+" 5.1"+inch),//
				new ComboItem(new double[]{1920.0,1080.0,5.0} ,"1920x1080"+px+" 5"+inch),//
				new ComboItem(new double[]{1920.0,1080.0,5.9} ,"1920x1080"+px+" 5.9"+inch),//
				new ComboItem(new double[]{1920.0,1080.0,6.0} ,"1920x1080"+px+" 6"+inch),//
				new ComboItem(new double[]{1920.0,1080.0,5.15} ,"1920x1080"+px+" 5.15"+inch),//
				new ComboItem(new double[]{2560.0,1440.0,5.1} ,"2560x1440"+px+" 5.1"+inch),//
				new ComboItem(new double[]{2560.0,1440.0,5.5} ,"2560x1440"+px+" 5.5"+inch),//
				new ComboItem(new double[]{2560.0,1440.0,5.7} ,"2560x1440"+px+" 5.7"+inch),//
				new ComboItem(new double[]{2560.0,1440.0,5.43} ,"2560x1440"+px+" 5.43"+inch),//
				new ComboItem(new double[]{1334.0,750.0,4.7} ,"1334x750  "+px+" 4.7"+inch)//
				);
		
		// select the first resolution by default
		this.selectResolution.getSelectionModel().selectedItemProperty().addListener( new ResolutionChangeListener2(this));
		// Selecting index 0 only after the listener is attached means ResolutionChangeListener2 is
		// notified of the initial 1920x1080, 5.5 inch choice.
		this.selectResolution.getSelectionModel().select(0);
		this.toolBar.getItems().add(selectResolution);
	}

	/**
	 * Columns read the ViewInfo properties "key" and "caption" through PropertyValueFactory, which
	 * finds matching property or getter methods by name. Sorting is off, so row order always
	 * matches viewInfoList.
	 */
	private void initTableView() {
		TableColumn<ViewInfo, String> key = new TableColumn<ViewInfo, String>(StringTable.getString("General", "Key"));
		key.setId("Key");
		key.setPrefWidth(100);
		key.setCellValueFactory(new PropertyValueFactory<ViewInfo, String>("key"));
		key.setSortable(false);

		TableColumn<ViewInfo, String> caption = new TableColumn<ViewInfo, String>(
				StringTable.getString("General", "Caption"));
		caption.setId("Caption");
		caption.setPrefWidth(100);
		caption.setCellValueFactory(new PropertyValueFactory<ViewInfo, String>("caption"));
		caption.setSortable(false);

		this.table.getColumns().addAll(key, caption);
		this.table.setItems(viewInfoList);
		this.table.getSelectionModel().selectedItemProperty().addListener(new ViewInfoChangeListener(this));

		ContextMenu menu = new ContextMenu();
		MenuItem copy = new MenuItem(StringTable.getString("Form", "CopuNewView"));
		menu.getItems().add(copy);
		copy.setOnAction(new AddViewHandler(this));
		table.setContextMenu(menu);
	}

	/**
	 * Shows a modal dialog and, on OK, builds a MetaView from its fields, either new or cloned
	 * from the selected row's view when copy is true. It then appends the row and key, loads the
	 * root map for currentBlockKey and saves the editor. With copy true a row must be selected.
	 * Exceptions are printed, not thrown, and a cancelled dialog changes nothing.
	 */
	final void addView(boolean copy) {
		String key, caption, size, rule;
		int media;
		try {
			ViewInfoDialog dialog = new ViewInfoDialog(StringTable.getString("Form", "ViewProperties"));
			// ViewKeyCheckHandler runs when the dialog is asked to close and receives both this
			// aspect and the dialog.
			dialog.setOnCloseRequest(new ViewKeyCheckHandler(this, dialog));
			dialog.showAndWait();
			ButtonType type = dialog.getResult();
			if (type.getButtonData() == ButtonBar.ButtonData.OK_DONE) {
				key = dialog.getKey();
				caption = dialog.getCaption();
				media = dialog.getMedia();
				size = dialog.getSize();
				rule = dialog.getRule();
				MetaView view = null;
				if (!copy) {
					view = new MetaView();
				} else {
					ViewInfo curViewInfo = table.getSelectionModel().getSelectedItem();
					// The clone is a separate MetaView object, so the key, caption and other
					// setters below change only the new view, not the source row.
					view = (MetaView) curViewInfo.getMetaView().clone();
				}
				view.setKey(key);
				view.setCaption(caption);
				view.setMedia(media);
				view.setSize(size);
				view.setRule(rule);

				ViewInfo viewInfo = new ViewInfo(key, caption, view);
				viewInfoList.add(viewInfo);
				// The root map is loaded after the row is added and uses the same DesignView
				// canvas that every row shares.
				viewInfo.setRootMap(new DesignViewLoad(metaForm, view, this.view).load(currentBlockKey));
				keys.add(key);
				try {
					editor.save();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Fills the dialog with the selected row's current values, then on OK writes the new values
	 * into both the ViewInfo and its MetaView, creating the MetaView if the row has none. A row
	 * must be selected. editor.save() runs whether the dialog was confirmed or cancelled.
	 */
	final void editView() {
		String key, caption, size, rule;
		int media;
		ViewInfoDialog dialog = new ViewInfoDialog(StringTable.getString("Form", "FormOpenStateTypeEdit"));
		dialog.setOnCloseRequest(new ViewKeyRegisterHandler(this, dialog));
		ViewInfo item = table.getSelectionModel().getSelectedItem();
		dialog.setKey(item.getKey());
		dialog.setCaption(item.getCaption());
		dialog.setMedia(item.getMetaView().getMedia());
		dialog.setSize(item.getMetaView().getSize());
		dialog.setRule(item.getMetaView().getRule());
		// The old key leaves the key list before the dialog opens, so the row's own key is absent
		// from keys while the dialog is shown.
		keys.remove(item.getKey());
		dialog.showAndWait();
		ButtonType type = dialog.getResult();
		if (type.getButtonData() == ButtonBar.ButtonData.OK_DONE) {
			key = dialog.getKey();
			caption = dialog.getCaption();
			media = dialog.getMedia();
			size = dialog.getSize();
			rule = dialog.getRule();
			item.setKey(key);
			item.setCaption(caption);
			MetaView metaView = item.getMetaView();
			if (metaView == null) {
				metaView = new MetaView();
				item.setMetaView(metaView);
			}
			metaView.setKey(key);
			metaView.setCaption(caption);
			metaView.setMedia(media);
			metaView.setSize(size);
			metaView.setRule(rule);
			int row = table.getSelectionModel().getSelectedIndex();
			ObservableList<TableColumn<ViewInfo, ?>> columns = table.getColumns();
			// table.edit is called once per column on the selected row; with the Key and Caption
			// columns that is two calls for the same row index.
			for (TableColumn<ViewInfo, ?> column : columns) {
				table.edit(row, (TableColumn) column);
			}
		}
		try {
			editor.save();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the selected row and its key, then saves the editor. Once the last row is gone, edit
	 * and delete are disabled. A row must be selected.
	 */
	final void deleteView() {
		ViewInfo item = table.getSelectionModel().getSelectedItem();
		viewInfoList.remove(item);
		keys.remove(item.getKey());
		if (viewInfoList.size() == 0) {
			edit.setDisable(true);
			delete.setDisable(true);
		}
		try {
			editor.save();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public Node getToolBar() {
		return toolBar;
	}

	@Override
	public Node toNode() {
		return this;
	}

	/**
	 * Clears keys and the canvas root. If the form body has a view collection, it replaces the
	 * table rows with one ViewInfo per MetaView in collection order, each with its root map loaded
	 * for currentBlockKey. When the collection is null, it returns before clearing the rows.
	 */
	@Override
	public void load() throws Throwable {
		this.keys.clear();
		MetaViewCollection viewCollection = this.metaForm.getMetaBody().getViewCollection();
		view.setRoot(null);
		if (viewCollection == null) {
			return;
		}
		viewInfoList.clear();
		for (int i = 0; i < viewCollection.size(); i++) {
			MetaView view = viewCollection.get(i);
			String key = view.getKey();
			String name = view.getCaption();
			ViewInfo viewInfo = new ViewInfo(key, name, view);
			viewInfoList.add(viewInfo);
			keys.add(key);
			viewInfo.setRootMap(new DesignViewLoad(metaForm, view, this.view).load(currentBlockKey));
		}
	}

	/**
	 * Clears the command queue, then gathers each row's MetaView in row order. A pending modified
	 * component is first written into the selected row's view. The body's collection is reset to
	 * null and set again only when at least one view exists, so an empty table leaves the form
	 * with no view collection. Without a form, only the queue is cleared.
	 */
	public void save() {
		this.getCmdQueue().clear();
		if (metaForm == null) {
			return;
		}
		MetaBody metaBody = metaForm.getMetaBody();
		MetaViewCollection viewCollection = new MetaViewCollection();
		for (int i = 0; i < viewInfoList.size(); i++) {
			ViewInfo viewInfo = viewInfoList.get(i);
			viewCollection.add(viewInfo.getMetaView());
		}
		if(view.getModifyComponentView()!= null){
			saveToMeta(this.table.getSelectionModel().getSelectedItem());
		}
		metaBody.setViewCollection(null);
		if (viewCollection.size() > 0) {
			metaBody.setViewCollection(viewCollection);
		}
	}

	/**
	 * Writes the canvas's modified component into the given row's MetaView through DesignViewSave.
	 * It then marks the component unmodified and clears the modify marker so a later save does not
	 * write it again. When the component's key matches the canvas root's key, it also becomes the
	 * root map entry for currentBlockKey.
	 */
	public void saveToMeta(ViewInfo seletedItem){
		BaseLayoutComponent comp = view.getModifyComponentView();
		if(comp == null){
			return;
		}
		DesignViewSave viewSave = new DesignViewSave();
		viewSave.save(seletedItem.getMetaView(),view.getModifyComponentView());
		comp.setModified(false);
		if(view.getRoot().getKey().equals(comp.getKey())){
			seletedItem.getRootMap().put(currentBlockKey, comp);
		}
		view.setModifyComponentView(null);
	}

	public ViewInfo getSelectedItem() {
		return this.table.getSelectionModel().getSelectedItem();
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
		ISelectionObject selection = view.getSelectionModel().getFirstSelectedComponent();
		// Type 0 is treated as a layout component; other selection types are ignored. This does
		// nothing when no component is selected.
		if(selection != null && selection.getObjectType() == 0){
			BaseLayoutComponent comp = (BaseLayoutComponent) selection;
			DeleteLayoutComponentCmd cmd = new DeleteLayoutComponentCmd(comp);
			// Deletion runs as a DeleteLayoutComponentCmd through DoCmd, given both the editor and
			// this aspect, instead of changing the layout directly.
			DoCmd.doCmd(editor, this, cmd);
		}
	}

	/**
	 * Casts to MetaForm, so any other type throws ClassCastException; load and save both read this
	 * form.
	 */
	@Override
	public void setMetaObject(Object obj) {
		this.metaForm = (MetaForm) obj;
	}

	public MetaForm getMetaForm() {
		return metaForm;
	}

	public DesignView getView() {
		return view;
	}

	public void setDefaultContainer(IContainer container) {
	}

	@Override
	public void showContainer() {
	}

	@Override
	public CmdQueue getCmdQueue() {
		return cmdQueue;
	}

	public void setCurrentBlockKey(String currentBlockKey) {
		this.currentBlockKey = currentBlockKey;
	}

	public String getCurrentBlockKey() {
		return currentBlockKey;
	}

	public ILayoutComponentSite getSite() {
		return this.view;
	}

	public FormEditor2 getEditor() {
		return editor;
	}
	
	/**
	 * Empties only the table rows; the key list and the canvas are left as they are.
	 */
	public void clear(){
		viewInfoList.clear();
	}
	
	public ExComboBox getSelectResolution() {
		return selectResolution;
	}
}
