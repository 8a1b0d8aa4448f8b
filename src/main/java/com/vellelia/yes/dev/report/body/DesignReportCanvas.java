/*
 * Draws and drives the report design surface: a white background, then the central grid, then
 * embedded elements, then the selection tracker, then an optional orange-red drag box. Mouse
 * handlers installed by init call getTargetElement to choose who receives an event: the captured
 * listener first, otherwise this canvas or the grid. Press, drag and release on the canvas itself
 * go to a ReportCanvasDelegate, with capture held from press until release. The canvas also builds
 * report-level properties that read and write the report through the listener, so setListener must
 * be called before any mouse event or property access.
 */
package com.vellelia.yes.dev.report.body;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.SpinnerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.ReportDescription;
import com.vellelia.yes.dev.prop.propitem.PlotOrientationItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yes.dev.report.ReportBodyAspect;
import com.vellelia.yes.dev.report.body.grid.DesignReportCellID;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.report.MetaReport;
import com.sun.javafx.geom.Rectangle;

import java.util.ArrayList;

import javafx.scene.Cursor;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;

public class DesignReportCanvas extends Canvas implements IPropertyObject, IReportMouseListener {
	private PropertyList propertyList = null;

	private DesignReportGrid grid = null; // 中心的网格
	private ArrayList<BaseReportElement> embedArray = null; // 嵌入的元素
	private IReportCanvasListener listener = null;
	private ReportRectTracker rectTracker = null; // 选择框
	private ReportCanvasDelegate delegate = null;
	private BaseReportElement currentElement = null;
	/**
	 * Integer-based rectangle that draw outlines only while dragRectVisible is true; setDragRect
	 * replaces its bounds as x, y, width and height.
	 */
	private Rectangle dragRect = null;
	private boolean dragRectVisible = false;
	private IReportCanvasInternalListener internalListener = null;
	private Cursor currentCursor = null;
	
	public DesignReportCanvas(double width, double height) {
		super(width, height);

		grid = new DesignReportGrid(this);
		embedArray = new ArrayList<BaseReportElement>();
		delegate = new ReportCanvasDelegate(this);

		init();

		rectTracker = new ReportRectTracker();
		rectTracker.setVisible(false); // 默认不显示
		rectTracker.setBounds(50, 50, 150, 150);

		dragRect = new Rectangle(50, 50, 100, 100);
	}

	public double computePrefWidth(double height) {
		return grid.getTotalWidth();
	}

	public double computePrefHeight(double width) {
		return grid.getTotalHeight();
	}

	/**
	 * 设置监听器
	 * @param wrapper
	 */
	public void setListener(IReportCanvasListener wrapper) {
		this.listener = wrapper;
	}
	
	public IReportCanvasListener getListener() {
		return this.listener;
	}

	/**
	 * 设置内部监听器
	 * @param internalListener
	 */
	public void setInternalListener(IReportCanvasInternalListener internalListener) {
		this.internalListener = internalListener;
	}

	/**
	 * 设置拖动框的显示状态
	 * @param visible
	 */
	public void setDragRectVisible(boolean visible) {
		this.dragRectVisible = visible;
	}

