/*
 * Models one spotlight: its on and off images at a fixed location, a screen segment it projects
 * onto, and the shadow a shape casts on that screen. The factory methods fix the orientation,
 * which chooses how drawLines thickens the screen and how calcShadow projects the shape.
 * setDimension, setPoints and setImages must be called before containsPoint, calcShadow or draw. A
 * light starts off; toggle flips it, and its shadow is drawn only while it is on.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;

class Spotlight {
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    private static final int DIAGONAL = 2;
    /**
     * Number of parallel one-pixel lines used for horizontal and vertical screens.
     */
    private static final int P_WIDTH = 3;
    private Point location;
    /**
     * Ends of the screen segment; shadow1 and shadow2 lie on that same segment.
     */
    private Point proj1,    proj2;
    private Point shadow1, shadow2;
    int orientation;
    boolean state;
    Image onImage;
    Image offImage;
    Dimension size;
    public void drawProjection(Graphics g) {
	// An off light shows a gray screen and no shadow.
	g.setColor(state?Color.white:new Color(200,200,200));
	drawLines(g, proj1, proj2);
	if (state) {
	    g.setColor(Color.black);
	    drawLines(g, shadow1, shadow2);
	}
    }
    public static Spotlight vertical(int x, int y) {
	Spotlight s = new Spotlight(x, y);
	s.orientation = VERTICAL;
	return s;
    }
    public void draw(Graphics g) {
	if (state)
	    g.drawImage(onImage, location.x, location.y, null);
	else
	    g.drawImage(offImage, location.x, location.y, null);
	drawProjection(g);
    }
    public void setDimension(Dimension d) {
	size = d;
    }
    /**
     * Five one-pixel lines, each shifted a step left or down, thicken the 45-degree screen.
     */
    private void drawDiagonalLines(Graphics g,
				   Point start,
				   Point finish) {
	g.drawLine(start.x, start.y, finish.x, finish.y);
	g.drawLine(start.x-1, start.y, finish.x, finish.y+1);
	g.drawLine(start.x-1, start.y+1, finish.x-1, finish.y+1);
	g.drawLine(start.x-2, start.y+1, finish.x-1, finish.y+2);
	g.drawLine(start.x-2, start.y+2, finish.x-2, finish.y+2);
    }
    public Spotlight(int x, int y) {
	location = new Point(x, y);
    }
    public void setPoints(int x1, int y1, int x2, int y2) {
	proj1=new Point(x1,y1);
	proj2=new Point(x2,y2);
    }
    public void setImages(Image on, Image off) {
	onImage = on;
	offImage = off;
    }
    /**
     * Horizontal screens are thickened leftward and vertical ones downward, each to P_WIDTH lines,
     * while diagonal ones are handed to drawDiagonalLines.
     */
    private void drawLines(Graphics g, Point start, Point finish) {
	int ymult=0, xmult=0;
	switch (orientation) {
	case HORIZONTAL:// Horizontal
	    xmult=-1; ymult=0;
	    break;
	case VERTICAL: // Vertical
	    xmult=0; ymult=1;
	    break;
	case DIAGONAL:// Diagonal
	    drawDiagonalLines(g, start, finish);
	    return;
	}
	int i=0;
	do {
	    int xstep = i*xmult;
	    int ystep = i*ymult;
	    int x1=start.x+xstep, x2=finish.x+xstep;
	    int y1=start.y+ystep, y2=finish.y+ystep;
	    g.drawLine(x1, y1, x2, y2);
	} while (++i<P_WIDTH);
    }
    public static Spotlight horizontal(int x, int y) {
	Spotlight s = new Spotlight(x, y);
	s.orientation = HORIZONTAL;
	return s;
    }
    public static Spotlight diagonal(int x, int y) {
	Spotlight s = new Spotlight(x, y);
	s.orientation = DIAGONAL;
	return s;
    }
    public boolean containsPoint(int x, int y) {
	// Bounds are inclusive, so the hit area is one pixel wider and taller than size, which must be
	// set first.
	if (x >= location.x && x <= location.x + size.width) {
	    if (y >= location.y && y <= location.y + size.height) {
		return true;
	    }
	}
	return false;
    }
    public void toggle() {
	state = !state;
    }
    /**
     * d is the applet size, used to find its center; shapes that are neither Polygon nor Ellipse
     * leave the previous shadow unchanged.
     */
    public void calcShadow(Object shape, Dimension d) {
	if (shape instanceof Polygon) {
	    Polygon p = (Polygon)shape;
	    int min, max;
	    switch (orientation) {
	    case HORIZONTAL: // Horizontal
		// The shadow spans the polygon's lowest to highest y, placed at the screen's x.
		min = p.ypoints[0]; max = min;
		for (int i=0; i<p.npoints; i++) {
		    max = Math.max(max, p.ypoints[i]);
		    min = Math.min(min, p.ypoints[i]);
		}
		shadow1 = new Point(proj1.x, min);
		shadow2 = new Point(proj2.x, max);
		break;
	    case VERTICAL: // Vertical
		min = p.xpoints[0]; max = min;
		for (int i=0; i<p.npoints; i++) {
		    max = Math.max(max, p.xpoints[i]);
		    min = Math.min(min, p.xpoints[i]);
		}
		shadow1 = new Point(min, proj1.y);
		shadow2 = new Point(max, proj2.y);
		break;
	    case DIAGONAL:// Diagonal
		double turn = Math.PI/4.0;
		min=Integer.MAX_VALUE;max=Integer.MIN_VALUE;
		for (int i=0; i<p.npoints; i++) {
		    // translate so the applet center is (0,0), then rotate
		    int x = p.xpoints[i] - d.width/2;
		    int y = p.ypoints[i] - d.height/2;
		    // Projects each vertex onto the beam, along (1,1); e.g. (10,0) gives about 7.
		    int newx = (int)(Math.cos(turn)*x +
				     Math.sin(turn)*y);
		    max = Math.max(max, newx);
		    min = Math.min(min, newx);
		}
		// Moving t pixels along the screen from its middle adds (xdiff*t)/distance to each
		// coordinate, e.g. xdiff=ydiff=42 gives distance 59, and t=7 shifts by 294/59=4.
		int xdiff = (proj2.x-proj1.x)/2;
		int ydiff = (proj2.y-proj1.y)/2;
		int middlex = proj1.x + xdiff;
		int middley = proj1.y + ydiff;
		int distance = (int)Math.sqrt(xdiff*xdiff+ydiff*ydiff);
		// They've already been turned
		shadow1 = new Point(middlex+(xdiff*min)/distance,
				    middley+(ydiff*min)/distance);
		shadow2 = new Point(middlex+(xdiff*max)/distance,
				    middley+(ydiff*max)/distance);
	    } // end switch
	} else if (shape instanceof Ellipse) {
	    Ellipse e = (Ellipse)shape;
	    Point p = e.upperLeft();
	    Dimension ed = e.extent();
	    switch (orientation) {
	    case HORIZONTAL: // Horizontal
		// p.y is -b, so the shadow runs from b above to b below the applet center.
		shadow1 = new Point(proj1.x,
				    p.y+d.height/2);
		shadow2 = new Point(proj2.x,
				    shadow1.y+ed.height);
		break;
	    case VERTICAL:
		shadow1 = new Point(p.x+d.width/2, proj1.y);
		shadow2 = new Point(shadow1.x+ed.width, proj2.y);
		break;
	    case DIAGONAL:
		double turn = Math.PI/4.0;
		// Half-width of the diagonal shadow, centered on the screen's middle, e.g. a=40, b=20
		// gives 14+20=34, and a circle gives its radius.
		int offset = (int)(Math.cos(turn)*(e.a-e.b))+e.b;
		int xdiff = (proj2.x-proj1.x)/2;
		int ydiff = (proj2.y-proj1.y)/2;
		int middlex = proj1.x + xdiff;
		int middley = proj1.y + ydiff;
		int distance = (int)Math.sqrt(xdiff*xdiff+ydiff*ydiff);
		shadow1 = new Point(middlex-(xdiff*offset)/distance,
				    middley-(ydiff*offset)/distance);
		shadow2 = new Point(middlex+(xdiff*offset)/distance,
				    middley+(ydiff*offset)/distance);
		break;
	    }
	}
    }
}
