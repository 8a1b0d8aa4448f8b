/*
 * Paragraph-style component backed by a JavaFX Text node: toNode hands that Text to the layout,
 * and setText is the only method here that writes to it. Visibility, enablement, error marking and
 * margin are forwarded to BaseComponent helpers. The other appearance setters, repaint and
 * requestFocus do nothing, and the value, old-value and text getters return null.
 * isSupportDataBinding returns false and getPreferredSize returns null, so the component gives no
 * binding and no size hint.
 */
package com.vellelia.yes.fxapp.form.html;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class P extends BaseComponent {
    
    /**
     * Created in the constructor and never replaced, so toNode returns the same Text each time.
     */
    private Text impl = null;

    public P(IComponentSite site, BaseComponent parent) {
        super(site, parent);
        impl = new Text();
    }

    @Override
    public Node toNode() {
        return impl;
    }

    @Override
    public int getComponentType() {
        return 0;
    }

    @Override
    public Dimension2D getPreferredSize(int refWidth, int refHeight) {
        return null;
    }

    @Override
    public boolean isSupportDataBinding() {
        return false;
    }

    @Override
    public void setMaxWidth(double width) {
        
    }

    @Override
    public void setMaxHeight(double height) {
        
    }

    /**
     * The text is held only by the Text node; no field in this class keeps a copy.
     */
    public void setText(String text) {
        impl.setText(text);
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
    public void setVisible(boolean visible) {
        super.impl_setVisible(visible);
    }

    public void setEnable(boolean enable) {
        super.impl_setEnable(enable);
    }

    @Override
    public void setBackgroundImage(Image image, int align, boolean alignH, boolean alignV) {
        
    }

    @Override
    public void setError(boolean error, String msg) {
        super.impl_setError(error, msg);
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
    public void setRequiredMark(boolean reqMark) {
        
    }

    public void repaint() {
        
    }

    @Override
    public void requestFocus() {
        
    }

    public Object getOldValue() {
        return null;
    }

    @Override
    public void setForeColor(String colorValue) {
        
    }

    @Override
    public void setBackColor(String colorValue) {
        
    }

}