	/**
	 * 设置拖动框
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void setDragRect(int x, int y, int width, int height) {
		this.dragRect.setBounds(x, y, width, height);
	}
	
	/**
	 * 设置当前的元素
	 * @param element
	 * @return
	 */
	public boolean setCurrentElement(BaseReportElement element) {
		// Returns true only when the new element is a different reference from the previous one.
		// Passing the same element again still re-syncs and shows the tracker, but returns false.
		// A null element hides the tracker and leaves its old bounds in place.
		BaseReportElement old = this.currentElement;
		
		this.currentElement = element;

		if ( this.currentElement != null ) {
			this.rectTracker.setVisible(true);
			this.rectTracker.setBounds(element.getLeft(),
					element.getTop(),
					element.getRight(),
					element.getBottom());
		} else {
			this.rectTracker.setVisible(false);
		}

		if ( old != this.currentElement ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 重新定位跟踪框
	 */
	public void repositionRectTracker() {
		// Precondition: a current element must be set, because its edges are read without a null
		// check. This copies the element's left, top, right and bottom again, so the tracker
		// follows edge changes made after setCurrentElement.
		this.rectTracker.setBounds(currentElement.getLeft(),
				currentElement.getTop(),
				currentElement.getRight(),
				currentElement.getBottom());
	}

	/**
	 * 获取当前的图形元素
	 * @return
	 */
	public BaseReportElement getCurrentElement() {
		return this.currentElement;
	}
	
	/**
	 * 单击测试
	 * @param coordinateX
	 * @param coordinateY
	 * @return
	 */
	public DesignReportCellID hitTest(int coordinateX, int coordinateY) {
		return grid.hitTest(coordinateX, coordinateY);
	}

	/**
	 * 获取目标元素
	 * @param event
	 * @return
	 */
	final IReportMouseListener getTargetElement(MouseEvent event) {
		// Priority order: a captured listener wins, then a nonzero element type from the listener
		// routes everything to the canvas. Otherwise the point is tested against embedded elements
		// before the grid, so an embedded element over the grid takes the event. A point outside
		// both also falls back to the canvas.
		if (ReportMouseListener.getCapture() != null) {
			return ReportMouseListener.getCapture();
		} else if (this.listener.fireGetElementType() != 0) {
			return this;
		} else {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Only whether an element was hit matters here; the element itself is not passed on.
			BaseReportElement element = hitTestEmbed(x, y);

			if (element != null) {
				return this;
			} else if (grid.contains(x, y)) {
				return grid;
			} else {
				return this;
			}
		}
	}

	public void addEmbed(BaseReportElement element) {
		this.embedArray.add(element);
	}

	public void removeEmbed(BaseReportElement element) {
		this.embedArray.remove(element);
	}

	/**
	 * 获取嵌入数量
	 * @return
	 */
	public int getEmbedCount() {
		return this.embedArray.size();
	}

	/**
	 * 获取嵌入项
	 * @param index
	 * @return
	 */
	public BaseReportElement getEmbed(int index) {
		return this.embedArray.get(index);
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Every handler receives this canvas, so all mouse input funnels through the methods of
		// this class.
		setOnMousePressed(new MousePressedHandler(this));
		setOnMouseDragged(new MouseDraggedHandler(this));
		setOnMouseReleased(new MouseReleasedHandler(this));
		setOnMouseMoved(new CursorHandler(this));
		setOnMouseClicked(new ClickHandler(this));
	}

	/**
	 * 获取中心网格
	 * @return
	 */
	public DesignReportGrid getGrid() {
		return this.grid;
	}

	/**
	 * 绘制报表设计器
	 */
	public void draw() {
		// Order matters: each later step paints over the earlier ones, so embedded elements cover
		// the grid and the tracker and drag box sit on top of both.
		GraphicsContext g = this.getGraphicsContext2D();
		double width = this.getWidth();
		double height = this.getHeight();

		g.setFill(Color.WHITE);
		g.fillRect(0, 0, width, height);

		// 因为有网格，报表部分都不是白色，这里先用白色填充
		ReportDrawParameter para = new ReportDrawParameter();

		// 绘制网格
		grid.draw(g, para);

		// 绘制嵌入项（在网格之上）
		for (BaseReportElement element : this.embedArray) {
			element.draw(g, para);
		}

		if (this.rectTracker.isVisible()) {
			this.rectTracker.draw(g);
		}

		if (this.dragRectVisible) {
			g.setStroke(Color.ORANGERED);
			g.strokeRect(dragRect.x, dragRect.y, dragRect.width, dragRect.height);
		}
	}

	/**
	 * 添加Section部分
	 * @param index
	 * @param section
	 */
	public void addSection(int index, DesignReportSection section) {
		this.grid.addSection(index, section);
	}

	/**
	 * 重新进行布局
	 */
	public void layout() {
		this.grid.layout();
	}

	/**
	 * 设置网格顶部位置
	 * @param top
	 */
	public void setTop(int top) {
		this.grid.setTop(top);
	}

	/**
	 * 设置网格左侧位置
	 * @param left
	 */
	public void setLeft(int left) {
		this.grid.setLeft(left);
	}

	/**
	 * 测试嵌入元素
	 * @param x
	 * @param y
	 * @return
	 */
	public BaseReportElement hitTestEmbed(int x, int y) {
		// Returns the first element in list order that contains the point, or null if none does or
		// the list is empty. Because draw paints in the same order, the first match is the
		// lowest-painted element where several overlap.
		BaseReportElement target = null;

		for ( BaseReportElement element : this.embedArray ) {
			if ( element.contains(x, y) ) {
				target = element;
				break;
			}
		}

		return target;
	}

	/**
	 * 测试选择框上的鼠标动作，未命中调整区时视为移动
	 * @param x
	 * @param y
	 * @return
	 */
	public int hitTestEmbedAction(int x, int y) {
		// Unlike handleCursor, this does not first check that the point lies inside the tracker. A
		// result of -1 (no resize handle) is turned into 13, the move action.
		int action = rectTracker.hitTestAction(x, y);
		if (action == -1) {
			action = 13;
		}
		return action;
	}

	/**
	 * 处理光标
	 * @param event
	 */
	public void handleCursor(MouseEvent event) {
		Cursor cursor;

		int x = (int) event.getX();
		int y = (int) event.getY();

		int action = -1;

		// A nonzero element type means a creation mode, which gets the crosshair. In mode 0 the
		// visible tracker is tested first and the grid only when the tracker misses. If there is
		// no grid cell under the point, the action stays -1, giving the default cursor.
		if ( this.listener.fireGetElementType() == 0 ) {
			if ( this.rectTracker.isVisible() && this.rectTracker.contains(x, y) ) {
				action = this.rectTracker.hitTestAction(x, y) ;
				if(action == -1) {
					action = 13;
				}
			} else {
				DesignReportCellID id = grid.hitTest(x, y);
				if( id != null) {
					action = grid.getMouseAction(x, y, id);
				}
			}

			// Codes 1–2 map to horizontal resize, 3–4 to vertical resize, 5–12 to the eight
			// compass handles from NW to SE, and 13 to move. For example, action 7 gives
			// NE_RESIZE.
			switch (action) {
			case 1:
			case 2:
				cursor = Cursor.H_RESIZE;
				break;

			case 3:
			case 4:
				cursor = Cursor.V_RESIZE;
				break;

			case 5:
				cursor = Cursor.NW_RESIZE;
				break;
			case 6:
				cursor = Cursor.N_RESIZE;
				break;
			case 7:
				cursor = Cursor.NE_RESIZE;
				break;
			case 8:
				cursor = Cursor.W_RESIZE;
				break;
			case 9:
				cursor = Cursor.E_RESIZE;
				break;
			case 10:
				cursor =  Cursor.SW_RESIZE;
				break;
			case 11:
				cursor = Cursor.S_RESIZE;
				break;
			case 12:
				cursor = Cursor.SE_RESIZE;
				break;
			case 13:
				cursor = Cursor.MOVE;
				break;
			default:
				cursor = Cursor.DEFAULT;
				break;
			}
		} else {
			cursor = Cursor.CROSSHAIR;
		}

		// Cursor constants are shared instances, so a reference comparison is enough to skip a
		// redundant setCursor on every mouse move.
		if( this.currentCursor != cursor ) {
			this.currentCursor = cursor;
			this.setCursor(cursor);
		}
	}

	@Override
	public void mousePressed(MouseEvent event, Object element) {
		// Capture is taken before delegating, so the following drag and release events reach this
		// canvas through getTargetElement even if the pointer leaves its area.
		ReportMouseListener.setCapture(this);
		delegate.mousePressed(event);
	}

	@Override
	public void mouseDragged(MouseEvent event, Object element) {
		delegate.mouseDragged(event);
	}

	@Override
	public void mouseReleased(MouseEvent event, Object element) {
		delegate.mouseReleased(event);
		// Capture is released only after the delegate has finished handling the release.
		ReportMouseListener.releaseCapture();
	}

	@Override
	public PropertyList getPropertyList() {
		// Built once on first request and then reused. Numeric page, paper and margin values use
		// spinners from 0 to Integer.MAX_VALUE in steps of 1. The default flag uses a true/false
		// combo box, and each orientation gets its own PlotOrientationItem combo box.
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			Property[] properties = new Property[] {
					new Property(ReportDescription.reportKey(), new ReportKeyProperty(this, TextPropEditorFactory.getInstance(), this)),
					new Property(ReportDescription.reportCaption(), new ReportCaptionProperty(this, TextPropEditorFactory.getInstance(), this)),
					new Property(ReportDescription.formKey(), new ReportFormKeyProperty(this, TextPropEditorFactory.getInstance(), this)),
					new Property(ReportDescription.group(), new ReportGroupProperty(this, TextPropEditorFactory.getInstance(), this)),
					new Property(ReportDescription.isDefalut(), new DefaultFlagProperty(this, new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)),
					
					
					new Property(ReportDescription.pageWidth(), new PageWidthProperty(this, new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), this)),
					new Property(ReportDescription.pageheight(), new PageHeightProperty(this, new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), this)),
					
					
					new Property(ReportDescription.paperWidth(), new PaperWidthProperty(this, new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), this)),
					new Property(ReportDescription.paperheight(), new PaperHeightProperty(this, new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), this)),

