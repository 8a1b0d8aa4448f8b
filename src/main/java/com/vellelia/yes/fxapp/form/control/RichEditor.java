/*
 * Hosts an HTML editor node inside a ControlWrap, which adds error text and the required mark, and
 * binds it to the component's unit data through a text behavior. The content shown comes from the
 * unit data caption in setControlValue. The edited HTML is read back from the editor when its web
 * view loses focus and is passed to setValue. The editing flag is shared by that focus listener
 * and setControlValue, so a commit does not reload the HTML just typed. Tab moves focus to the
 * next component, and a mouse press records this component as focus owner.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxRichEditor;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.view.behavior.TextBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Font;

public class RichEditor extends BaseComponent {
	/**
	 * Node returned by toNode; it shows the error text and required flag for the editor.
	 */
	private ControlWrap wrap = null;
	private CxRichEditor impl = null;

	public RichEditor(IComponentSite site, BaseComponent parent) {
		super(site, parent);

		this.impl = new CxRichEditor();
		this.wrap = new ControlWrap(this.impl);
		this.impl.getWebView().setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				// Only Tab is handled; it is consumed so no other handler processes it, and focus
				// moves to the next component.
				switch (event.getCode()) {
				case TAB:
					focusManager.requestNextFocus();
					event.consume();
					break;
				default:
					break;
				}
			}
		});
		
		this.impl.getWebView().focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				// A change from true to false means focus was lost, which is when the edited HTML
				// is committed; gaining focus does nothing here.
				if(oldValue){
					Object value = getControlValue();
					String text = extractTextValue(value.toString());
					// Markup with no text left after extractTextValue, for example "<p></p>", is
					// stored as "" rather than as the markup.
					if (text.isEmpty()) {
						value= "";
					}
					try {
						// editing stays true while setValue runs, so setControlValue skips
						// rewriting the HTML the user just typed. The flag is cleared afterwards
						// even when setValue throws.
						editing = true;
						setValue(value, true);
					} catch (Throwable e) {
						// Errors from setValue are printed and swallowed, so the focus change
						// itself still completes.
						e.printStackTrace();
					} finally {
						editing  = false;
					}
				}
				
			}
		});
		this.impl.getWebView().setOnMousePressed(new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent event) {
				focusManager.setFocusOwner(RichEditor.this);
			}
			
		});
	}

    /**
     * Strips every tag, then tabs and carriage returns; for example "<p>Hi</p>\t" becomes "Hi\t"
     * and then "Hi". The commit-time empty check and getShowText both use it.
     */
    static String extractTextValue(String html){
    	String content = html.replaceAll("</?[^>]+>", "");
    	content = content.replaceAll("<a>\\s*|\t|\r|\n</a>", "");
    	return content;
    }
	
	/**
	 * True only while the focus listener runs setValue; setControlValue reads it to skip rewriting
	 * the editor.
	 */
	boolean editing = false;

	@Override
	public Node toNode() {
		return this.wrap;
	}

	@Override
	public int getComponentType() {
		return 225;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	protected IUnitBehavior createBehavior() {
		return new TextBaseBehavior(this.site.getVE());
	}

	@Override
	public void setMaxWidth(double maxWidth) {
	}

	@Override
	public void setMaxHeight(double maxHeight) {
	}

	@Override
	public Object getValue() {
		return this.unitData.getValue();
	}
	
	public String getStringValue() {
		return this.unitData.getCaption();
	}

	@Override
	public String getText() {
		return this.unitData.getCaption();
	}
	
	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		this.wrap.setVisible(b);
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		this.impl.setEnable(b);
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
		
	}

	@Override
	protected void setControlValue(Object value) {
		if(!editing){
			// Shows the unit data caption rather than the passed value, so the editor reflects
			// whatever the unit data holds after the set.
			this.impl.setHtmlText(this.unitData.getCaption());
		}
	}

	@Override
	public boolean isNullValue() {
		return this.unitData.isNullValue();
	}

	@Override
	public void setError(boolean b, String err) {
		super.impl_setError(b, err);
		this.wrap.setErrorText(b, err);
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
		this.wrap.setRequiredFlag(flag);
	}

	public void repaint() {

	}

	@Override
	public void requestFocus() {
		super.requestFocus();

		// The web view gets focus directly because it is the node that carries the key and focus
		// listeners.
		this.impl.getWebView().requestFocus();
	}

	public Object getControlValue() {
		return this.impl.getHtmlText();
	}

	public Object getOldValue() {
		return this.unitData.getOldValue();
	}
	
	@Override
	public void setForeColor(String color) {
	}

	@Override
	public void setBackColor(String color) {
	}

	@Override
	public String getShowText() {
		// Shows the tag-free caption; if that is empty, for example when the caption is "<p></p>",
		// it falls back to this component's own caption field.
		String caption = extractTextValue(this.unitData.getCaption());
		return caption.isEmpty() ? this.caption : caption;
	}

	@Override
	public void setTip(String tip) {
		super.setTip(tip);
		impl_setTip(this.impl, tip);
	}
}
