/*
 * Presents a CxFileChooser inside a ControlWrap as a form component whose value is the chosen file
 * path. The constructor routes key and mouse presses on the text editor and on the button to
 * separate handlers, each given this component. getValue, getText and getStringValue all read the
 * same path from the chooser. Visibility, enablement, error display, sizing, font and colors are
 * accepted but change nothing, and isSupportDataBinding reports false.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxFileChooser;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class FileChooser extends BaseComponent {

	/**
	 * The inner chooser, which holds the path that all three getters read.
	 */
	CxFileChooser impl = null;
	/**
	 * Node returned by toNode, wrapping impl.
	 */
	private ControlWrap wrapper = null;

	public FileChooser(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		impl = new CxFileChooser();
		this.wrapper = new ControlWrap(impl);
        // The editor and the button each get their own key handler and mouse handler class.
        this.impl.getEditor().setOnKeyPressed(new FileChooserKeyHandler(this));
        this.impl.getButton().setOnKeyPressed(new FileChooserButtonKeyHandler(this));
        this.impl.getEditor().setOnMousePressed(new FileChooserMouseHandler(this));
        this.impl.getButton().setOnMousePressed(new FileChooserButtonMouseHandler(this));
	}

	@Override
	public Object getValue() {
		// The value is read straight from the chooser rather than from unitData, and getOldValue
		// returns null, so there is no earlier value to compare with.
		return this.impl.getFilePath();
	}

	public String getStringValue() {
		return this.impl.getFilePath();
	}
	
	@Override
	public String getText() {
		return this.impl.getFilePath();
	}

	@Override
	public void setVisible(boolean value) {
	}

	public void setEnable(boolean value) {
	}
	
	public void setError(boolean error,String errorText){
	}


    public void repaint() {
    }

	@Override
	public void requestFocus(){
		super.requestFocus();
		this.impl.requestFocus();
	}
 
	@Override
	public int getComponentType() {
		return 251;
	}
	
	@Override
	public Dimension2D getPreferredSize(int width, int height) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean vcenter, boolean hcenter) {
	}

	@Override
	public void setFont(Font font) {
	}

	@Override
	public void setMaxHeight(double height) {
	}

	@Override
	public void setMaxWidth(double width) {
		
	}
	
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		
	}

	@Override
	public Node toNode() {
		return this.wrapper;
	}
	
	public Object getOldValue(){
		return null;
	}

	@Override
	public void setForeColor(String foreColor) {
	}
	
	@Override
	public void setBackColor(String backColor) {
	}
}
