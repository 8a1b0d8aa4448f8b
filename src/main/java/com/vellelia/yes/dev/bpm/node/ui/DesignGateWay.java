/*
 * Draws a gateway node: a fixed 50-by-50 diamond holding two curved strokes and a straight bar,
 * each ending in a small arrowhead at the right, with the caption below. The constructor sets the
 * inherited caption, meta object and delegate, then attach creates every shape once, adds them as
 * children in drawing order and installs event handling. layouts puts all shapes in place from the
 * inherited x and y, so it must follow any move. getPointInBorder uses the same geometry to end
 * connection lines on the diamond edge.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaGateWay;

import javafx.geometry.VPos;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.scene.shape.Arc;
import javafx.scene.shape.ArcType;
import javafx.scene.shape.Line;
import javafx.scene.shape.Polyline;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignGateWay extends DesignBaseNode{
	private Polyline shape = null;
    private Text text = null;
    
    /**
     * Half the diamond's fixed side; every coordinate in layouts is an offset from x and y in
     * terms of it.
     */
    private double radius = 25;
    
    /**
     * The two open arcs and the centre line are the three strokes; arrowTop, arrowCenter and
     * arrowBottom are their heads.
     */
    private Arc arcTop = null;
    private Arc arcBottom = null;
    private Line center = null;
    private Polyline arrowCenter = null;
    private Polyline arrowTop = null;
    private Polyline arrowBottom = null;
    
    public DesignGateWay(DesignProcessDefinition nodeUI) {
		super();
		this.nodeUI = nodeUI;
		this.isResize = false ;
		this.caption = StringTable.getString("BPM", "GateWay");
		this.metaObject = new MetaGateWay();
		this.delegate = new DesignNodeOperatorDelegate(this);
		
		this.attach();
	}

    public void attach(){
		Stop[] stops = new Stop[] {  
			new Stop(0, Color.web("#ffffff")), new Stop(1, Color.web("#f7f7f7"))  
		};  
		LinearGradient lg = new LinearGradient(0.0f, 0.0f, 0.0f, 1.0f, true, CycleMethod.REFLECT, stops); 
		
		this.shape = new Polyline();
		this.shape.setFill(lg);
		this.shape.setStroke(Color.BLACK);
		this.hide = new Polyline();
		this.hide.setFill(Color.BLACK);
		this.hide.setOpacity(0.0);
		this.arcTop = new Arc();
		this.arcTop.setStroke(Color.BLACK);
		// The fill is white with zero alpha, so only the stroke of each open arc shows, with no
		// chord.
		this.arcTop.setFill(Color.web("#ffffff", 0));
		this.arcTop.setType(ArcType.OPEN);
		this.arcBottom = new Arc();
		this.arcBottom.setStroke(Color.BLACK);
		this.arcBottom.setFill(Color.web("#ffffff", 0));
		this.arcBottom.setType(ArcType.OPEN);
		this.center = new Line();
		this.center.setStroke(Color.BLACK);
		this.arrowCenter = new Polyline();
		this.arrowCenter.setStroke(Color.BLACK);
		this.arrowTop = new Polyline();
		this.arrowTop.setStroke(Color.BLACK);
		this.arrowBottom = new Polyline();
		this.arrowBottom.setStroke(Color.BLACK);
		
		this.text = new Text();
		this.text.setTextAlignment(TextAlignment.CENTER);
        this.text.setTextOrigin(VPos.TOP);

        // Children are drawn in list order, so the diamond is at the bottom and the transparent
        // hide outline, added last, is on top.
        getChildren().addAll(this.shape, this.arcTop, this.center, this.arcBottom,
        		this.arrowCenter, this.arrowTop, this.arrowBottom, this.text, this.hide);
        
    	this.eventHandler();
	}
	
	public void layouts() {
		this.width = this.radius * 2;
        this.height = this.radius * 2;
        
        this.shape.getPoints().clear();
        this.shape.getPoints().addAll(new Double[]{
        	this.x + radius, this.y, 
        	this.x + this.width, this.y + radius, 
        	this.x + radius, this.y + this.height, 
        	this.x, this.y + radius,
        	this.x + radius, this.y });
        
        Polyline hideP = (Polyline)this.hide;
        hideP.getPoints().clear();
        hideP.getPoints().addAll(new Double[]{
        	this.x + radius, this.y, 
        	this.x + this.width, this.y + radius, 
        	this.x + radius, this.y + this.height, 
        	this.x, this.y + radius,
        	this.x + radius, this.y });
        
        // The top arc's centre is 5 above the node, and it sweeps 240 to 290 degrees, the part
        // below its centre. Its lowest point is y-5+25 = y+20, and its right end, about (x+33.6,
        // y+18.5), meets the tip of arrowTop.
        this.arcTop.setCenterX(this.x + this.radius);
        this.arcTop.setCenterY(this.y - 5);
        this.arcTop.setRadiusX(this.radius);
        this.arcTop.setRadiusY(this.radius);
        this.arcTop.setLength(50);
        this.arcTop.setStartAngle(240);
        
        this.arcBottom.setCenterX(this.x + this.radius);
        // Uses width for the vertical offset, which equals height here. The centre is 5 below the
        // node, the 70 to 120 degree sweep lies above it, and the curve peaks at y+55-25 = y+30,
        // ending near arrowBottom's tip.
        this.arcBottom.setCenterY(this.y + this.width + 5);
        this.arcBottom.setRadiusX(this.radius);
        this.arcBottom.setRadiusY(this.radius);
        this.arcBottom.setLength(50);
        this.arcBottom.setStartAngle(70);
        
        // The bar runs from x+12 to x+34 at mid-height, ending where arrowCenter's tip is.
        this.center.setStartX(this.x + 12);
        this.center.setStartY(this.y + radius);
        this.center.setEndX(this.x + this.width - 16);
        this.center.setEndY(this.y + radius);
        
        this.arrowCenter.getPoints().clear();
        // Each head is a 2-by-4 chevron with its tip at x+34: the centre one at y+25, the top at
        // y+19 and the bottom at y+31, matching the ends of the bar and the two arcs.
        this.arrowCenter.getPoints().addAll(new Double[]{
        	this.x + this.width - 18 , this.y + radius - 2, /*上*/
        	this.x + this.width - 16, this.y + radius, /*中*/
        	this.x + this.width - 18, this.y + radius + 2,/*下*/
        });
        
        this.arrowTop.getPoints().clear();
        this.arrowTop.getPoints().addAll(new Double[]{
        	this.x + this.width - 18 , this.y + radius - 8, /*上*/
        	this.x + this.width - 16, this.y + radius - 6, /*中*/
        	this.x + this.width - 18, this.y + radius - 4,/*下*/
        });
        
        this.arrowBottom.getPoints().clear();
        this.arrowBottom.getPoints().addAll(new Double[]{
        	this.x + this.width - 18 , this.y + radius + 8, /*上*/
        	this.x + this.width - 16, this.y + radius + 6, /*中*/
        	this.x + this.width - 18, this.y + radius + 4,/*下*/
        });
        
        this.text.setX(this.x - this.width);
        this.text.setY(this.y + this.height + 10);
        this.text.setWrappingWidth(this.width * 3);
        this.text.setText(this.caption);
	}
	
	/**
	 * Intersects the line through the centre with the given slope with one diamond edge, chosen by
	 * the slope's sign and isLeft. Width and height are reset first, so a call before layouts
	 * still sees the 50-by-50 size.
	 */
	public double[] getPointInBorder(double slope, boolean isLeft){
		this.width = this.radius * 2;
        this.height = this.radius * 2;
        
		double[] point = new double[2];
		double x = 0;
		double y = 0;
		double centerX = this.x + this.radius;//原点x
		double centerY = this.y + this.radius;//原点y
		double x1 = 0;//第一个点坐标
		double y1 = 0;
		double x2 = 0;//第二个点坐标
		double y2 = 0;
		double k = 0;
		if (slope != Double.NEGATIVE_INFINITY && slope != Double.POSITIVE_INFINITY){ 
			if (slope > 0){
				if (isLeft){
					x1 = centerX;
					y1 = this.y;
					x2 = this.x;
					y2 = centerY;
				} else{
					x1 = centerX;
					y1 = this.y + height;
					x2 = this.x + width;
					y2 = centerY;
				}
			} else{
				if (isLeft){
					x1 = centerX;
					y1 = this.y + height;
					x2 = this.x;
					y2 = centerY;
				} else{
					x1 = centerX;
					y1 = this.y;
					x2 = this.x + this.width;
					y2 = centerY;
				}
			}
			
			// With x=y=0, slope -1 and isLeft, the edge is bottom-to-left with k=1, so
			// x=(25-50+25+25)/2=12.5 and y=37.5, on the lower-left edge.
			k = (y1 - y2) / (x1 - x2);
            x = (k*x1 - y1 - slope*centerX + centerY) / (k - slope);
            y = k * (x - x1) + y1;
		} else{//斜率为无穷大时单独处理，取上下两个顶点
			// For vertical lines, positive infinity returns the bottom vertex and negative
			// infinity the top, each swapped when isLeft.
			if (slope == Double.POSITIVE_INFINITY){//当不存在时，过X轴作垂线，与圆点相交的点
				y = this.y + this.height;
				if (isLeft){
					y = this.y;
				}
			} else{
				y = this.y;
				if (isLeft){
					y = this.y + height;
				}
			}
			x = centerX;
		}
	    
	    point[0] = x;
	    point[1] = y;
	    
	    return point;
	}
	
	public PropertyList getPropertyList(){
		if (this.propertyList == null){
			this.propertyList = new PropertyList();
			this.propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(22 , this, this.metaObject, nodeUI.getListener().getProject()));
		}
		return this.propertyList;
	}
	
}