					new Property(ReportDescription.leftMargin(), new LeftMarginProperty(this, new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), this)),
					new Property(ReportDescription.rightMargin(), new RightMarginProperty(this, new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), this)),
					
					new Property(ReportDescription.topMargin(), new TopMarginProperty(this, new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), this)),
					new Property(ReportDescription.bottomMargin(), new BottomMarginProperty(this, new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), this)),

					new Property(ReportDescription.pageOrientation(), new PageOrientationProperty(this, new ComboBoxPropEditorFactory(new PlotOrientationItem()), this)),
					new Property(ReportDescription.paperOrientation(), new PaperOrientationProperty(this, new ComboBoxPropEditorFactory(new PlotOrientationItem()), this))
			};
			this.propertyList.getProperties().addAll(PropertyUtil.newProperties(properties));
		}

		return this.propertyList;
	}

	/**
	 * Requires the listener to be a ReportBodyAspect and the argument to be a MetaReport;
	 * otherwise the casts throw ClassCastException.
	 */
	public void setMetaObject(AbstractMetaObject metaObject) {
		((ReportBodyAspect) this.getListener()).setReport((MetaReport) metaObject);
	}

	public AbstractMetaObject getMetaObject() {
		return ((ReportBodyAspect) this.getListener()).getReport();
	}

	public String getKey() {
		return "";
	}

	/**
	 * Requires setInternalListener to have been called first.
	 */
	public void endEdit() {
		this.internalListener.endEdit();		
	}

	/**
	 * The property name is ignored; the value is written straight into the given property value.
	 */
	public void updatePropertyValue(IPropertyValue pv, String name, Object value) {
		pv.setValue(value);
	}

	public Object getPropertyValue(IPropertyValue pv) {
		return pv.getValue();
	}
}
