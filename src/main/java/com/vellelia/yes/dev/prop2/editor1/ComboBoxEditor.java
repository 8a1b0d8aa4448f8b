/*
 * Edits a property through a drop-down of key/caption pairs; the property value is the key and the
 * caption is what is displayed. The control is created in the constructor, and getEditorNode fills
 * it and applies the property's flags. eventHandler must be called separately to attach the
 * listeners: opening reloads the items, closing commits, and losing focus validates typed text.
 * showInEditor maps a key to a selection, and getResult maps the selection or typed text back to a
 * key.
 */
package com.vellelia.yes.dev.prop2.editor1;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.impl.impl_ComboBoxEditor;
import com.vellelia.yes.dev.prop2.propitem.IPropertyItem;

import java.util.regex.Pattern;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.shape.Rectangle;

/**
 * 下拉编辑器
 * 
 */
public class ComboBoxEditor extends AbstractPropEditor {
	private IPropertyItem item = null;
	private impl_ComboBoxEditor<KeyCaptionPair> impl = null;

	public ComboBoxEditor(IPropertyItem item) {
		this.item = item;
		// Created once here, so repeated getEditorNode calls return the same control and append
		// the item list again rather than replacing it.
		impl = new impl_ComboBoxEditor<KeyCaptionPair>(this);

	}

