/*
 * A JavaFX pane that assembles a grid designer: a toolbar on top, and a split holding the design
 * grid and, on the right, a property table. It also serves as the grid's site and listener. A
 * selection change fills the property table with the selected cells, column or row, while row and
 * column drag-drops and property edits become commands run through one command queue.
 * `buildCustomProperties` adds extra cell properties, taken from meta definitions, to the grid
 * model.
 */
package com.vellelia.yes.design.grid;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.grid.cmd.ChangePropertyValueCmd;
import com.vellelia.yes.design.grid.cmd.SwapColumnCmd;
import com.vellelia.yes.design.grid.cmd.SwapRowCmd;
import com.vellelia.yes.design.grid.model.CustomPropertyInfo;
import com.vellelia.yes.design.grid.model.InDesignGridCell;
import com.vellelia.yes.design.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.design.grid.model.InDesignGridRow;
import com.vellelia.yes.design.grid.model.InDesignGridSelectionModel;
import com.vellelia.yes.design.grid.prop.DictPropEditorFactory;
import com.vellelia.yes.design.grid.prop.IGridPropEnv;
import com.vellelia.yes.design.i18n.StringTable;
import com.vellelia.yes.design.property.IConfigObject;
import com.vellelia.yes.design.property.IProperty;
import com.vellelia.yes.design.property.IPropertyEditorFactory;
import com.vellelia.yes.design.property.IPropertyTableListener;
import com.vellelia.yes.design.property.PropertyDescriptor;
import com.vellelia.yes.design.property.PropertyTable;
import com.vellelia.yes.design.property.factory.TextPropEditorFactory;
import com.vellelia.yes.design.theme.ThemeReader;
import com.vellelia.yes.fxapp.form.fxext.pane.ExSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.design.IGridDesignerFactory;
import com.vellelia.yigo.meta.form.component.control.MetaGridDesigner;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGridDesignerProp;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGridDesignerPropCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGridDesignerProperties;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.scene.layout.BorderPane;

