/*
 * Wraps a dictionary picker as an in-place grid cell editor, keeping the committed value and
 * caption in a UnitDataDict. The constructor copies multi-selection and independence settings onto
 * both the picker and the behavior, then wires the picker's handlers. On showing, a filtered tree
 * data source is rebuilt for the current cell. On hiding, the picked value is checked through the
 * behavior and passed on to the listener when it changed. The handlers read context and listener,
 * so prepare must run before the picker is opened, released or focused. commitValue resolves typed
 * text by auto-completion, or clears the value when the text is empty.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.dict.DictPicker;
import com.vellelia.yes.fxapp.form.control.dict.DictPickerSkin;
import com.vellelia.yes.fxapp.form.extgrid.behavior.DictBehavior;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
import com.vellelia.yes.fxapp.form.extgrid.model.GridRow;
import com.vellelia.yes.fxapp.ui.handle.dict.DictTreeDataSource;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.data.UnitDataDict;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class InplaceDictEditor implements IInplaceEditor {

	GridCellEditorContext context = null;
	private DictPicker dictPicker = null;
	UnitDataDict unitData = new UnitDataDict();
	IInplaceValueListener listener = null;
	boolean needAutoComplete = true;
	/**
	 * Raised only while the hiding handler calls listener.setValue, so that a focus loss caused by
	 * that call is not also reported as a focus-out.
	 */
	boolean settingValue = false;
	/**
	 * Starts at 7 and is replaced by the mask from the dictionary metadata in the constructor.
	 */
	int stateMask = 7;
	private DictBehavior behavior;

	public InplaceDictEditor(final DictBehavior behavior, final MetaDictProperties metaDict) {
		// A failure anywhere in construction is printed and swallowed, which can leave the picker
		// only partly wired.
		try {
			this.dictPicker = new DictPicker();
			this.dictPicker.setShowCheckBox(metaDict.isAllowMultiSelection());
			this.dictPicker.setIndependent(metaDict.isIndependent());
			this.behavior = behavior;
			behavior.setAllowMultiSelection(metaDict.isAllowMultiSelection());
			behavior.setIndependent(metaDict.isIndependent());
			final IDictHandler dictHandler = behavior.getDictHandler();
			final String itemKey = behavior.getItemKey();
			final int type = dictHandler.getDictType(itemKey);
			this.stateMask = metaDict.getStateMask();
			// Only when the handler reports dictionary type 5 for the item key does a mouse
			// release run auto-completion, with empty text and a null root, after refreshing the
			// filter.
			if (type == 5) {
				this.dictPicker.setOnMouseReleasedHandler(new EventHandler<MouseEvent>() {

					@Override
					public void handle(MouseEvent event) {
						try {
							IDictFilter filter = InplaceDictEditor.this.getDictFilter(dictHandler, itemKey);
							behavior.setDictFilter(filter);
							dictHandler.autoComplete(InplaceDictEditor.this.context.getGrid(),
									InplaceDictEditor.this.context.newUnitContext(), "", filter, null,
									InplaceDictEditor.this.stateMask);
						} catch (Throwable e) {
							e.printStackTrace();
						}

					}
				});
			}
			// The data source is rebuilt on every showing, so its root and filter come from the
			// current row's unit context rather than from the one used when the picker was last
			// opened.
			this.dictPicker.setOnShowing(new EventHandler<Event>() {
				@Override
				public void handle(Event event) {
					DictPicker dictPicker = (DictPicker) event.getSource();
					try {
						IDictFilter filter = InplaceDictEditor.this.getDictFilter(dictHandler, itemKey);
						behavior.setDictFilter(filter);
						ItemData root = dictHandler.getRoot(InplaceDictEditor.this.context.newUnitContext());
						DictTreeDataSource dataSource = new DictTreeDataSource(dictHandler.getForm().getVE(), itemKey,
								root, metaDict.getStateMask());
						dataSource.setDictFilter(filter);
						dataSource.setFormKey(behavior.getFormKey());
						dataSource.setFieldKey(behavior.getFieldKey());
						dictPicker.setTreeDataSource(dataSource);
						// After the tree is replaced, the stored selection and caption are pushed
						// back into the picker so the popup opens on the current value.
						InplaceDictEditor.this.setControlValue(InplaceDictEditor.this.unitData.getValue());
					} catch (Throwable e) {
						e.printStackTrace();
					}

				}
			});
			this.dictPicker.setOnHiding(new EventHandler<Event>() {
				@Override
				public void handle(Event event) {
					DictPicker dictPicker = (DictPicker) event.getSource();

					try {
						Object value = dictPicker.getSelectionValue();
						if (value != null) {
							// A null selection skips this step. The listener is told only when
							// checkAndSet reports a change.
							boolean changed = behavior.checkAndSet("", -1, -1, InplaceDictEditor.this.unitData, value);
							if (changed) {
								// The finally block lowers the flag even if setValue throws, so
								// later focus losses are reported again.
								InplaceDictEditor.this.settingValue = true;
								try {
									InplaceDictEditor.this.listener.setValue(InplaceDictEditor.this.context, value);
								} finally {
									InplaceDictEditor.this.settingValue = false;
								}
							}
						}

					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});

			this.dictPicker.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					// Fires when the text field loses focus, that is, when the old value is true,
					// unless the hiding handler is in the middle of setting a value.
					if (oldValue && !InplaceDictEditor.this.settingValue) {
						InplaceDictEditor.this.listener.doFocusOut();
					}
				}
			});

		} catch (Throwable e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Each call builds a fresh unit context from the current cell context, so it needs prepare to
	 * have run. The same context is used to refresh the filter. A null filter is returned as is,
	 * without a refresh.
	 */
	private IDictFilter getDictFilter(IDictHandler dictHandler, String itemKey) throws Throwable {
		IUnitContext unitContext = this.context.newUnitContext();
		IDictFilter filter = dictHandler.getDictFilter(unitContext, itemKey);
		if (filter != null) {
			dictHandler.refreshFilter(unitContext, filter);
		}
		return filter;
	}

	/**
	 * Pushes the stored value into the picker's selection and the stored caption into its text
	 * field.
	 */
	public void setControlValue(Object value) throws Throwable {

		this.dictPicker.setSelectionValue(this.unitData.getValue());
		this.dictPicker.getEditor().setText(this.unitData.getCaption());

	}

	/**
	 * Converts grid coordinates into cell-local ones by adding the scroll offsets and subtracting
	 * the column's left and the row's top. For example, x 30 with scroll 100 in a column starting
	 * at 120 gives realX 10. Only releases over the arrow button reach the skin.
	 */
	public void mouseReleased(MouseEvent event, int xScrollPos, int yScrollPos) {
		IImplGrid grid = this.context.getGrid();
		GridRow row = (GridRow) grid.getRowAt(this.context.getRow());
		GridColumn column = (GridColumn) grid.getGridColumnAt(this.context.getColumn());
		double realX = event.getX() + xScrollPos - column.getLeft();
		double realY = event.getY() + yScrollPos - row.getTop();
		DictPickerSkin skin = (DictPickerSkin) this.dictPicker.getSkin();
		if (skin.inArrowButtonRange(realX, realY)) {
			skin.mouseReleased(event);
		}

	}

	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public Region toRegion() {
		return this.dictPicker;
	}

	@Override
	public void requestFocus() {
		this.dictPicker.getEditor().requestFocus();
	}

	@Override
	public Object getValue() {
		return this.unitData.getValue();
	}

	@Override
	public void setValue(IUnitData unitData) {
		// Null input leaves the stored value and the text unchanged. Otherwise the value and
		// caption are copied, and only the text field is updated, not the picker's selection.
		if (unitData == null) {
			return;
		}
		this.unitData.setValue(unitData.getValue());
		this.unitData.setCaption(unitData.getCaption());
		this.dictPicker.getEditor().setText(unitData.getCaption());
	}

	@Override
	public void update(boolean enable, int rowIndex) {
	}

	@Override
	public String getText() {
		return this.dictPicker.getEditor().getText();
	}

	@Override
	public void commitValue() throws Throwable {
		String text = getText();
		IDictHandler handler = this.behavior.getDictHandler();
		if (!text.equalsIgnoreCase(this.unitData.getCaption())) {
			if (text.length() > 0) {
				IDictFilter curFilter = this.behavior.getDictFilter();
				ItemData root = this.behavior.getRoot();
				handler.autoComplete(context.getGrid(), context.newUnitContext(), text, curFilter, root, this.stateMask);
			} else {
				this.listener.setValue(context, null);
			}
		}
	}
}
