/*
 * Pane that turns a paper definition into a design surface: a dashed grid drawn on a background
 * canvas, with an FCDesignProcess pane on top, both sized from the paper's width and height. Mouse
 * press, move, drag and release are passed as integer coordinates to the current state of the draw
 * board's operation delegate. It is also a property object, building its property list from the
 * paper's attribute items on first request.
 */
package com.vellelia.yes.dev.flatcanvas.draw;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yes.dev.flatcanvas.impl.IFCNodeListener;
import com.vellelia.yes.dev.flatcanvas.prop.FCPropertyUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.flatcanvas.common.AttributeItem;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;

import java.util.List;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

public class FCBoard extends Pane implements IPropertyObject{

	private static final Background DEFAULT_BACKGROUND = new Background(new BackgroundFill(Color.web("#ddd"), null, null));
	
	//控件宽度高度信息
	private int width = 0;
	/**
	 * Read from the paper only in the constructor; setMetaObject does not update them.
	 */
	private int height = 0;
	//显示节点的Pane面板
	private FCDesignProcess process = null;
	//背景画布
	private Canvas canvas = new Canvas();
	
	private IDrawBoard drawBoard = null;
	
	//metaPaper定义信息
	private MetaFCPaper metaPaper = null;
	
	protected PropertyList propertyList = null;
	
	public FCBoard(MetaFCPaper metaPaper, IFCNodeListener editPart,IDrawBoard drawBoard) {
		this.metaPaper = metaPaper;
		this.width = this.metaPaper.getWidth();
		this.height = this.metaPaper.getHeight();
		this.drawBoard = drawBoard;
		process = new FCDesignProcess(editPart,this.drawBoard);
		process.setPrefSize(this.width , this.height);
		canvas.autosize();
		// The canvas is added before the process pane, so the grid is drawn beneath the nodes.
		this.getChildren().addAll(canvas,process);
		this.setFocusTraversable(true);
		this._init();
	}
	
	private void _init() {
		this.setPrefSize(width, height);
		this.setBackground(DEFAULT_BACKGROUND);
		this.setOnMousePressed(event ->{
			// Coordinates are cut to int, and whether the secondary button is down is passed along
			// with them.
			drawBoard.getOptDelegate().getCurrentState().mouseDown((int)event.getX(), (int)event.getY(), event.isSecondaryButtonDown());
		});
		this.setOnMouseMoved(event -> {
			drawBoard.getOptDelegate().getCurrentState().mouseMove((int)event.getX(), (int)event.getY());
		});
		this.setOnMouseDragged(event -> {
			drawBoard.getOptDelegate().getCurrentState().mouseDrag((int)event.getX(), (int)event.getY());
		});
		this.setOnMouseReleased(event ->{
			drawBoard.getOptDelegate().getCurrentState().mouseReleased((int)event.getX(), (int)event.getY());
		});
	}
	
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Each layout pass resets the process size, redraws the grid at the stored size, and then
		// lets the process lay out its nodes.
		process.setPrefSize(width, height);
		this.reDrawBack(width, height);
		this.process.layouts();
	}
	
	//重绘背景面板
	private void reDrawBack(int width, int height) {
		canvas.setWidth(width);
		canvas.setHeight(height);
		GraphicsContext gc = canvas.getGraphicsContext2D();
		gc.clearRect(0, 0, width, height);//绘制前，首先需要clear画布
		gc.setStroke(Color.web("#969696"));
		gc.setLineDashes(2.0d, 2.0d);
		//绘制横线
		int hCount = height / 15;
		for(int j = 0 ; j< hCount ; j++) {
			gc.strokeLine(0, j * 15, width , j*15);
		}
		//绘制竖线
		int wCount = width / 15;
		for(int j = 0 ; j < wCount ; j++) {
			gc.strokeLine(j*15, 0, j*15 ,height);
		}
	}

	public FCDesignProcess getProcess() {
		return process;
	}
	
	@Override
	public PropertyList getPropertyList() {
		// Built once and cached, so later changes to the paper or a new metaPaper do not rebuild
		// it.
		if(propertyList == null) {
			List<AttributeItem> propItems = this.metaPaper.getPropItems();
			propertyList = new PropertyList();
			for(AttributeItem ai : propItems) {
				// Non-primary items pass true as the second argument and primary items pass false.
				Property pp = FCPropertyUtil.getStringPropery(ai, !ai.isPrimary(), null);
				propertyList.addProperty(pp);
			}
		}
		return propertyList;
	}

	public AbstractMetaObject getMetaObject() {
		return metaPaper;
	}

	public void setMetaObject(AbstractMetaObject mo) {
		this.metaPaper = (MetaFCPaper)mo;
	}

	public String getKey() {
		return null;
	}

	public void updatePropertyValue(IPropertyValue pv, String key, Object value) {
		// The key is ignored, and the value is stored directly on pv.
		pv.setValue(value);
	}

	public Object getPropertyValue(IPropertyValue pv) {
		return pv.getValue();
	}
	
	
}
