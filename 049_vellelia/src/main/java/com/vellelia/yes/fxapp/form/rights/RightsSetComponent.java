/*
 * Builds the rights-setting screen as a split pane, with a user list on the left and a
 * RightsSetPane on the right. The list shows roles or operators depending on the type string.
 * Clicking an item in the list runs an ItemClickHandler, which loads that item's rights into the
 * right pane. Only toNode carries content. The value, style and layout methods required by
 * BaseComponent return null or do nothing, and data binding is reported as unsupported. A failure
 * while building is printed, and rootPane keeps whatever state it had reached, which is null if
 * the failure came before it was created.
 */
package com.vellelia.yes.fxapp.form.rights;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.rights.def.RightsObjectType;
import com.vellelia.yes.fxapp.form.rightsset.RightsSetPane;
import com.vellelia.yes.fxapp.form.rightsset.UserListPane;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

/**
 * 权限设置组件
 * 
 */
public class RightsSetComponent extends BaseComponent {
	private SplitPane rootPane = null;
	private int type = RightsObjectType.ROLE;

	public RightsSetComponent(Form form, String type, IComponentSite componentSite, BaseComponent parentComponent) {
		super(componentSite, parentComponent);
		try {
			VE ve = form.getVE();
			// parseType gives -1 for anything other than "Operator" or "Role", and any value other
			// than OPERATOR, -1 included, shows the role list.
			this.type = RightsObjectType.parseType(type);
			rootPane = new SplitPane();
			
            String typeString = "Role";
            if (this.type == RightsObjectType.OPERATOR) {
            	typeString = "Operator";
            }
            UserListPane menu = new UserListPane(form, typeString);           
            RightsSetPane pane = new RightsSetPane(ve);
            
            //用户列表和权限设置关联，选择用户后显示其权限设置
            menu.addClickCallback(new ItemClickHandler(this, pane));
            rootPane.getItems().addAll(menu.toPane(), pane);
			// The user list gets roughly the left quarter of the width.
			rootPane.setDividerPositions(0.24, 0.76);				
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public Object getValue() {
		return null;
	}

	public Object getOldValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	public String getText() {
		return null;
	}

	public void setVisible(final boolean visible) {

	}

	public void setEnable(final boolean enable) {

	}

	public void setError(final boolean error, final String text) {

	}

	public void repaint() {

	}

	public void setForeColor(final String color) {

	}

	public void setBackColor(final String color) {

	}

	public void requestFocus() {

	}
	
	@Override
	public int getComponentType() {
		return 10000;
	}

	@Override
	public Dimension2D getPreferredSize(int arg0, int arg1) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public void setBackgroundImage(Image arg0, int arg1, boolean arg2, boolean arg3) {

	}

	@Override
	public void setFont(Font arg0) {

	}

	@Override
	public void setMaxHeight(double arg0) {

	}

	@Override
	public void setMaxWidth(double arg0) {

	}

	@Override
	public void setPadding(int arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public Node toNode() {
		return rootPane;
	}

}
