import java.awt.Dimension;
import java.awt.Point;

// The Ellipse class represents elliptical shapes.
// The center of the Point is its center.  The
// extent is the size of the bounding rectangle and
// isn't necessarily totally added as the radius
// on either side.
public class Ellipse {
    /**
     * Never assigned here; painting and shadow code place every ellipse at the applet center
     * instead of reading this field.
     */
    public Point center;
    int a, b;
    /**
     * Offset of the bounding box's corner from the center, e.g. a=30, b=20 gives (-30,-20).
     */
    public Point   upperLeft()  {return new Point(-a, -b);}
    public Ellipse(int a, int b) {
	this.a = a;
	this.b = b;
    }
    public Dimension extent() {
	return new Dimension(a*2, b*2);
    }
}
