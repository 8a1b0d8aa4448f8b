/*
 * Wraps a TabContainer or a StackContainer, picked by the style passed to the constructor, and
 * forwards pane, active-pane, node and merge-flag calls to that inner object. The same style value
 * later decides the tag name, so the wrapper and its delegate must agree. As a BaseComponent it
 * carries no value, text, focus or event behavior, and the window, form, custom tag and custom
 * view position are simply stored for callers.
 */
package com.vellelia.yes.mid.web.form.component;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.component.container.IWindow;

import java.util.List;

/**
 * 
 * 用于封装TabContainer和StackContainer
 *
 */
public class Container extends BaseComponent implements IContainer {
	/**
	 * Delegate for every forwarded IContainer call; assigned once in the constructor and never
	 * replaced.
	 */
	private IContainer innerContainer = null;

	private String customViewPos = "";	//自定义视图的位置

	private String customTag = null;

	/**
	 * Read again by getTagName, so it names the same kind as innerContainer: 0 gives
	 * "TabContainer" and 1 gives "StackContainer".
	 */
	private int style = 0;

	/**
	 * Only the constructor writes this, and getWindow returns it unchanged.
	 */
	private IWindow window = null;
	
	private Form form;

	/**
	 * 分别封装TabContainer或者StackContainer，来代理使用
	 * 
	 * @param style 0 则使用TabContainer，1则使用StackContainer
	 */
	public Container(IWindow window, int style, IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
		this.window = window;

		this.style = style;

		// Only styles 0 and 1 build an inner container. Any other value leaves innerContainer
		// null, and the read below then throws a NullPointerException when no window is passed.
		switch (style) {
		case 0:
			TabContainer t = new TabContainer();
			this.innerContainer = t;
			break;
		case 1:
			StackContainer s = new StackContainer();
			this.innerContainer = s;
			break;
		}

		// Falls back to the inner container's window when none is passed. Both inner classes return
		// null here.
		if (this.window == null) {
			this.window = innerContainer.getWindow();
		}
	}

	@Override
	public void addPane(IContainerPane parent, IContainerPane child, int index) {
		// Unlike the other forwarding methods, this one has no null check; only styles 0 and 1 set
		// innerContainer.
		this.innerContainer.addPane(parent, child, index);
	}

	@Override
	public void removePane(IContainerPane parent, IContainerPane child) {
		
		if(this.innerContainer != null){
			this.innerContainer.removePane(parent, child);
		}
	}

	@Override
	public IContainerPane getActivePane() {
		// For style 0 this is always null, because TabContainer keeps no active pane; for style 1
		// it is the last pane added.
		if(this.innerContainer != null){
			return innerContainer.getActivePane();
		}
		return null;
	}
	
	public String getCustomViewPos() {
		return customViewPos;
	}

	public void setCustomViewPos(String customViewPos) {
		this.customViewPos = customViewPos;
	}

	@Override
	public String getTagName() {
		// Styles other than 0 and 1 fall through and return an empty string.
		String tag = "";
		switch (this.style) {
		case 0:
			tag = "TabContainer";
			break;
		case 1:
			tag = "StackContainer";
			break;
		}
		return tag;
	}

	@Override
	public int getComponentType() {
		return 228;
	}

	@Override
	public void dealWithEvent(int aType, Form aForm, StringHashMap<Object> aPara) throws Throwable {
	}

	/**
	 * Returns the delegate's children. For tabs these are the registered forms in hash-map order.
	 * For a stack it is a one-element list holding the current pane, which is null when none is
	 * set. Returns null when no delegate was built.
	 */
	public List<IContainerPane> getAllContainerPane(){
		
		List<IContainerPane> list = null;
		
		if(this.innerContainer instanceof TabContainer){
			list = ((TabContainer) this.innerContainer).getChildren();
		}
		else if(this.innerContainer instanceof StackContainer){
			list = ((StackContainer) this.innerContainer).getChildren();
		}
		return list;
	}
	
	@Override
	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setRequiredMark(boolean isRequired) {
	}

	@Override
	public boolean isContainer() {
		return true;
	}

	public void setForm(Form formc) {
		this.form = formc;
	}

	public Form getForm() {
		return form;
	}

	/**
	 * 获取主窗体
	 */
	@Override
	public IWindow getWindow() {
		return window;
	}

	public String getCustomTag() {
		return customTag;
	}

	public void setCustomTag(String tag) {
		this.customTag = tag;
	}

	public void setCustomView(IComponent control, String pos) {
	}

	public IComponent getCustomView() {
		return null;
	}

	public void requestFocus() {
		
	}

	public boolean checkExists(String formCaption, String formKey, boolean closeForm) {
		return false;
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public Object toNode() {
		// Both inner classes return themselves, so the node handed out is the delegate, not this
		// wrapper.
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

	@Override
	public void setMergeOperation(boolean anFlag) {
		// TabContainer ignores the flag, so only a stack-style wrapper remembers it.
		if(this.innerContainer != null){
			this.innerContainer.setMergeOperation(anFlag);
		}
	}

	@Override
	public boolean isMergeOperation() {
		if(this.innerContainer != null){
			return this.innerContainer.isMergeOperation();
		}
		return false;
	}
}
