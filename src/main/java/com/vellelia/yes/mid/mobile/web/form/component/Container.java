/*
 * Form component that wraps a tab-style or stack-style inner container, chosen by the style given
 * to the constructor. Pane handling, the merge flag and toNode are delegated to that inner
 * container. The tag name also follows the style, and traversal uses it to pick the processing
 * policy. Most value, text, focus and custom-view methods are no-ops that return null or false.
 */
package com.vellelia.yes.mid.mobile.web.form.component;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.component.container.IWindow;

import java.util.List;

public class Container extends BaseComponent implements IContainer {

	private IContainer innerContainer = null;
	private String customViewPos = "";
	private String customTag = null;
	private int style = 0;
	private IWindow window = null;
	private Form form;

	/**
	 * Only styles 0 and 1 create an inner container; any other style leaves innerContainer null.
	 */
	public Container(IWindow window, int style, IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
		this.window = window;
		this.style = style;
		// 0: 标签页容器, 1: 堆叠容器
		switch (this.style) {
		case 0: {
			TabContainer container = new TabContainer();
			this.innerContainer = container;
			break;
		}
		case 1: {
			StackContainer container = new StackContainer();
			this.innerContainer = container;
			break;
		}
		}
		// Falls back to the inner container's window when none is passed; both shown inner containers return null here.
		if (this.window == null) {
			this.window = this.innerContainer.getWindow();
		}
	}

	@Override
	public void addPane(IContainerPane parent, IContainerPane pane, int target) {
		this.innerContainer.addPane(parent, pane, target);
	}

	@Override
	public void removePane(IContainerPane parent, IContainerPane pane) {
		if (this.innerContainer != null) {
			this.innerContainer.removePane(parent, pane);
		}
	}

	@Override
	public IContainerPane getActivePane() {
		if (this.innerContainer != null) {
			return this.innerContainer.getActivePane();
		}
		return null;
	}

	// 设置Container的自定义容器位置
	public String getCustomViewPos() {
		return customViewPos;
	}

	public void setCustomViewPos(String customViewPos) {
		this.customViewPos = customViewPos;
	}

	@Override
	public String getTagName() {
		String tagName = "";
		// Style 0 gives "TabContainer" and style 1 gives "StackContainer"; any other style gives
		// an empty string.
		switch (this.style) {
		case 0:
			tagName = "TabContainer";
			break;
		case 1:
			tagName = "StackContainer";
			break;
		}
		return tagName;
	}

	@Override
	public int getComponentType() {
		// Fixed component type code, the same for both styles.
		return 228;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
	}

	public List<IContainerPane> getAllContainerPane() {
		// Returns the inner container's child list: all child forms for tabs, or the one-entry
		// list for a stack. Returns null if there is no inner container of either kind.
		List<IContainerPane> list = null;
		if (this.innerContainer instanceof TabContainer) {
			list = ((TabContainer) this.innerContainer).getChildren();
		} else if (this.innerContainer instanceof StackContainer) {
			list = ((StackContainer) this.innerContainer).getChildren();
		}
		return list;
	}

	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	public String getText() {
		return null;
	}

	public void setRequiredMark(boolean flag) {

	}

	public boolean isContainer() {
		return true;
	}

	public void setForm(Form form) {
		this.form = form;
	}

	public Form getForm() {
		return this.form;
	}

	public IWindow getWindow() {
		return window;
	}

	public String getCustomTag() {
		return customTag;
	}

	public void setCustomTag(String customTag) {
		this.customTag = customTag;
	}

	public void setCustomView(IComponent component, String pos) {
	}

	public IComponent getCustomView() {
		return null;
	}

	public void requestFocus() {
	}

	public boolean checkExists(String formKey, String parameter, boolean activate) {
		return false;
	}

	public Object getOldValue() {
		return null;
	}

	public Object toNode() {

		// Both inner container types return themselves, so the node is the inner container and not
		// this wrapper.
		return this.innerContainer.toNode();
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public boolean canReceiveFocus() {
		return false;
	}

	/**
	 * 标记为MergeOperation
	 * 
	 * @param mergeOperation
	 */
	public void setMergeOperation(boolean mergeOperation) {
		// A stack container stores the flag, while a tab container ignores it and always reports
		// false.
		if (this.innerContainer != null) {
			this.innerContainer.setMergeOperation(mergeOperation);
		}
	}

	/**
	 * 返回内部容器的状态
	 * 
	 * @return 是否是Merge操作
	 */
	public boolean isMergeOperation() {
		if (this.innerContainer != null) {
			return this.innerContainer.isMergeOperation();
		}
		return false;
	}

}
