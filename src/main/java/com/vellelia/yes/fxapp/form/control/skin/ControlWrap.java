/*
 * Wraps any node in a Region that stretches it to full size and overlays a 10x10 marker near the
 * top-right corner. Both setters store their flag and then call _process, which sets the marker's
 * visibility, tooltip and CSS class from the error and required state together, with error taking
 * precedence. setEnable dims the wrapped node.
 */
package com.vellelia.yes.fxapp.form.control.skin;

import com.vellelia.yes.fxapp.i18n.StringTable;

import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Region;

public class ControlWrap extends Region {
    
    // Data
    protected Region region;        // 右上角提示内容，错误，或者必填
    protected Node node;            // 真实的控件，默认添加到中央
    protected Tooltip tip;
    
    // Const
    private static final String CSS_ERROR = "control-error";
    private static final String CSS_REQUIRED = "control-required";
    /**
     * Looked up once when the class loads and reused as the tooltip text for every required
     * marker.
     */
    private static final String REQUIRED = StringTable.getString(null,"", "Required");
    
    // Constructors
    public ControlWrap(Node node) {
        this.node = node;
        this.region = new Region();
        this.region.setFocusTraversable(false);
        this.region.setVisible(false);
        this.tip = new Tooltip();
        this.getChildren().addAll(node, this.region);
    }
    
    // 重排
    @Override
    protected void layoutChildren() {
        // 这里我不需要尊重 padding 标志，强制显示
        final double  width  = getWidth();
        final double height = getHeight();
        
        // The node takes the whole area, and the marker, added after it, draws on top.
        node.resize(width, height);
        
        if (this.region.isVisible()) {
            this.region.resize(10, 10);
            // For a wrap 100 wide, the marker spans x 88 to 98 and y 2 to 12, leaving a 2-pixel
            // margin on the right and top.
            double relocateX =  width - 12, relocateY = 2;
            this.region.relocate(relocateX, relocateY);
        }
    }
    
    
    // Error
    protected boolean errorFlag = false;
    protected String  errorMsg = "";
    /**
     * The message is stored so that a later setRequiredFlag call replays the error tooltip instead
     * of replacing it with the required text.
     */
    public void setErrorText(boolean isError, String text) {
        // 记录现场
        this.errorFlag = isError;
        this.errorMsg = text;
        
        // 颜色
        this._process(this.errorFlag, this.errorMsg, this.requiredFlag);
    }
    
    // Required 
    protected boolean requiredFlag = false;
    public void setRequiredFlag(boolean isRequired) {
        // 记录现场
        this.requiredFlag = isRequired;
        
        // 颜色
        this._process(this.errorFlag, this.errorMsg, this.requiredFlag);
    }
    
    // _process
    private void _process(boolean errorFlag, String errorMsg, boolean requiredFlag) {
        // 是否可性
        boolean hasFlag = errorFlag || requiredFlag;
        if (hasFlag) {
            if (! this.region.isVisible()) {
                this.region.setVisible(true);
            }
        } else {
            if (this.region.isVisible()) {
                this.region.setVisible(false);
            }
        }
        
        // 显示
        if (errorFlag) { 
            // An error without a message still shows the error class but removes the tooltip, so
            // no earlier tip lingers on the marker.
            if (errorMsg != null && !errorMsg.isEmpty()) {
                this.tip.setText(errorMsg);
                Tooltip.install(this.region, this.tip);
            } else {
                Tooltip.uninstall(this.region, this.tip);
            }
            // setAll replaces any previous class, so switching between error and required never
            // leaves both classes on the marker.
            this.region.getStyleClass().setAll(CSS_ERROR);
        } else if (requiredFlag) {
            this.tip.setText(REQUIRED);
            Tooltip.install(this.region, this.tip);
            this.region.getStyleClass().setAll(CSS_REQUIRED);
        } else{
            // With neither flag set only the tooltip is removed; the marker keeps its last style
            // class but was hidden above.
            Tooltip.uninstall(this.region, this.tip);
        }
    }
    
    // Enable
    private boolean enable = true;

    /**
     * The flag starts true, matching the node's initial full opacity, so a first call with true
     * does nothing.
     */
    public void setEnable(boolean enable) {
        if (this.enable != enable) {
            if (enable) {
                this.node.setOpacity(1.0);
            } else {
                this.node.setOpacity(0.8); //TODO 修改成skin.css中定义的透明度
            }
            this.enable = enable;
        }
    }
    
}
