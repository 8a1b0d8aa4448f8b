/*
 * Property editor for a combo box whose items come from an IComboItemsProvider. Unlike the other
 * editors, the control is created in the constructor; getEditorNode fills in the items and
 * settings, and eventHandler must be called separately to attach behaviour. Opening the list
 * reloads the items and selects the cluster's shared value again, closing it flushes, and losing
 * focus reconciles the typed text with the selected item. getResult returns the selected item's
 * value, or the typed text when an editable box shows text that differs from the selected caption.
 * This lets new keys be committed when isNeedNew is set. Value equality is decided by the
 * provider's isEquals.
 */
package com.vellelia.yes.design.basis.prop.editor;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.impl.impl_ComboBoxEditor;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;
import java.util.regex.Pattern;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.shape.Rectangle;

public class ComboBoxEditor<T> extends AbstractPropEditor {

    private IComboItemsProvider<T> item = null;
    /**
     * Whether typed text that matches no item may still be committed as a new value.
     */
    private boolean isNeedNew = false;

    private impl_ComboBoxEditor<T> impl = null;

    public ComboBoxEditor(IComboItemsProvider<T> item, boolean isNeedNew) {
        this.item = item;
        this.isNeedNew = isNeedNew;

        impl = new impl_ComboBoxEditor<T>(this);
    }

    @Override
    public Node getEditorNode(final IConfigEnv env, final IPropertyObject object, final Property property) {
        impl.setShape(new Rectangle(1.0, 1.0));

        boolean isEditable = property.getDescription().isEditable();
        boolean isEnable = property.getDescription().isEnable();

        impl.setEditable(isEditable);
        impl.setDisable(!isEnable);

        impl.getItems().addAll(item.getItemList(env, object));

        return impl;
    }

