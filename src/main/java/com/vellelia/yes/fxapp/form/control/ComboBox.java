/*
 * Binds an editable ComboBoxPicker to a form field whose items, caption and value come from a
 * ComboBoxBaseBehavior and unitData. Items are built lazily: opening the popup or filtering
 * rebuilds them when the behavior reports needBuild, and dependedValueChange and reset raise that
 * flag. Typed text drives a filtered context menu under the editor. Closing the popup, picking a
 * menu entry or leaving the editor writes the chosen value back through setValue. The needShow
 * flag is raised only by ordinary key presses, so changes to the text made in code never open the
 * menu.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.combobox.ComboBoxPicker;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.fxapp.form.control.utils.FxStyleUtils;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.control.IComboBoxHandler;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.List;
import java.util.regex.Pattern;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Font;

public class ComboBox extends BaseComponent {
	ComboBoxPicker impl = null;
	private ControlWrap warpedImpl = null;

	/**
	 * Set by any key the editor handler does not use for navigation. It is cleared when the menu
	 * is shown, when the popup opens and when the editor loses focus, and the text listener shows
	 * suggestions only while it is true.
	 */
	boolean needShow = false;

	@SuppressWarnings("unchecked")
	public ComboBox(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		impl = new ComboBoxPicker();
		impl.setEditable(true);
		// Before the popup opens, stale items are rebuilt and loaded into the picker, and the
		// selection is taken from unitData again, so the list and the editor show the stored value
		// rather than half-typed text.
		impl.addEventFilter(ComboBoxPicker.ON_SHOWING, new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				try {
					// Cleared first, so the setText inside setControlValue below does not open the
					// suggestion menu.
					needShow = false;
					ComboBoxBaseBehavior baseBehavior = (ComboBoxBaseBehavior) behavior;
					if (baseBehavior.needBuild()) {
						baseBehavior.refreshItems(null);

					}
					impl.setItems(baseBehavior.getItems());
					setControlValue(unitData.getValue());
				} catch (Throwable e) {
					ExceptionDialog.showException(impl, e);
					e.printStackTrace();
				}
			}
		});
		// On close, whatever the picker now holds is written to the field.
		impl.addEventFilter(ComboBoxPicker.ON_HIDING, new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				Object value = impl.getValue();
				try {
					setValue(value, true, true, true);
				} catch (Throwable e) {
					e.printStackTrace();
					ExceptionDialog.showException(impl,e);
				}
			}
		});
		impl.getEditor().textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				try {
					// Blank or whitespace-only text hides any open suggestion menu and stops
					// there.
					if (newValue == null || newValue.isEmpty() || newValue.trim().isEmpty()) {
						ContextMenu menu = impl.getContextMenu();
						if (menu != null) {
							menu.hide();
						}
						return;
					}
					String text = impl.getEditor().getText();
					ContextMenu menu = impl.getContextMenu();
					// Only text that follows a key press rebuilds the menu and shows it below the
					// editor; clearing needShow makes the next suggestion pass wait for another
					// key.
					if (!text.isEmpty() && needShow) {
						menu.getItems().clear();
						menu.getItems().addAll(filterMuneItems(text));
						menu.show(impl.getEditor(), Side.BOTTOM, 0, 0);
						needShow = false;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
		impl.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>() {
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Acts on focus loss only (oldValue true), and only when the text no longer
				// matches the stored caption.
				if (oldValue) {
					String text = impl.getEditor().getText();
					try {
						if (!text.equals(unitData.getCaption())) {
							if(text.isEmpty()){
								setValue(null, true, true, true);
							}else{
								ComboBoxBaseBehavior baseBehavior = (ComboBoxBaseBehavior) behavior;
								// Integer-valued or non-editable boxes take no free text, so the
								// editor falls back to the stored caption.
								if(baseBehavior.integerValue() || !baseBehavior.editable()){
									impl.getEditor().setText(unitData.getCaption());
								}else{
									// Otherwise the text is looked up as a caption: typing the
									// caption of an item whose value is "B" stores "B", while text
									// that matches no caption is stored as typed.
									ComboBoxItem item =  baseBehavior.getItemByCaption(text);
									if(item!=null){
										setValue(item.getValue(), true, true, true);
									}else{
										setValue(text, true, true, true);
									}
								}
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					needShow = false;
				}
			}
		});
		impl.getEditor().setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				// TAB and ENTER move focus on and DOWN opens the popup through the skin, each
				// consumed; any other key sets needShow and is left to the editor.
				switch (event.getCode()) {
				case TAB:
				case ENTER:
					focusManager.requestNextFocus();
					event.consume();
					break;
				case DOWN:
					impl.getComboBoxPickerSkin().show();
					event.consume();
					break;
				default:
					needShow = true;
					return;
				}
			}
		});
		impl.getEditor().setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				focusManager.setFocusOwner(ComboBox.this);
			}
		});
		warpedImpl = new ControlWrap(impl);
	}

	/**
	 * Rebuilds when the behavior asks for it or when the picker has no items yet, then filters the
	 * behavior's full list.
	 */
	private List<MenuItem> filterMuneItems(String text) throws Throwable {
		ComboBoxBaseBehavior unitBehavior = (ComboBoxBaseBehavior) behavior;
		if (unitBehavior.needBuild() || impl.getItems().isEmpty()) {
			unitBehavior.refreshItems(null);
		}
		return filterMuneItems(unitBehavior.getItems(), text);
	}

	/**
	 * Menu items for the given items whose caption holds the typed characters in order.
	 */
	List<MenuItem> filterMuneItems(List<ComboBoxItem> items, String text) throws Throwable {
		ObservableList<MenuItem> menuItems = FXCollections.observableArrayList();
		// Case-insensitive pattern matching captions that contain the typed characters in order
		StringBuilder sb = new StringBuilder(".*");
		// Each typed character is followed by ".*", so "ab" gives ".*a.*b.*", which matches "Alpha
		// Beta" and "cab" but not "ba".
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			sb.append(c).append(".*");
		}
		Pattern pattern = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);
		for (int i = 0; i < items.size(); i++) {
			ComboBoxItem item = items.get(i);
			// Choosing a menu entry writes that item's value to the field.
			if (pattern.matcher(item.getCaption()).find()) {
				MenuItem menuItem = new MenuItem(item.getCaption());
				menuItem.setOnAction(new EventHandler<ActionEvent>() {
					public void handle(ActionEvent event) {
						try {
							setValue(item.getValue(), true);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				});
				menuItems.add(menuItem);
			}
		}
		return menuItems;
	}

	@Override
	public Node toNode() {
		return warpedImpl;
	}

	@Override
	public int getComponentType() {
		return 204;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {

		return null;
	}

	@Override
	public boolean isSupportDataBinding() {

		return true;
	}

	/**
	 * In integer mode, a stored value that TypeConvertor.toInteger turns into 0 counts as empty;
	 * the other modes use the base rule.
	 */
	@Override
	public boolean isNullValue() {
		if(((ComboBoxBaseBehavior)behavior).integerValue()){
			return TypeConvertor.toInteger(unitData.getValue()).intValue()==0;
		}else{
			return super.isNullValue();
		}
	}

	/**
	 * The wrapper returned by toNode and the picker inside it get the same limit.
	 */
	@Override
	public void setMaxWidth(double maxWidth) {
		warpedImpl.setMaxWidth(maxWidth);
		impl.setMaxWidth(maxWidth);
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		impl.setMaxHeight(maxHeight);
	}

	/**
	 * Builds the selection from unitData's current value and caption, not from the argument; a
	 * null or empty value selects nothing. The caret is then moved to the end of the caption.
	 */
	@SuppressWarnings("unchecked")
	protected void setControlValue(Object value) {
		ComboBoxItem item = null;
		Object v = unitData.getValue();
		if (v != null && !v.toString().isEmpty()) {
			item = new ComboBoxItem(v.toString(), unitData.getCaption());
		}
		impl.select(item);
		impl.getEditor().setText(unitData.getCaption());
		impl.getEditor().end();
	}

	public String getStringValue() {
		Object value = getValue();
		if(value!=null){
			return getValue().toString();
		}else{
			return "";
		}
	}

	@Override
	public String getText() {
		return impl.getEditor().getText();
	}

	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		impl.setVisible(b);
		impl.requestLayout();
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		impl.setDisable(!b);
	}

	public void setPromptText(String promptText) {
		impl.getEditor().setPromptText(promptText);
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {

	}

	@Override
	public void setError(boolean flag, String error) {
		super.impl_setError(flag, error);
		warpedImpl.setErrorText(flag, error);
	}

	@Override
	public void setFont(Font font) {

	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {

	}

	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}

	@Override
	public void setRequiredMark(boolean flag) {
		super.setRequiredMark(flag);
		warpedImpl.setRequiredFlag(flag);
	}

	public void repaint() {
		impl.requestLayout();

	}

	@Override
	public void requestFocus() {
		super.requestFocus();
		impl.requestFocus();
	}

	@Override
	protected IUnitBehavior createBehavior() {
		return new ComboBoxBaseBehavior(site.getVE());
	}
	
	/**
	 * In integer mode the stored value is converted by TypeConvertor.toInteger; otherwise it is
	 * returned as stored. getOldValue applies the same rule to the previous value.
	 */
	@Override
	public Object getValue(){
		if(((ComboBoxBaseBehavior)behavior).integerValue()){
			return TypeConvertor.toInteger(unitData.getValue());
		}
		return unitData.getValue();
	}

	public void setHandler(IComboBoxHandler handler) {
		((ComboBoxBaseBehavior) behavior).setHandler(handler);
	}

	/**
	 * After taking the new value, the items are marked stale if the metadata lists the changed
	 * field among this box's depended fields, so the next popup or filter rebuilds them.
	 */
	@Override
	public void dependedValueChange(String targetField, String dependedField, Object value) throws Throwable {
		setValue(value, true);
		MetaComboBoxProperties mcbp = ((MetaComboBox) this.getMetaObject()).getProperties();
		if (mcbp.getDependedFields().contains(dependedField)) {
			((ComboBoxBaseBehavior) behavior).setNeedBuild(true);
		}
	}

	@Override
	public void reset() throws Throwable {
		super.reset();
		((ComboBoxBaseBehavior) behavior).setNeedBuild(true);
	}

	@Override
	public void setTip(String tip) {
		super.setTip(tip);
		impl_setTip(impl, tip);
	}

	public Object getOldValue() {
		if(((ComboBoxBaseBehavior)behavior).integerValue()){
			return TypeConvertor.toInteger(unitData.getOldValue());
		}
		return unitData.getOldValue();
	}

	/**
	 * FxStyleUtils merges the color into the editor's existing inline style instead of replacing
	 * it.
	 */
	@Override
	public void setForeColor(String color) {
		String style = impl.getEditor().getStyle();
		impl.getEditor().setStyle(FxStyleUtils.getForeColor(style, color));
	}

	@Override
	public void setBackColor(String color) {
		String style = impl.getEditor().getStyle();
		impl.getEditor().setStyle(FxStyleUtils.getBackColor(style, color));
	}
}
