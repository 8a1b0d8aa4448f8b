/*
 * Draws a fork node as a fixed 50-by-50 diamond with a horizontal bar and a left-pointing chevron
 * inside, and the caption underneath. The constructor fills in the inherited fields and calls
 * attach, which builds the shapes once. layouts places them from the inherited x and y, and
 * getPointInBorder gives the spot on the outline where a connection line through the centre ends.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaFork;

import javafx.geometry.VPos;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.scene.shape.Line;
import javafx.scene.shape.Polyline;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignFork extends DesignBaseNode{
	private Polyline shape = null;
	private Line line = null;
	private Polyline arrow = null;
    private Text text = null;
    
    /**
     * Half of the fixed width and height; layouts and getPointInBorder both overwrite width and
     * height from it.
     */
    private double radius = 25;	
    
    public DesignFork(DesignProcessDefinition nodeUI){
		super();
		this.nodeUI = nodeUI;
		this.isResize = false ;
		this.caption = StringTable.getString("BPM", "Fork");
		this.metaObject = new MetaFork();
		this.delegate = new DesignNodeOperatorDelegate(this);
		this.attach();
	}
	
	public void attach(){
		Stop[] stops = new Stop[] {  
			new Stop(0, Color.web("#ffffff")), new Stop(1, Color.web("#f7f7f7"))  
		};  
		// The fill runs top to bottom from white to a light grey, in proportional units so it
		// scales with the shape's bounds.
		LinearGradient lg = new LinearGradient(0.0f, 0.0f, 0.0f, 1.0f, true, CycleMethod.REFLECT, stops); 

		this.shape = new Polyline();
		this.shape.setFill(lg);
		this.shape.setStroke(Color.BLACK);
		// A transparent copy of the outline, added as the last child so it covers the visible
		// shapes.
		this.hide = new Polyline();
		this.hide.setFill(Color.BLACK);
		this.hide.setOpacity(0.0);
		this.line = new Line();
		this.line.setStroke(Color.BLACK);
		this.arrow = new Polyline();
		this.arrow.setStroke(Color.BLACK);
		this.text = new Text();
		this.text.setTextAlignment(TextAlignment.CENTER);
        this.text.setTextOrigin(VPos.TOP);

        getChildren().addAll(this.shape, this.line, this.arrow, this.text, this.hide);
        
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
        
        // The bar runs 15 in from each side at mid-height, x+15 to x+35 when radius is 25.
        this.line.setStartX(this.x + 15);
        this.line.setStartY(this.y + radius);
        this.line.setEndX(this.x + this.width - 15);
        this.line.setEndY(this.y + radius);
        
        this.arrow.getPoints().clear();
        // Three open points form a chevron whose tip, at x+19, sits just right of where the bar
        // starts. The upper and lower ends are at x+30, 15 in from the top and bottom.
        this.arrow.getPoints().addAll(new Double[]{
        	this.x + radius + 5 , this.y + 15, /*上*/
        	this.x + radius - 6, this.y + radius, /*中*/
        	this.x + radius + 5, this.y + this.height - 15,/*下*/
        });
        
        // Centred text spans three node widths starting one width left, so its middle lines up
        // with the diamond's centre, 10 below it.
        this.text.setX(this.x - this.width);
        this.text.setY(this.y + this.height + 10);
        this.text.setWrappingWidth(this.width * 3);
        this.text.setText(this.caption);
	}
	
	/**
	 * Given a line of this slope through the centre, returns the outline point on the side chosen
	 * by isLeft. Because the diamond is square, every edge used has slope +1 or -1.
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
			
			// Intersection of the edge line and the centre line. For slope 0 and isLeft, the edge
			// is bottom-to-left with k=1, giving x=(25-50+25)/1=0 and y=25, the left vertex.
			k = (y1 - y2) / (x1 - x2);
            x = (k*x1 - y1 - slope*centerX + centerY) / (k - slope);
            y = k * (x - x1) + y1;
		} else{//斜率为无穷大时单独处理，取上下两个顶点
			// For a vertical line the answer is a vertex on the centre column: positive infinity
			// gives the bottom unless isLeft, and negative infinity the top unless isLeft.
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
	
	/**
	 * Created on the first call and reused afterwards. It needs nodeUI and its listener to be
	 * present, since the project is fetched through them.
	 */
	public PropertyList getPropertyList(){
		if (this.propertyList == null){
			this.propertyList = new PropertyList();
			this.propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(13 , this, this.metaObject, nodeUI.getListener().getProject()));
		}
		return this.propertyList;
	}
}
