/*
 * Builds the right-click menu entries for a component in the form layout designer and wires each
 * entry's action. createContextMenu picks entry groups from the component's flags: panel, list
 * column, modified, modify-source and inner layout. It also checks whether the view is editing a
 * component view. For panels, the component type chooses a per-layout builder, and these builders
 * combine import, add-layout and change-layout entries; grid and column layouts also get row and
 * column editing. Actions go either to the DesignLayoutHandler held in the field or to the
 * listener of the component's site. For grid and column layouts the context argument is read as a
 * CellID.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.SizeDialog;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignColumnLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignGridLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.persist.DesignViewLoad;
import com.vellelia.yes.dev.formdesign2.ui.view.tool.ImportLayoutItemDialog;
import com.vellelia.yes.dev.formdesign2.ui.view.tool.SetLayoutPropertyDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.MetaView;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogEvent;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

public class ViewContextMenuBuilder {
	/**
	 * Receives component deletes and the grid-row, grid-column and column-layout-row deletes. It
	 * also supplies the aspect whose editor holds the form used by the import dialog.
	 */
	DesignLayoutHandler handler = null;

	public ViewContextMenuBuilder(DesignLayoutHandler h) {
		handler = h;
	}

	/**
	 * Returns a new list on every call, with groups in a fixed order: override entries, then
	 * delete, then layout property, then panel entries. For example, a modified plain component
	 * outside a component-view edit gets the two override entries, a separator, delete and the
	 * property entry.
	 */
	public ObservableList<MenuItem> createContextMenu(final BaseLayoutComponent source, Object context) {
		ObservableList<MenuItem> items = FXCollections.observableArrayList();

		DesignView view = (DesignView) source.getSite();

		// Override entries are offered only for ordinary components; panels, list columns and a
		// view currently editing a component view skip them.
		if (!source.isPanel() && !source.isListColumn() && view.getModifyComponentView() == null) {

			this.createAddComponentOverridesContextMenu(items, source, context);
			this.createDeleteComponentOverridesContextMenu(items, source, context);

			items.add(new SeparatorMenuItem());

		}

		// An unmodified component stops here, so it gets at most the override entries and their
		// separator, or an empty list.
		if (!source.isModified()) {
			return items;
		}

		// A modify-source component gets no delete entry but still reaches the property entry and,
		// if it is a panel, the panel entries.
		if (!source.isModifySource()) {
			this.createDeleteComponentContextMenu(items, source, context);
		}

		this.createSetLayoutPorpertyContextMenu(items, source, context);

		if (source.isPanel()) {
			// A panel that is neither an inner layout nor a modify source ends after the property
			// entry, with no layout-specific entries.
			if (!source.isInnerLayout() && !source.isModifySource()) {
				return items;
			}

			this.createPanelContextMenu(items, source, context);
		}

		return items;
	}

	private void createDeleteComponentContextMenu(ObservableList<MenuItem> items, final BaseLayoutComponent source,
			final Object context) {
		MenuItem item = null;

		// The delete goes through the handler, not the site listener used by most other entries.
		item = new MenuItem(StringTable.getString("Form", "DeleteComponent"));
		item.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				handler.fireComponentDelete(source);
			}
		});
		items.add(item);
	}

	private void createSetLayoutPorpertyContextMenu(ObservableList<MenuItem> items, final BaseLayoutComponent source,
			final Object context) {
		MenuItem item = null;

		item = new MenuItem(StringTable.getString("Form", "SetLayoutProperty"));
		item.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// The dialog is configured from both the component's type and its parent's type,
				// so the source must have a parent when this runs.
				int type = source.getComponentType();
				int parentType = source.getParent().getComponentType();
				final SetLayoutPropertyDialog dlg = new SetLayoutPropertyDialog(type, parentType);
				dlg.load(source);
				// Validation runs in the close-request handler so that a rejected key keeps the
				// dialog open; consuming the event cancels the close.
				dlg.setOnCloseRequest(new EventHandler<DialogEvent>() {
					public void handle(DialogEvent event) {
						// Only an OK close is checked; cancelling closes without touching the key
						// set. Example: renaming key A to B while B is already in the set shows
						// the prompt and keeps the dialog open.
						if (dlg.getResult().getButtonData() == ButtonBar.ButtonData.OK_DONE) {
							// Key uniqueness is enforced only for inner layouts that are not
							// modify sources; other components save any key.
							if (!source.isModifySource() && source.isInnerLayout()) {
								IDesignLayoutListener l = source.getSite().getListener();
								// Keeping the same key does not count as a repeat; the component's
								// own key is removed from the set only when the new key is accepted.
								if (!java.util.Objects.equals(source.getKey(), dlg.getKeyText())
										&& UniqueKeyUtil.containsKey(l.getKeys(), dlg.getKeyText())) {
									DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "KeyRepeate"));
									event.consume();
									return;
								}
								UniqueKeyUtil.removeKey(l.getKeys(), source.getKey());
							}
						}
					}
				});
				dlg.showAndWait();
				// Saving happens only after the dialog has closed with OK, so the key check in the
				// close handler has already passed.
				if (dlg.getResult().getButtonData() == ButtonBar.ButtonData.OK_DONE) {
					dlg.save(source);
				}
			}
		});
		items.add(item);
	}

	// 新增容器组件版式
	private void createAddComponentOverridesContextMenu(ObservableList<MenuItem> items, final BaseLayoutComponent source,
			final Object context) {
		// One entry serves both adding and editing overrides: it always opens the overrides
		// editor, and only its label changes when overrides already exist.
		MenuItem item = null;

		item = new MenuItem(StringTable.getString("Form", "AddComponentOverrides"));
		item.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				IDesignLayoutListener l = source.getSite().getListener();
				l.fireComponentOverridesEditor(source);
			}
		});
		items.add(item);

		MetaView metaView = source.getSite().getView().getMetaView();

		// The component view is looked up by the source's key; a missing entry, or one without
		// overrides, keeps the add label.
		MetaComponentView metaCView = metaView.get(source.getKey());
		if (metaCView != null && metaCView.getOverrides() != null) {
			item.setText(StringTable.getString("Form", "EditorComponentOverrides"));
		}

	}

	// 删除容器组件版式
	private void createDeleteComponentOverridesContextMenu(ObservableList<MenuItem> items,
			final BaseLayoutComponent source, Object context) {
		// The delete entry is always added so the menu keeps the same shape; it is only disabled
		// when no overrides exist for the key.
		MenuItem item = null;

		item = new MenuItem(StringTable.getString("Form", "DeleteComponentOverrides"));
		item.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				IDesignLayoutListener l = source.getSite().getListener();
				l.fireComponentOverridesDelete(source);
			}
		});
		items.add(item);

		// 存在组件版式时，激活删除overrides菜单项
		MetaView metaView = source.getSite().getView().getMetaView();

		MetaComponentView metaCView = metaView.get(source.getKey());
		if (metaCView == null || metaCView.getOverrides() == null) {
			item.setDisable(true);
		}
	}

	private void createImportLayoutItemContextMenu(ObservableList<MenuItem> items, final BaseLayoutComponent source,
			final Object context) {
		MenuItem item = null;

		item = new MenuItem(StringTable.getString("Form", "ImportLayoutItem"));
		item.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// The form being edited comes from the handler's aspect editor and is cast to
				// MetaForm before the dialog is built from it.
				MetaForm metaForm = (MetaForm) handler.getAspect().getEditor().getMetaObject();

				ImportLayoutItemDialog dlg = new ImportLayoutItemDialog(metaForm, source);
				dlg.showAndWait();

				if (dlg.getResult().getButtonData() == ButtonBar.ButtonData.OK_DONE) {
					IDesignLayoutListener l = source.getSite().getListener();
					String key = dlg.getKey();
					// A key chosen in the dialog that names an existing UI component in the form
					// is loaded from its metadata; otherwise a new component is built from the
					// dialog's fields.
					AbstractMetaObject meta = metaForm.getAllUIComponents().get(key);
					BaseLayoutComponent component = null;
					if (meta != null) {
						MetaComponent metaComponent = (MetaComponent) meta;
						DesignView view = (DesignView) source.getSite();
						DesignViewLoad load = new DesignViewLoad(view.getMetaView(), view);
						// The loader is bound to this view's MetaView and places the loaded
						// component under source; the buddy key is then copied from the metadata.
						component = load.loadComponentBase(metaComponent, source);
						component.setBuddyKey(metaComponent.getBuddyKey());
					} else {
						// A newly built component is a list column of the dialog's column type,
						// with its key and caption taken from the dialog and both sizes set to
						// DefSize(2, 0).
						component = NewComponentFactory.newLayoutComponent(dlg.getColumnType(), source.getSite());
						component.setKey(dlg.getKey());
						component.setCaption(dlg.getCaption());
						component.setListColumn(true);

						DefSize width = new DefSize(2, 0);
						DefSize height = new DefSize(2, 0);
						component.setSize(new Size(width, height));
					}
					// The built component is passed directly, with -1 and null keys. The
					// add-layout entries do the reverse: they pass a type and key with no
					// component.
					l.fireLayoutComponentNew(source, -1, null, null, component, context);
				}
			}
		});
		items.add(item);
	}

	private void createChangeLayoutContextMenu(ObservableList<MenuItem> items, BaseLayoutComponent source,
			Object context) {
		// Offers every layout type except the source's current one, so a panel of a listed type
		// sees nine entries. A separator always splits the first six codes from the last four.
		Menu menu = new Menu(StringTable.getString("Form", "ChangeLayout"));

		MenuItem menuItem = null;

		int sourceType = source.getComponentType();

		if (sourceType != 2) {
			menuItem = this.getMenuItem(source, StringTable.getString("Form", "GridLayout"), 2);
			menu.getItems().add(menuItem);
		}

		if (sourceType != 9) {
			menuItem = this.getMenuItem(source, StringTable.getString("Form", "FlexFlowLayout"), 9);
			menu.getItems().add(menuItem);
		}

		if (sourceType != 7) {
			menuItem = this.getMenuItem(source, StringTable.getString("Form", "FlowLayout"), 7);
			menu.getItems().add(menuItem);
		}

		if (sourceType != 13) {
			menuItem = this.getMenuItem(source, StringTable.getString("Form", "LinearLayout"), 13);
			menu.getItems().add(menuItem);
		}

		if (sourceType != 1) {
			menuItem = this.getMenuItem(source, StringTable.getString("Form", "ColumnLayout"), 1);
			menu.getItems().add(menuItem);
		}

		if (sourceType != 11) {
			menuItem = this.getMenuItem(source, StringTable.getString("Form", "FluidTableLayout"), 11);
			menu.getItems().add(menuItem);
		}

		menu.getItems().add(new SeparatorMenuItem());

		if (sourceType != 3) {
			menuItem = this.getMenuItem(source, StringTable.getString("Form", "SplitLayout"), 3);
			menu.getItems().add(menuItem);
		}

		if (sourceType != 8) {
			menuItem = this.getMenuItem(source, StringTable.getString("Form", "BorderLayout"), 8);
			menu.getItems().add(menuItem);
		}

		if (sourceType != 5) {
			menuItem = this.getMenuItem(source, StringTable.getString("Form", "TabLayout"), 5);
			menu.getItems().add(menuItem);
		}

		if (sourceType != 12) {
			menuItem = this.getMenuItem(source, StringTable.getString("Form", "WizardLayout"), 12);
			menu.getItems().add(menuItem);
		}

		items.add(menu);
	}
	
	/**
	 * Changes the source panel itself to the given type through fireLayoutObjectChange, rather
	 * than adding a new child as the four-argument overload does.
	 */
	private MenuItem getMenuItem(final BaseLayoutComponent source, String text, final int type) {
		MenuItem item = new MenuItem(text);
		item.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				IDesignLayoutListener l = source.getSite().getListener();
				l.fireLayoutObjectChange(source, type);
			}
		});
		
		return item;
	}

	private void createAddLayoutContextMenu(ObservableList<MenuItem> items, BaseLayoutComponent source, Object context) {
		// Unlike the change-layout menu, all ten types are offered whatever the source's type, in
		// the same order and with the same separator.
		Menu menu = new Menu(StringTable.getString("Form","AddLayout"));

		MenuItem menuItem = null;
		menuItem = this.getMenuItem(source, StringTable.getString("Form", "GridLayout"), 2, context);
		menu.getItems().add(menuItem);

		menuItem = this.getMenuItem(source, StringTable.getString("Form", "FlexFlowLayout"), 9, context);
		menu.getItems().add(menuItem);

		menuItem = this.getMenuItem(source, StringTable.getString("Form", "FlowLayout"), 7, context);
		menu.getItems().add(menuItem);

		menuItem = this.getMenuItem(source, StringTable.getString("Form", "LinearLayout"), 13, context);
		menu.getItems().add(menuItem);

		menuItem = this.getMenuItem(source, StringTable.getString("Form", "ColumnLayout"), 1, context);
		menu.getItems().add(menuItem);

		menuItem = this.getMenuItem(source, StringTable.getString("Form", "FluidTableLayout"), 11, context);
		menu.getItems().add(menuItem);

		menu.getItems().add(new SeparatorMenuItem());

		menuItem = this.getMenuItem(source, StringTable.getString("Form", "SplitLayout"), 3, context);
		menu.getItems().add(menuItem);

		menuItem = this.getMenuItem(source, StringTable.getString("Form", "BorderLayout"), 8, context);
		menu.getItems().add(menuItem);

		menuItem = this.getMenuItem(source, StringTable.getString("Form", "TabLayout"), 5, context);
		menu.getItems().add(menuItem);
		
		menuItem = this.getMenuItem(source, StringTable.getString("Form", "WizardLayout"), 12, context);
		menu.getItems().add(menuItem);

		items.add(menu);
	}

	private MenuItem getMenuItem(final BaseLayoutComponent source, String text, final int type, final Object context) {
		MenuItem item = new MenuItem(text);
		item.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				IDesignLayoutListener l = source.getSite().getListener();
				// The key is generated when the entry is clicked, from the type's ControlType name
				// checked against the listener's current key set. Repeated clicks therefore get
				// fresh keys, and the same string is passed for both key arguments.
				String key = UniqueKeyUtil.getKey(l.getKeys(), ControlType.toString(type));
				l.fireLayoutComponentNew(source, type, key, key, null, context);
			}
		});
		
		return item;
	}

	private void createPanelContextMenu(ObservableList<MenuItem> items, BaseLayoutComponent source, Object context) {
		// Component types with no case here add nothing past the property entry.
		switch (source.getComponentType()) {
		case 2:
			this.createGridLayoutContextMenu(items, source, context);
			break;
		case 1:
			this.createColumnLayoutPanelContextMenu(items, source, context);
			break;
		case 9:
			this.createFlexFlowLayoutPanelContextMenu(items, source, context);
			break;
		case 7:
			this.createFlowLayoutPanelContextMenu(items, source, context);
			break;
		case 8:
			this.createBorderLayoutPanelContextMenu(items, source, context);
			break;
		case 13:
			this.createLinearLayoutPanelContextMenu(items, source, context);
			break;
		case 5:
			this.createTabLayoutPanelContextMenu(items, source, context);
			break;
		case 3:
			this.createSplitLayoutPanelContextMenu(items, source, context);
			break;
		case 12:
			this.createWizardLayoutPanelContextMenu(items, source, context);
			break;
		case 11:
			this.createFluidTableLayoutPanelContextMenu(items, source, context);
			break;
		}
	}

	private void createGridLayoutContextMenu(ObservableList<MenuItem> items, final BaseLayoutComponent source, final Object context) {		
		// Both indices stay -1 when no CellID is given, which suppresses import, add-layout and
		// both delete entries below.
		int rowIndex = -1;
		int columnIndex = -1;
		if (context != null) {
			CellID cellID = (CellID) context;
			rowIndex = cellID.getRowIndex();
			columnIndex = cellID.getColumnIndex();
		}
		
		MenuItem item = null;		

		// The guard avoids a leading separator when nothing was added before the grid entries.
		if (items.size() > 0) {
			items.add(new SeparatorMenuItem());
		}				
		
		// Import and add-layout need an actual cell, so both row and column must be known.
		if (rowIndex > -1 && columnIndex > -1) {
			// Grid Layout的叶子节点之上才能显示导入布局项
			this.createImportLayoutItemContextMenu(items, source, context);

			this.createAddLayoutContextMenu(items, source, context);
		}
		
		this.createChangeLayoutContextMenu(items, source, context);	
		
		items.add(new SeparatorMenuItem());
		
		// insert row before

		item = new MenuItem(StringTable.getString("Form", "InsertGridRowBefore"));
		item.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				CellID cellID = (CellID) context;

				int rowIndex = -1;
				// Without a cell, the row is inserted at 0; otherwise it goes at the clicked row,
				// pushing that row down. Example: right-clicking row 3 inserts a new row 3.
				if (context == null || cellID.getRowIndex() == -1) {
					rowIndex = 0;
				} else {
					rowIndex = cellID.getRowIndex();
				}

				SizeDialog dialog = new SizeDialog(0);
				dialog.showAndWait();
				// The row is inserted only if the size dialog closes with OK, using the size
				// chosen there.
				if (dialog.getResult().getButtonData() == ButtonBar.ButtonData.OK_DONE) {
					IDesignLayoutListener l = source.getSite().getListener();
					l.fireGridLayoutNewRow(source, rowIndex, dialog.getSize());
				}
			}
		});
		items.add(item);
		
		// insert row next
		item = new MenuItem(StringTable.getString("Form", "InsertGridRowNext"));
		item.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				CellID cellID = (CellID) context;
				DesignGridLayout gridLayout = (DesignGridLayout) source;

				int rowIndex = -1;
				// Without a cell, the row is appended at the current row count; otherwise it goes
				// just after the clicked row. Example: row 3 of 5 gives 4, and no cell gives 5.
				if (context == null || cellID.getRowIndex() == -1) {
					rowIndex = gridLayout.getRowCount();
				} else {
					rowIndex = cellID.getRowIndex() + 1;
				}

				SizeDialog dialog = new SizeDialog(0);
				dialog.showAndWait();
				if (dialog.getResult().getButtonData() == ButtonBar.ButtonData.OK_DONE) {
					IDesignLayoutListener l = source.getSite().getListener();
					l.fireGridLayoutNewRow(source, rowIndex, dialog.getSize());
				}
			}
		});
		items.add(item);

		DesignGridLayout panel = (DesignGridLayout) source;
		// delete row
		if (rowIndex != -1 && rowIndex < panel.getRowCount() && panel.getRowCount() > 1) {
			item = new MenuItem(StringTable.getString("Form", "DeletePanelGridRow"));
			item.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					CellID cellID = (CellID) context;
					
					// The row is read again from the captured context, which is the same cell the
					// condition above checked.
					handler.fireGridLayoutDeleteRow(source, cellID.getRowIndex());
				}
			});
			items.add(item);
		}

		items.add(new SeparatorMenuItem());
		
		// insert column before

		item = new MenuItem(StringTable.getString("Form", "InsertGridColumnBefore"));
		item.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				CellID cellID = (CellID) context;
				
				int columnIndex = -1;
				// Mirrors the row case: no cell, or column -1, inserts at column 0; otherwise the
				// new column goes at the clicked column.
				if (context == null || cellID.getColumnIndex() == -1) {
					columnIndex = 0;
				} else {
					columnIndex = cellID.getColumnIndex();
				}
				
				SizeDialog dialog = new SizeDialog(1);
				dialog.showAndWait();
				if (dialog.getResult().getButtonData() == ButtonBar.ButtonData.OK_DONE) {
					IDesignLayoutListener l = source.getSite().getListener();
					l.fireGridLayoutNewColumn(source, columnIndex, dialog.getSize());
				}
			}
		});
		items.add(item);
		
		// insert column next
		item = new MenuItem(StringTable.getString("Form", "InsertGridColumnNext"));
		item.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				CellID cellID = (CellID) context;
				DesignGridLayout gridLayout = (DesignGridLayout) source;

				int columnIndex = -1;
				// Appends at the current column count when there is no cell; otherwise the new
				// column goes at the clicked column plus one.
				if (context == null || cellID.getColumnIndex() == -1) {
					columnIndex = gridLayout.getColumnCount();
				} else {
					columnIndex = cellID.getColumnIndex() + 1;
				}
				
				SizeDialog dialog = new SizeDialog(1);
				dialog.showAndWait();
				if (dialog.getResult().getButtonData() == ButtonBar.ButtonData.OK_DONE) {
					IDesignLayoutListener l = source.getSite().getListener();
					l.fireGridLayoutNewColumn(source, columnIndex, dialog.getSize());
				}
			}
		});
		items.add(item);

		// delete column
		if (columnIndex != -1 && columnIndex < panel.getColumnCount() && panel.getColumnCount() > 1) {
			item = new MenuItem(StringTable.getString("Form", "DeletePanelGridColumn"));
			item.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					CellID cellID = (CellID) context;
					handler.fireGridLayoutDeleteColumn(source, cellID.getColumnIndex());
				}
			});
			items.add(item);
		}
		
		items.add(new SeparatorMenuItem());		
	}

	private void createColumnLayoutPanelContextMenu(ObservableList<MenuItem> items, final BaseLayoutComponent source,
			Object context) {
		// The context may be null. The delete entry is then left out and the new-row entry is
		// disabled.
		final CellID cellID = (CellID) context;

		MenuItem item = null;

		// This separator is added unconditionally, unlike in the grid builder, which adds one only
		// when items already exist.
		items.add(new SeparatorMenuItem());
		
		if (cellID != null) {
			int rowIndex = cellID.getRowIndex();
			int columnIndex = cellID.getColumnIndex();
			// Import and add-layout appear only when the CellID points at a real cell with both
			// indices set.
			if (rowIndex > -1 && columnIndex > -1) {
				// 只有在单元格之上才能显示导入布局项
				this.createImportLayoutItemContextMenu(items, source, context);

				this.createAddLayoutContextMenu(items, source, context);
			}
		}
		
		this.createChangeLayoutContextMenu(items, source, context);
		
		items.add(new SeparatorMenuItem());

		item = new MenuItem(StringTable.getString("Form", "NewPanelGridRow"));
		item.setDisable(cellID == null);
		item.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// The new row goes at the clicked row's index with a fixed value of 30.0, and
				// there is no size dialog, unlike in the grid.
				handler.fireColumLayoutNewRow(source, cellID.getRowIndex(), 30.0);
			}
		});
		items.add(item);

		DesignColumnLayout panel = (DesignColumnLayout) source;
		// delete row
		if (cellID != null && !panel.isLastNewRow(cellID.getRowIndex())) {
			item = new MenuItem(StringTable.getString("Form", "DeletePanelGridRow"));
			item.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					handler.fireColumnLayoutDeleteRow(source, cellID.getRowIndex());
				}
			});
			items.add(item);
		}
	}

	/**
	 * Offers import, add-layout and change-layout without checking the context, framed by
	 * separators. The flow, border, linear, tab, split, wizard and fluid table builders do the
	 * same.
	 */
	private void createFlexFlowLayoutPanelContextMenu(ObservableList<MenuItem> items, final BaseLayoutComponent source,
			Object context) {
		items.add(new SeparatorMenuItem());

		// 导入布局项
		this.createImportLayoutItemContextMenu(items, source, context);
		this.createAddLayoutContextMenu(items, source, context);			
		this.createChangeLayoutContextMenu(items, source, context);	

		items.add(new SeparatorMenuItem());
	}

	/**
	 * Identical in structure to the flex-flow builder: import is offered whether or not a cell was
	 * clicked.
	 */
	private void createFlowLayoutPanelContextMenu(ObservableList<MenuItem> items, final BaseLayoutComponent source,
			Object context) {
		items.add(new SeparatorMenuItem());

		// 导入布局项
		this.createImportLayoutItemContextMenu(items, source, context);

		this.createAddLayoutContextMenu(items, source, context);
		
		this.createChangeLayoutContextMenu(items, source, context);	

		items.add(new SeparatorMenuItem());
	}

	/**
	 * Same entries as the other non-grid layouts; the context is passed through to import and
	 * add-layout unchanged.
	 */
	private void createBorderLayoutPanelContextMenu(ObservableList<MenuItem> items, final BaseLayoutComponent source,
			Object context) {
		items.add(new SeparatorMenuItem());

		// 导入布局项
		this.createImportLayoutItemContextMenu(items, source, context);

		this.createAddLayoutContextMenu(items, source, context);
		
		this.createChangeLayoutContextMenu(items, source, context);	

		items.add(new SeparatorMenuItem());
	}

	/**
	 * Same sequence of import, add-layout and change-layout between two separators.
	 */
	private void createLinearLayoutPanelContextMenu(ObservableList<MenuItem> items, final BaseLayoutComponent source,
			Object context) {
		items.add(new SeparatorMenuItem());

		// 导入布局项
		this.createImportLayoutItemContextMenu(items, source, context);

		this.createAddLayoutContextMenu(items, source, context);
		
		this.createChangeLayoutContextMenu(items, source, context);	

		items.add(new SeparatorMenuItem());
	}

	/**
	 * Same sequence; the change-layout submenu leaves out this panel's own type.
	 */
	private void createTabLayoutPanelContextMenu(ObservableList<MenuItem> items, final BaseLayoutComponent source,
			Object context) {
		items.add(new SeparatorMenuItem());

		// 导入布局项
		this.createImportLayoutItemContextMenu(items, source, context);

		this.createAddLayoutContextMenu(items, source, context);
		
		this.createChangeLayoutContextMenu(items, source, context);	

		items.add(new SeparatorMenuItem());
	}

	/**
	 * Same sequence of entries as the other non-grid, non-column builders.
	 */
	private void createSplitLayoutPanelContextMenu(ObservableList<MenuItem> items, final BaseLayoutComponent source,
			Object context) {
		items.add(new SeparatorMenuItem());

		// 导入布局项
		this.createImportLayoutItemContextMenu(items, source, context);

		this.createAddLayoutContextMenu(items, source, context);
		
		this.createChangeLayoutContextMenu(items, source, context);	

		items.add(new SeparatorMenuItem());
	}

	/**
	 * Same sequence; import and add-layout are not limited to a clicked cell here.
	 */
	private void createWizardLayoutPanelContextMenu(ObservableList<MenuItem> items, final BaseLayoutComponent source,
			Object context) {
		items.add(new SeparatorMenuItem());

		// 导入布局项
		this.createImportLayoutItemContextMenu(items, source, context);

		this.createAddLayoutContextMenu(items, source, context);
		
		this.createChangeLayoutContextMenu(items, source, context);	

		items.add(new SeparatorMenuItem());
	}

	/**
	 * Same sequence; the trailing separator closes the panel group.
	 */
	private void createFluidTableLayoutPanelContextMenu(ObservableList<MenuItem> items, final BaseLayoutComponent source,
			Object context) {
		items.add(new SeparatorMenuItem());

		// 导入布局项
		this.createImportLayoutItemContextMenu(items, source, context);

		this.createAddLayoutContextMenu(items, source, context);
		
		this.createChangeLayoutContextMenu(items, source, context);	

		items.add(new SeparatorMenuItem());
	}

}