    /**
     * Adds listeners every time it is called, so calling it twice on the same editor doubles each
     * handler.
     */
    public void eventHandler(final IPropertyObject object, final Property property) {
        impl.addEventFilter(ComboBoxBase.ON_HIDING, new EventHandler<Event>() {
            @Override
            public void handle(Event event) {
                flush();
            }
        });

        impl.addEventFilter(ComboBoxBase.ON_SHOWING, new EventHandler<Event>() {
            public void handle(Event event) {
                // 指向最底层，就需要当前调用的所有内容
                updateItemList();
                showInEditor(cluster.getSameValue());
            }
        });

        impl.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // Here oldValue is the previous focus state, so this block runs only when focus is
                // lost.
                if (oldValue) {
                    /*
                     * 在ComboxBox的值失去焦点的时候必须要更改值.
                     */
                    String curCaption = impl.getEditor().getText();
                    BaseComboItem<T> selectItem = impl.getSelectedItem();

                    // With no selection, both the caption and the value fall back to "".
                    Object selectCaption = selectItem == null ? "" : selectItem.getText();
                    Object selectValue = selectItem == null ? "" : selectItem.getValue();

                    Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");

                    if (curCaption.isEmpty() == false) {
                        // The text already matches the selected caption or value, so the caption
                        // is restored and nothing is flushed.
                        if (selectCaption.equals(curCaption) || selectValue.equals(curCaption)) {
                            // 用户直接切换其它属性，导致焦点丢失的方式
                            impl.getEditor().setText(selectItem == null ? "" : selectItem.getText());
                        } else {
                            // Text with a space, or with a character in the pattern's range, is
                            // rejected; for example, "a b" puts back the selected caption.
                            if (curCaption.indexOf(" ") != -1 || pattern.matcher(curCaption).find()) {
                                // 空格与中文在comboBox中不作为有效处理的key
                                impl.getEditor().setText(selectItem == null ? "" : selectItem.getText());
                            } else {
                                // 输入新key的处理
                                int index = getItemByKeyIgnoreCase(curCaption);
                                if (index != -1) {
                                    // 选择匹保相同项
                                    impl.getSelectionModel().select(index);
                                    flush();
                                } else {
                                    // flush takes getResult(), which here is the typed text
                                    // because it differs from the selected caption.
                                    if (isNeedNew) {
                                        // 在Provider中，返回相同了，将会被覆盖，否则直接须加入新值
                                        flush();
                                    } else {
                                        impl.getEditor().setText(selectItem == null ? "" : selectItem.getText());
                                    }
                                }
                            }
                        }
                    } else {
                        // Emptying the text while an item with a non-empty caption is selected
                        // flushes "", since getResult returns the empty text.
                        if (!selectCaption.equals(curCaption)) {
                            flush();
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the index of the first item whose value, converted with TypeConvertor.toString,
     * equals key ignoring case, or -1 if there is none.
     */
    private int getItemByKeyIgnoreCase(String key) {
        ObservableList<BaseComboItem<T>> items = impl.getItems();
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            BaseComboItem<T> item = items.get(i);
            if (TypeConvertor.toString(item.getValue()).equalsIgnoreCase(key)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void showInEditor(Object value) {
        ObservableList<BaseComboItem<T>> items = impl.getItems();
        BaseComboItem<T> item = null;
        int selectedIndex = -1;
        String caption = "";
        int size = items.size();
        for (int i = 0; i < size; i++) {
            item = items.get(i);
            Object itemValue = item.getValue();

            // T 类型的null 与 T类型的‘’的转换混淆问题中
            if (this.item.isEquals(value, itemValue)) {
                selectedIndex = i;
                caption = item.getText();
                break;
            }
        }

        // 此处由于初始化的效率问题，如果设置某些值会导致导致前置项变更，产生多次command,此处只是一个处理
        impl.setNeedShow(false);
        if (selectedIndex >= 0) {
            impl.getSelectionModel().select(selectedIndex);
        } else {
            // clearSelection().但是如果同步了，它的值也是会显示数据源的那个值，所以给个null吧.
            impl.getSelectionModel().clearSelection();
            impl.setValue(null);
            oldValue = null;
        }

        // An editable box shows the matched caption, or "" when nothing matched.
        if (impl.isEditable()) {
            // 此处是否需要判断失去焦点事件,然后记忆?此处先不更改
            impl.getEditor().setText(caption);
        }
    }

    @Override
    public Object getResult() {
        BaseComboItem<T> selectItem = impl.getSelectedItem();

        if (impl.isEditable()) {
            String caption = impl.getEditor().getText();
            String curCaption = selectItem == null ? "" : selectItem.getText();

            // For example, if the selected item has caption "Red" and value "R", the text "Red"
            // returns "R" and the text "Blue" returns "Blue".
            return curCaption.equals(caption) ? (selectItem == null ? "" : selectItem.getValue()) : caption;
        } else {
            return selectItem == null ? "" : selectItem.getValue();
        }
    }

    @Override
    protected boolean isEquals(Object oldValue, Object newValue) {
        boolean result = false;
        // Two nulls are equal and a single null is not; otherwise the provider decides, which
        // keeps the check consistent with showInEditor.
        if (oldValue == null && newValue == null) {
            result = true;
        } else if (oldValue != null && newValue != null) {
            result = item.isEquals(newValue, oldValue);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void updateItemList() {
        IConfigEnv env = propertyTable.getConfigEnv();
        // Items are built for the first selected object only.
        IPropertyObject object = propertyTable.getObjects().get(0);

        List<BaseComboItem<T>> items = item.getItemList(env, object);
        impl.getItems().setAll(items);
    }

    @Override
    public void updateEditorContent(IConfigEnv env, IPropertyObject p, Property property) {
        // A null property makes the box non-editable but leaves its enabled state and provider as
        // they were.
        if (property == null) {
            impl.setEditable(false);
        } else {
            boolean isEditable = property.getDescription().isEditable();
            boolean isEnable = property.getDescription().isEnable();
            impl.setEditable(isEditable);
            impl.setDisable(!isEnable);

            // The provider is replaced by the one held by the property's editor factory, which
            // must be a ComboBoxPropEditorFactory; the new items appear when updateItemList next
            // runs.
            @SuppressWarnings("unchecked")
            ComboBoxPropEditorFactory<T> cf = (ComboBoxPropEditorFactory<T>) property.getPropertyValue()
                    .getEditorFactory();
            this.item = cf.getItems();
        }
    }
}
