/*
 * Keeps one lazily created manager that places a PropPane for the selected shape into a host pane.
 * Each PropPane is registered as an attribute observer of its shape. The pane also stores the
 * shape in its properties under the PropManager class key, so the next showProp can find that
 * shape, unregister the old pane and then clear the host.
 */
package com.vellelia.yes.dev.flatcanvas.prop;

import com.vellelia.yigo.meta.flatcanvas.node.AbstractMetaFCObject;

import javafx.scene.layout.Pane;

/**
 * 平面设计器属性面板管理类，负责把 {@link AbstractMetaFCObject}的属性展示到属性面板区域
 * <p>
 * 有如下功能:
 * <ul>
 * <li>展示属性到属性面板 
 * <li>清空属性面板
 * </ul>
 *
 */
public final class PropManager {
	private static PropManager INSTANCE;

	private PropManager() {}
	
    /**
     * <p>
     * Function: 显示属性面板
     * </p>
     * @param propPane  面板容器
     * @param shape 要展示属性的图形
     */
    public final void showProp(Pane propPane, AbstractMetaFCObject shape) {
        //清空已有
        if(propPane.getChildren().size()>0){
            // Requires the host's first child to be a PropPane; any other node there makes this
            // cast throw ClassCastException.
            PropPane oldPane = (PropPane)propPane.getChildren().get(0);
            Object oldShape = oldPane.getProperties().get(PropManager.class);
            if(oldShape instanceof AbstractMetaFCObject){
                ((AbstractMetaFCObject)oldShape).removeAttrObserver(oldPane);
            }
        }
        clear(propPane);

        PropPane propLineBox = new PropPane();
        //从Shape加载属性
        propLineBox.loadAttrs(shape);

        // Once registered, the shape can call the pane's update, which rebuilds its rows from the
        // shape.
        shape.addAttrObserver(propLineBox);
        // This entry is what the next showProp reads to detach the pane from this shape.
        propLineBox.getProperties().put(PropManager.class, shape);
        //添加到属性面板
        propPane.getChildren().add(propLineBox);
    }
    
    public static PropManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new PropManager();
		}
		return INSTANCE;
	}
    
    /**
     * 清空属性面板
     * @param propPane 属性面板图形
     */
    public final void clear(Pane propPane) {
        propPane.getChildren().clear();
    }

}