	@Override
	public Node getEditorNode(IPropContext context,
			IPropertyObject object, Property property) {
		impl.setShape(new Rectangle(1, 1));

		boolean isEditable = property.getDescription().isEditable();
		boolean isEnable = property.getDescription().isEnable();
		impl.setEditable(isEditable);
		impl.setDisable(!isEnable);

		impl.getItems().addAll(item.getItemList(object));
		return impl;
		
	}
	
	
	/**
	 * Must be called after getEditorNode for the editor to commit anything; the property is used
	 * only to decide whether free text may be committed.
	 */
	public void eventHandler(IPropertyObject object, final Property property) {
		// Commits on ON_HIDING, before the list closes.
		impl.addEventFilter(ComboBoxBase.ON_HIDING, new EventHandler<Event>() {

			@Override
			public void handle(Event event) {
				flush();//执行命令				
			}
		});		
		
		impl.addEventFilter(ComboBoxBase.ON_SHOWING, new EventHandler<Event>() {

			@Override
			public void handle(Event event) {
				updateItemList();
				showInEditor(cluster.getSameValue());
			}
			
		});
		
		impl.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				// An old focus value of true means the editor has just lost focus; gaining focus
				// does nothing.
				if (oldValue) {
					//输入值为键名或者键值
					String curCaption = impl.getEditor().getText();
					KeyCaptionPair selectItem = impl.getSelectedItem();
					Object selectCaption = selectItem==null?"":selectItem.getCaption();
					Object selectValue = selectItem==null?"":selectItem.getKey();
                    // Matches a character in the Unicode range U+4E00 to U+9FA5, the common CJK
                    // ideographs.
                    Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");  
                    if(!curCaption.isEmpty()){
                    	//键名不一样且键值不一样才show键名
	                    if(!selectCaption.equals(curCaption) && !selectValue.equals(curCaption)){
		                    // Text containing a space or such a character is never accepted as a
		                    // key: the selected caption is put back and nothing is committed.
		                    if(curCaption.indexOf(" ")!=-1 || pattern.matcher(curCaption).find()){
		                    	impl.getEditor().setText(selectItem==null?"":selectItem.getCaption());
		                    	return;
		                    }
	                        // Typed text that matches a key ignoring case selects that item and
	                        // commits; for example, typing "abc" selects the item with key "ABC".
	                        int index = getItemByKeyIgnoreCase(curCaption);
	                        if(index!=-1){
	                        	impl.getSelectionModel().select(index);
		                    	flush();//执行命令
		                    	return;
	                        }
	                        //列键属性允许输入新的值
	                        if(needNew(property.getDescription().getKey())){
		                    	// For the three column key properties, unknown text is committed
		                    	// as typed, because getResult returns the editor text when it
		                    	// differs from the selected caption.
		                    	flush();//执行命令
		                    	return;	                        	
	                        }
		                    //重置为之前值
		                    impl.getEditor().setText(selectItem ==null?"":selectItem.getCaption());		                    
	                    }else{
	                    	// Text equal to the selected caption or key is redisplayed as the
	                    	// caption, with no commit.
	                    	impl.getEditor().setText(selectItem ==null?"":selectItem.getCaption());
	                    }
                    }else{
                    	//输入为空且与选中项键名不同，提交空值
                    	if(!selectCaption.equals(curCaption))
                    		flush();//执行命令
                    }
				}
			}
		});

	}
	
    /**
     * True only for the three column key property names, which accept values that are not in the
     * list.
     */
    private boolean needNew(String propertyKey) {
    	//暂时只有column的key确定逻辑
		if("ColumnKey".equals(propertyKey) || "GridCellColumnKey".equals(propertyKey) || "ListColumnDataColumnKey".equals(propertyKey)){
			return true;
		}
		return false;
	}

    
    /**
     * Returns the index of the first item whose key equals the text ignoring case, or -1 if none
     * does.
     */
    private int getItemByKeyIgnoreCase(String key) {
    	ObservableList<KeyCaptionPair> items = impl.getItems();
    	int index = -1;
    	for(int i=0;i<items.size();i++){
    		KeyCaptionPair item = items.get(i);
    		if(item.getKey().equalsIgnoreCase(key)){
    			index = i;
    			break;
    		}    		
    	}
    	return index;
    }

    /**
	 * 获取属性值填充到编辑器上<br>
	 * 
	 * 从属性值列表中查找和value相同的值找到下拉列表的索引，从而显示该值对应的名称
	 * 
	 * @param value
	 */
	@Override
	public void showInEditor(Object value) {
		// Keys are compared with the value's string form, so the integer 3 matches key "3", and a
		// null value becomes "null".
		ObservableList<KeyCaptionPair> items = impl.getItems();
		KeyCaptionPair item = null;
		
		int selectedIndex = -1;
		String caption = "";
		
		int size = items.size();
		for (int i = 0; i < size; i++) {
			item = items.get(i);
			String itemValue = item.getKey();

			if (itemValue.equals(value + "")) {
				selectedIndex = i;
				caption = item.getCaption();
				break;
			}
		}
		
		impl.setNeedShow(false);//控制选择项目改变触发的ChangeListener事件不执行
		
		//设置选中字段，或清空所有选中
		if (selectedIndex >= 0) {
			impl.getSelectionModel().select(selectedIndex);
		} else {
			//下拉列表中找不到相应的值，清除选择项
			impl.getSelectionModel().clearSelection();
			// Forgetting the old value means the next flush sees a change for any non-null result,
			// because isEquals treats null and non-null as different.
			this.oldValue = null;
		}
		
		//更新可编辑状态下的文本字段值
		if (impl.isEditable()) {
			impl.getEditor().setText(caption);
		}
	}

	/**
	 * 获得选择结果 
	 * @see com.vellelia.yes.dev.prop2.editor1.AbstractPropEditor#getResult()
	 */
	@Override
	public Object getResult() {
		KeyCaptionPair selectItem = impl.getSelectedItem();

		if (impl.isEditable()) {						//值可以为键名，可以不是选择的有效值，所以也就可编辑
			//如果是可编辑的，则考虑值可能从编辑器中获得
			String caption = impl.getEditor().getText();
            String curCaption = selectItem==null?"":selectItem.getCaption();
            // Example: with the selected item's key "A" and caption "Alpha", text "Alpha" returns
            // "A", while text "Beta" returns "Beta" as typed.
            return curCaption.equals(caption)?(selectItem==null?"":selectItem.getKey()):caption;
		} else {
			// No selection gives the empty string rather than null.
			return selectItem==null?"":selectItem.getKey();
		}
	}
	
	@Override
	protected boolean isEquals(Object oldValue, Object newValue) {
		boolean result = false;
		
		//考虑都为空及其他
		if (oldValue == null && newValue == null) {
			result = true;
		} else if (oldValue != null && newValue != null) {
			result = oldValue.equals(newValue);
		} else {
			result = false;
		}
		
		return result;
	}
	
	@Override
	public void updateItemList(){
		// Items are always reloaded from the table's first object, even when several objects are
		// edited.
		impl.getItems().setAll(item.getItemList(propertyTable.getObjects().get(0)));
	} 

	@Override
	public void updateEditorContent(IPropContext context,
			IPropertyObject object, Property property) {
		
		//非法传空，使不可编辑
		if (property == null) {
			impl.setEditable(false);
		} else {
			boolean isEditable = property.getDescription().isEditable();
			
			//控件的可编辑性逻辑
			boolean isEnable = property.getDescription().isEnable();
			impl.setEditable(isEditable);
			impl.setDisable(!isEnable);
			
			// Requires the property's editor factory to be a ComboBoxPropEditorFactory; its item
			// source replaces the one given to the constructor and is used by later item reloads.
			ComboBoxPropEditorFactory cf = (ComboBoxPropEditorFactory)
					property.getPropertyValue().getEditorFactory();
			item = cf.getItems();
		}
	}
}