public class CxGridDesigner extends BorderPane implements IGridDesignSite,
		IInDesignGridListener, IGridPropEnv, IPropertyTableListener {

	private IForm form = null;

	private GridDesignToolBar toolBar = null;

	/**
	 * Every edit passes through `doCmd` into this queue; none changes the model directly here.
	 */
	private CmdQueue cmdQueue = null;

	private InDesignGrid grid = null;

	private ExSplitPane split = null;

	private PropertyTable propertyTable = null;
	
	private IGridDesignerFactory designerFactory = null;

	/**
	 * The string table locale is set before the group and section titles are read, and the model
	 * is created and seeded before `InDesignGrid` is built on it.
	 */
	public CxGridDesigner(IForm form, IGridDesignerFactory designerFactory) {
		this.designerFactory = designerFactory;
		this.form = form;

		VE ve = form.getVE();

		// 加载本地化字串资源
		StringTable.setLocale(ve.getEnv());
		ve.getEnv();

		// Each pair maps a property group key to its localized title. The "cell" key is the one
		// custom properties use in `buildCustomProperties`.
		this.groupInfo = new Object[][] {
				{ "cell", StringTable.getString("Grid", "PropGroupTitleCell") },
				{ "row", StringTable.getString("Grid", "PropGroupTitleRow") },
				{ "column",
						StringTable.getString("Grid", "PropGroupTitleColumn") } };

		this.sectionInfo = new Object[][] {
				{ "common",
						StringTable.getString("Grid", "PropSectionTitleCommon") },
				{ "data",
						StringTable.getString("Grid", "PropSectionTitleData") } };

		String cssPath = ThemeReader.theme + "/" + "skin.css";
		// `getResource` returns null when the theme has no skin.css, and `toExternalForm` then
		// throws.
		String css = ThemeReader.class.getResource(cssPath).toExternalForm();
		this.getStylesheets().add(css);

		this.getStyleClass().add("grid-design");
		cmdQueue = new CmdQueue();

		this.toolBar = new GridDesignToolBar(ve, this);
		this.setTop(toolBar);

		// The model gets its own grid meta factory from the designer factory supplied by the
		// caller.
		InDesignGridModel model = new InDesignGridModel(ve, this.designerFactory.newGridMetaFactory(ve));
		this.createDefault(model);

		this.split = new ExSplitPane();

		// 构造网格设计器
		this.grid = new InDesignGrid(model, this);
		this.setCenter(this.split);

		this.propertyTable = new PropertyTable();
		this.propertyTable.setListener(this);

		split.addItem(this.grid, new DefSize(1, 100));
		split.addItem(this.propertyTable, new DefSize(0, 250));
	}

	/**
	 * Seeds the model with 30 columns and then 30 rows, each added with index -1.
	 */
	private void createDefault(InDesignGridModel model) {
		int count = 30;

		for (int i = 0; i < count; i++) {
			model.addColumn(-1, new InDesignGridColumn(model));
		}

		for (int i = 0; i < count; i++) {
			model.addRow(-1, new InDesignGridRow(model));
		}
	}

	@Override
	public InDesignGrid getGrid() {
		return grid;
	}

	@Override
	public void doCmd(ICmd cmd) {
		this.cmdQueue.doCmd(cmd);
	}

	/**
	 * Reused across selections: it is cleared at the start of each selection change, then handed
	 * to the property table.
	 */
	private ArrayList<IConfigObject> configObjects = new ArrayList<IConfigObject>();

	private Object[][] groupInfo = null;

	private Object[][] sectionInfo = null;

	/**
	 * A cell selection needs a valid range. Inside a merged block only the head cell is shown. For
	 * example, rows 0–1 × columns 0–2 with (0,0)–(0,1) merged yield five objects. A row header
	 * with top < 0, or any other location, returns with the list cleared and the table not
	 * updated.
	 */
	@Override
	public void fireSelectionChanged() {
		this.configObjects.clear();
		InDesignGridSelectionModel selectionModel = this.grid
				.getSelectionModel();
		InDesignGridModel model = this.grid.getModel();
		// 0: 单元格区域, 1: 列头, 2: 行头
		if (selectionModel.getLocation() == 0
				&& selectionModel.isValid()) {
			int left = selectionModel.getLeft();
			int top = selectionModel.getTop();
			int right = selectionModel.getRight();
			int bottom = selectionModel.getBottom();

			for (int i = top; i <= bottom; i++) {
				for (int j = left; j <= right; j++) {
					InDesignGridCell cell = model.getCell(i, j);
					if (cell.isMerged()) {
						if (cell.isMergedHead()) {
							this.configObjects.add(cell);
						}
					} else {
						this.configObjects.add(cell);
					}
				}
			}
			
			this.propertyTable.showProperty(this, 0, groupInfo, sectionInfo,
					this.configObjects);

			this.updateToolbar(top, left);
		} else if (selectionModel.getLocation() == 1) {
			int left = selectionModel.getLeft();
			// The header index maps to a leaf column, so a header spanning grouped columns
			// resolves to one column.
			InDesignGridColumn column = model.getLeafColumnForHeader(left);
			this.configObjects.add(column);
			this.propertyTable.showProperty(this, 0, groupInfo, sectionInfo,
					this.configObjects);
		} else if (selectionModel.getLocation() == 2) {
			int top = selectionModel.getTop();
			if (top < 0) {
				return;
			}
			InDesignGridRow row = model.getRowAt(top);
			this.configObjects.add(row);
			this.propertyTable.showProperty(this, 0, groupInfo, sectionInfo,
					this.configObjects);
		}
	}

	private void updateToolbar(int focusRow, int focusColumn) {
	}

	/**
	 * A column drag-drop becomes a swap command, so it runs through the same queue as other edits.
	 */
	@Override
	public void fireColumnDragDrop(int sourceIndex, int targetIndex) {
		SwapColumnCmd cmd = new SwapColumnCmd(this, sourceIndex, targetIndex);
		this.doCmd(cmd);
	}

	@Override
	public void fireRowDragDrop(int sourceIndex, int targetIndex) {
		SwapRowCmd cmd = new SwapRowCmd(this, sourceIndex, targetIndex);
		this.doCmd(cmd);
	}

	/**
	 * Affects only the toolbar and the grid; the property table is left editable.
	 */
	public void setEnable(boolean enable) {
		this.toolBar.setEnable(enable);
		this.grid.setEnable(enable);
	}

	@Override
	public IForm getForm() {
		return form;
	}

	public void createGridRowViews() {
		this.grid.createGridRowViews();
	}

	/**
	 * Called by the property table. The edit is wrapped in a command holding the descriptor,
	 * objects, properties and new value, then queued.
	 */
	public void fireValueChanged(PropertyDescriptor descriptor,
			ArrayList<IConfigObject> configObjects,
			ArrayList<IProperty> properties, Object newValue) {
		ChangePropertyValueCmd cmd = new ChangePropertyValueCmd(this,
				descriptor, configObjects, properties, newValue);
		this.doCmd(cmd);
	}

	/**
	 * Each meta property becomes a "cell"/"common" descriptor. A "Dict" editor type gets a
	 * dictionary editor for the item key, and any other type gets a text editor. A null collection
	 * adds nothing.
	 */
	public void buildCustomProperties(MetaGridDesigner meta) {
		MetaGridDesignerProperties gridDesignerProperties = meta
				.getProperties();
		MetaGridDesignerPropCollection propCollection = gridDesignerProperties
				.getPropCollection();

		if (propCollection != null) {

			InDesignGridModel model = this.grid.getModel();
			Iterator<MetaGridDesignerProp> it = propCollection.iterator();
			MetaGridDesignerProp prop = null;
			while (it.hasNext()) {
				prop = it.next();
				PropertyDescriptor desc = new PropertyDescriptor("cell",
						"common", prop.getKey(), prop.getCaption(),
						prop.getDataType(), "", true, true);

				String editorType = prop.getEditorType();
				IPropertyEditorFactory editorFactory = null;
				if ("Dict".equals(editorType)) {
					editorFactory = new DictPropEditorFactory(prop.getItemKey());
				} else {
					editorFactory = new TextPropEditorFactory();
				}

				CustomPropertyInfo info = new CustomPropertyInfo(desc,
						editorFactory);
				model.addCustomPropInfo(info);
			}
		}
	}
}
