/*
 * Hosts a CxFlatCanvas built from a flat-canvas profile and acts as its expression evaluator.
 * _init looks up the profile named by the meta control's source and sizes the canvas from the
 * profile's paper. It writes that size back into the meta control and loads the view. showData
 * later hands the form's Document to the canvas. The canvas calls back into eval, which fills
 * templates from an IDataGetter and passes formula-like text to the form, and into getSVGString,
 * which fetches SVG text through the form's service proxy. The component holds no value of its
 * own: setValue stores nothing and getValue returns null.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.flatcanvas.CxFlatCanvas;
import com.vellelia.yes.fxapp.form.flatcanvas.draw.util.StringTemplateUtils;
import com.vellelia.yes.fxapp.form.flatcanvas.impl.IDataGetter;
import com.vellelia.yes.fxapp.form.flatcanvas.impl.IFlatCanvasEval;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.flatcanvas.MetaFlatCanvasProfile;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;
import com.vellelia.yigo.meta.form.component.control.MetaFlatCanvas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class FlatCanvas extends BaseComponent implements IFlatCanvasEval{

	private Form form = null;
	private CxFlatCanvas impl = null;
	private MetaFCPaper metaPaper = null; 
	private MetaFlatCanvas metaFlatCanvas = null;
	
	public FlatCanvas(Form form, BaseComponent parent, MetaFlatCanvas metaFlatCanvas) {
		super(form, parent);
		this.form = form;
		this.metaFlatCanvas = metaFlatCanvas;
		this._init();
	}
	
	
	private void _init(){
		// The source must name a registered profile, because the result is dereferenced on the
		// next line.
		MetaFlatCanvasProfile flatCanvasProfile = site.getVE().getMetaFactory().getFlatCanvasList().get(metaFlatCanvas.getSource());
		this.metaPaper = flatCanvasProfile.getMetaPaper();
		
		this.impl = new CxFlatCanvas(this.metaPaper.getWidth(), this.metaPaper.getHeight(), this);
		this.impl.setMetaObject(this.metaPaper);
		// The meta control's width and height are overwritten with the paper's size, so the form
		// lays out this control at exactly the paper area.
		this.metaFlatCanvas.setWidth(new DefSize(0, this.metaPaper.getWidth()));
		this.metaFlatCanvas.setHeight(new DefSize(0, this.metaPaper.getHeight()));

		// The view is loaded last, after the paper metadata has been set on the canvas.
		this.impl.loadView();
	}

	@Override
	public Node toNode() {
		return this.impl;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setVisible(boolean value) {
		super.impl_setVisible(value);
		this.impl.setVisible(value);
	}

	public void setEnable(boolean value) {
		super.impl_setEnable(value);
		this.impl.setDisable(!value);
	}

	@Override
	public void setRequiredMark(boolean value) {
		//do nothing
	}

	public void repaint() {
		this.impl.requestLayout();
	}

	@Override
	public int getComponentType() {
		return 274;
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
	public void setMaxWidth(double v){
		//placeholder
	}
	
	@Override
	public void setMaxHeight(double v){
		//placeholder
	}
	
	
	/**
	 * Returns true without storing anything. The canvas gets its data through showData instead.
	 */
	@Override
	public boolean setValue(Object value) throws Throwable {
		// placeholder
		return true;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean vcenter, boolean hcenter) {
		// placeholder
	}

	public void setError(boolean error, String errorText){
        super.impl_setError(error, errorText);
	}


	@Override
	public void setFont(Font font) {
		//placeholder
	}
	

	@Override
	public void setPadding(int top, int right, int bottom, int left){
		// placeholder
	}
	
	@Override
	public void requestFocus(){
	}

	
	public Object getOldValue(){
		return null;
	}

	@Override
	public void setForeColor(String foreColor) {
		//placeholder
	}

	@Override
	public void setBackColor(String backColor) {
		//placeholder
	}
	
	public void showData() throws Throwable{
		// The document is read from the form at the time of each call and passed with this
		// component as the evaluator.
		Document doc = this.form.getDocument();
		this.impl.loadDocData(doc, this);
	}

	@Override
	public Object eval(String expression, IDataGetter dataGetter) throws Throwable{
		String expresString = expression;
		
		// Without a data getter the expression is used as written. With one, it is rendered as a
		// template first.
		if(dataGetter != null) {			
			String templateString = expression;
			expresString = StringTemplateUtils.render(templateString, dataGetter);
		}
		
		// Text written like a formula is evaluated by the form; anything else is returned as
		// literal text. Examples: "Sum(A)" is evaluated, and so is "a-b" because of the minus
		// sign. The written expression decides, so a value such as "2020-01" filled in from the
		// data stays text; a missing expression is not evaluated.
		if(expression != null && this.isFun(expression)){			
			return this.form.evalFormula(expresString);
		}
		
		return expresString;
	}


	@Override
	public String getSVGString(String fileUrl) throws Throwable {
		// Each call asks the factory for a new proxy bound to the form's VE and returns the file's
		// content as a string.
		return ServiceProxyFactory.getInstance().newProxy(this.form.getVE()).getUserSVGFile(fileUrl);
        
	}

	private boolean isFun(String str){
		// String.matches must cover the whole string. The first pattern needs at least one
		// character before a '(' and a ')' after it: "Sum(A)" matches, but "(A)" alone does not.
		// The second pattern needs any of > < + - * / somewhere: "x>1" matches. '.' does not match
		// line breaks, so multi-line text matches neither pattern.
		if(str.matches("(.+)[(](.*)[)](.*)") || str.matches("(.*)[><\\+\\-\\*/](.*)")){
			return true;
		}
		return false; 
		
	}
}
