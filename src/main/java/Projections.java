/*
 * Displays a shape chosen from a list in the middle of the applet, lit by three spotlights whose
 * shadows fall on screens along the top edge, the right edge and the top-right corner. init reads
 * the gray level, the shapes and the light images, builds the Choice, places the lights and their
 * screens, then computes every shadow. Choosing another shape recomputes all shadows and repaints,
 * while clicking a light image toggles just that light. The shapes table, the Choice and the
 * lights array are shared state, so shapes must be parsed before the Choice is built, and both
 * must exist before any shadow is calculated.
 */
import java.applet.Applet;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class Projections extends Applet {
    /**
     * Index 0 is the horizontal light, 1 the diagonal and 2 the vertical; every loop over it
     * assumes exactly three entries.
     */
    Spotlight lights[] = new Spotlight[3];
    /**
     * Maps each shape name to a Polygon or an Ellipse; its keys fill the Choice, so their order
     * follows the table's enumeration, not the parameter order.
     */
    Hashtable shapes;
    Choice choice;
    private static final int LIGHT_INSET = 5;
    /**
     * Screen length in pixels; init replaces it with 1.2 times a third of the width, e.g. width
     * 300 gives 120.
     */
    private int L = 100;
    /**
     * Reads parameters shape1 to shapeN; a missing or non-numeric shapeCount throws
     * NumberFormatException.
     */
    private void parseShapes() {
	int count =
	    Integer.parseInt(getParameter("shapeCount"));
	shapes = new Hashtable(count);
	for (int i=0; i<count; i++) {
	    String name = "shape" + Integer.toString(i+1);
	    String spec = getParameter(name);
	    parseShape(spec);
	}
    }
    public String getImagePath() {
	return "../images/";
    }
    /**
     * Polygons already hold absolute coordinates, while an ellipse is offset from the center by
     * upperLeft, so a=40, b=20 fills the 80x40 box starting 40 left of and 20 above the center.
     */
    public void paint (Graphics g) {
	int i=0;
	do {
	    lights[i].draw(g);
	} while (++i<3);
	Dimension d = size();
	int originx = d.width/2;
	int originy = d.height/2;
	Object shape = currentShape();
	if (shape instanceof Polygon) {
	    g.setColor(Color.red);
	    g.fillPolygon((Polygon)shape);
	    g.setColor(Color.black);
	    g.drawPolygon((Polygon)shape);
	} else if (shape instanceof Ellipse) {
	    Ellipse e = (Ellipse)shape;
	    Point p = e.upperLeft();
	    Dimension ed = e.extent();
	    g.setColor(Color.red);
	    g.fillOval(originx+p.x, originy+p.y,
		       ed.width, ed.height);
	    g.setColor(Color.black);
	    g.drawOval(originx+p.x, originy+p.y,
		       ed.width, ed.height);
	}
    }
    private Object currentShape() {
	String name = choice.getSelectedItem();
	return shapes.get(name);
    }
    /**
     * Tokens are the type and the name, then either a vertex count, all x values and then all y
     * values, or the two half axes; polygon coordinates are relative to the center at parse time
     * and are stored absolute.
     */
    private void parseShape(String spec) {
	StringTokenizer st = new StringTokenizer(spec);
	Dimension d = size();
	int originx = d.width/2;
	int originy = d.height/2;
	String shapeType = st.nextToken();
	String name = st.nextToken();
	if (shapeType.equals("polygon")) {
	    int count = Integer.parseInt(st.nextToken());
	    // The extra slot closes the outline by repeating the first vertex, so count 3 yields a
	    // four-point polygon.
	    int xpoints[] = new int[count+1];
	    int ypoints[] = new int[count+1];
	    for (int i=0; i<count; i++) {
		xpoints[i] =
		    Integer.parseInt(st.nextToken())
		    + originx;
	    }
	    for (int i=0; i<count; i++) {
		ypoints[i] =
		    Integer.parseInt(st.nextToken())
		    + originy;
	    }
	    xpoints[count]=xpoints[0];
	    ypoints[count]=ypoints[0];
	    shapes.put(name,
		       new Polygon(xpoints,
				   ypoints,
				   count+1));
	}
	// An unknown type stores nothing, and a repeated name keeps only the last shape.
	if (shapeType.equals("ellipse")) {
	    int a = Integer.parseInt(st.nextToken());
	    int b = Integer.parseInt(st.nextToken());
	    shapes.put(name, new Ellipse(a,b));
	}
    }
    // Avoids flicker
    public void update(Graphics g) {
	Dimension d = size();
	// Clears only the middle half in each direction, e.g. 100 to 300 on a 400-pixel width, so the
	// lights and screens at the edges are not erased.
	g.clearRect(d.width/4, d.height/4,
		    d.width/2, d.height/2);
	paint(g);
    }
    /**
     * Lights are checked in index order, and only the first hit is toggled and redrawn; returning
     * false passes unhandled clicks on.
     */
    public boolean mouseDown(Event e, int x, int y) {
	int i = 0;
	do {
	    if (lights[i].containsPoint(x, y)) {
		lights[i].toggle();
		Graphics g = getGraphics();
		lights[i].draw(g);
		g.dispose();
		return true;
	    }
	} while (++i<3);
	return false;
    }
    // Allocate an image and ensure it is loaded;
    // GIFs are copied into a memory image
    public Image getImage(URL url, String name) {
	// Waits until loading finishes so init can read real widths and heights.
	Image image = super.getImage(url, name);
	MediaTracker mt = new MediaTracker(this);
	mt.addImage(image, 0);
	try {
	    mt.waitForAll();
	} catch (InterruptedException exp) {
	    System.err.println("Interrupted "+
			       "while loading images.");
	}
	if (name.substring(name.length()-3).
	    equalsIgnoreCase("gif")) {
	    // The pixels are grabbed with scan width w into one h*w array and rebuilt as an in-memory
	    // image of the same size.
	    int h = image.getHeight(this);
	    int w = image.getWidth(this);
	    int[] pixels = new int[h*w];
	    PixelGrabber pg = new
		PixelGrabber(image, 0, 0, w, h, pixels,
			     0, w);
	    try {
		pg.grabPixels();
	    } catch (InterruptedException e) {
		System.err.println("Interrupted");
	    }
	    image = createImage(new MemoryImageSource
		    (w, h, pixels, 0, w));
	}
	return image;
    }
    private void createChoice() {
	choice = new Choice();
	choice.setFont(new Font("Helvetica", Font.PLAIN, 12));
	Enumeration e = shapes.keys();
	while (e.hasMoreElements()) {
	    choice.addItem((String)e.nextElement());
	}
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc =
	    new GridBagConstraints();
	setLayout(gbl);
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = 3;
	gbc.gridheight = 3;
	gbc.insets = new Insets(LIGHT_INSET, LIGHT_INSET,
				LIGHT_INSET, LIGHT_INSET);
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbl.setConstraints(choice, gbc);
	add(choice);
    }
    /**
     * Recomputing all three shadows before repaint lets paint show the new shape's shadows.
     */
    public boolean action(Event e, Object o) {
	System.err.println(e);
	if (e.target == choice) {
	    int i=0;
	    do {
		lights[i].calcShadow(currentShape(),
				     size());
	    } while (++i<3);
	    repaint();
	}
	return true;
    }
    public void init() {
	Dimension d = size();
	int gray = Integer.parseInt(getParameter
				    ("backgray"));
	setBackground(new Color(gray,gray,gray));
	parseShapes();
	createChoice();
	choice.size();
	L = (int)((d.width/3)*1.2);
	Image images[] = new Image[6];
	String prefixes[] = {"h", "d", "v"};
	String states[] = {"On", "Off"};
	int state = 0;
	do {
	    int dir = 0;
	    do {
		String name = prefixes[dir] + "Light" +
		    states[state] + ".gif";
		// Light dir gets its On image at 2*dir and its Off image at 2*dir+1, the pairing setImages
		// relies on below.
		images[dir*2+state] =
		    getImage(getCodeBase(), name);
	    } while (++dir<3);
	} while (++state<2);
	Dimension d1 = new Dimension(images[0].getWidth(this),
				     images[0].getHeight(this));
	Dimension d2 = new Dimension(images[2].getWidth(this),
				     images[2].getHeight(this));
	Dimension d3 = new Dimension(images[4].getWidth(this),
				     images[4].getHeight(this));
	lights[0]=Spotlight.horizontal(LIGHT_INSET,
				       (d.height/2)-(d1.height/2));
	lights[1]=Spotlight.diagonal(LIGHT_INSET,
				     d.height-d2.height-LIGHT_INSET);
	lights[2]=Spotlight.vertical((d.width/2)-d3.width/2,
				     d.height-(d3.height+LIGHT_INSET));
	lights[0].setDimension(d1);
	lights[1].setDimension(d2);
	lights[2].setDimension(d3);
	// The vertical light's screen runs along the top edge and the horizontal light's along the
	// right edge, both centered and L long.
	lights[2].setPoints((d.width/2)-(L/2), LIGHT_INSET,
			    (d.width/2)+(L/2), LIGHT_INSET);
	lights[0].setPoints(d.width-LIGHT_INSET,
			    (d.height/2)-(L/2),
			    d.width-LIGHT_INSET,
			    (d.height/2)+(L/2));
	// Each leg of a 45-degree segment of length L, e.g. L=120 gives sqrt(7200)=84, so the diagonal
	// screen runs from (w-89,5) to (w-5,89).
	int leg = (int)Math.sqrt((L*L)/2);
	lights[1].setPoints(d.width-(LIGHT_INSET+leg), LIGHT_INSET,
			    d.width-LIGHT_INSET, LIGHT_INSET+leg);
	// Screen points must be set before calcShadow, which reads them.
	int i=0;
	do {
	    lights[i].setImages(images[2*i], images[i*2+1]);
	    lights[i].calcShadow(currentShape(),
				 size());
	} while (++i<3);
    }
}
