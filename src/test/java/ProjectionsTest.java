/*
 * Tests drive the Projections applet through an AppletViewer, loading either the built page or a
 * temporary page of shape params, then paint it into a 300 x 300 ARGB image and check single
 * pixels or spans of them. The helper choose picks a shape as a user would, and paint renders the
 * whole applet. The helper cast turns a Spotlight on, computes its shadow of one shape and draws
 * only that light. The helper shadow scans a line of pixels for black, which is how every test
 * reads a shadow's extent.
 */
import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.File;
import java.io.FileWriter;
import java.util.TreeSet;
import javax.imageio.ImageIO;
import org.junit.Test;

public class ProjectionsTest {
    static final File PAGE = new File("target/classes/Projections.html");
    static final int RED = 0xffff0000, BLACK = 0xff000000;
    static final int WHITE = 0xffffffff, GRAY = 0xffc8c8c8;
    // x 190-220, y 140-170 in a 300 x 300 applet: right of the centre.
    static final Polygon SQUARE = new Polygon(new int[] {190, 220, 220, 190},
					      new int[] {140, 140, 170, 170}, 4);

    static Projections load(File page) throws Exception {
	return (Projections)new AppletViewer(page).applet;
    }
    // A page of these shapes, beside the light images.
    static Projections load(String shapes[]) throws Exception {
	// The viewer takes the page's folder as the code base, so the page goes beside PAGE, where
	// Projections.class and the light images are.
	File page = File.createTempFile("shapes", ".html", PAGE.getParentFile());
	page.deleteOnExit();
	String html = "<applet code=Projections.class width=300 height=300>"
	    + "<param name=backgray value=128><param name=shapeCount value="
	    + shapes.length + ">";
	for (int i=0; i<shapes.length; i++) {
	    // Params are numbered from 1 up to shapeCount, so an empty array gives a shapeCount of 0
	    // and no shape params.
	    html += "<param name=shape" + (i+1) + " value=\"" + shapes[i] + "\">";
	}
	FileWriter out = new FileWriter(page);
	out.write(html + "</applet>");
	out.close();
	return load(page);
    }
    static void choose(Projections p, String name) {
	p.choice.select(name);
	// Choice.select fires no event by itself, so action is called directly with the choice as
	// target, as if the user had picked the item.
	p.action(new Event(p.choice, Event.ACTION_EVENT, name), name);
    }
    static BufferedImage paint(Projections p) {
	BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB);
	p.paint(image.getGraphics());
	return image;
    }
    // What a light that is on draws, with its shadow of the shape.
    static BufferedImage cast(Spotlight light, Object shape) {
	light.state = true;
	light.calcShadow(shape, new Dimension(300, 300));
	BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB);
	light.draw(image.getGraphics());
	return image;
    }
    // The first and last black pixels from (x,y) on in steps of (dx,dy).
    static String shadow(BufferedImage image, int x, int y, int dx, int dy) {
	String first = null, last = null;
	// The scan stops once x or y reaches 300; from (211,5) in steps of (1,1) it ends at (300,94).
	for (; x<300 && y<300; x+=dx, y+=dy) {
	    if (image.getRGB(x, y) == BLACK) {
		last = x + "," + y;
		if (first == null)
		    first = last;
	    }
	}
	// With no black pixel on the line the result is "none"; otherwise it is "x,y-x,y" for the
	// first and last hits.
	return first == null ? "none" : first + "-" + last;
    }

    @Test
    public void startListsShapesAndPaintsSelectedShapeAndGrayBeams() throws Exception {
	Projections p = load(PAGE);
	TreeSet items = new TreeSet();
	for (int i=0; i<p.choice.getItemCount(); i++)
	    items.add(p.choice.getItem(i));
	assertEquals("[oval, square, triangle]", items.toString());
	assertEquals("oval", p.choice.getSelectedItem());
	BufferedImage image = paint(p);
	assertEquals(RED, image.getRGB(185, 150));
	// Zero is a fully transparent pixel, one that paint never touched.
	assertEquals(0, image.getRGB(150, 180));
	assertEquals(GRAY, image.getRGB(150, 5));
	assertEquals(GRAY, image.getRGB(295, 150));
	assertEquals(GRAY, image.getRGB(253, 47));
	// All lights start off, so none of the three beams shows a shadow.
	assertEquals("none", shadow(image, 0, 5, 1, 0));
	assertEquals("none", shadow(image, 295, 0, 0, 1));
	assertEquals("none", shadow(image, 211, 5, 1, 1));
    }

    @Test
    public void choosingShapeRedrawsShapeAndShadows() throws Exception {
	Projections p = load(PAGE);
	p.mouseDown(null, 150, 285);
	// After the click at (150,285) a shadow of the oval appears on row 5, spanning x 110 to 190.
	assertEquals("110,5-190,5", shadow(paint(p), 0, 5, 1, 0));
	choose(p, "square");
	BufferedImage image = paint(p);
	assertEquals(RED, image.getRGB(185, 125));
	assertEquals(0, image.getRGB(150, 150));
	assertEquals("170,5-200,5", shadow(image, 0, 5, 1, 0));
    }

    @Test
    public void clickOnLightTogglesItAndClickElsewhereChangesNothing() throws Exception {
	Projections p = load(PAGE);
	assertTrue(p.mouseDown(null, 15, 150));
	BufferedImage on = paint(p);
	assertEquals(WHITE, on.getRGB(295, 100));
	assertEquals("295,125-295,175", shadow(on, 295, 0, 0, 1));
	// A click away from the lights returns false and leaves every pixel as it was.
	assertFalse(p.mouseDown(null, 150, 150));
	assertArrayEquals(on.getRGB(0, 0, 300, 300, null, 0, 300),
			  paint(p).getRGB(0, 0, 300, 300, null, 0, 300));
	assertTrue(p.mouseDown(null, 15, 150));
	BufferedImage off = paint(p);
	assertEquals(GRAY, off.getRGB(295, 100));
	assertEquals("none", shadow(off, 295, 0, 0, 1));
    }

    @Test
    public void parseShapeReadsPolygonXsThenYsAndEllipsesAndSkipsOtherTypes() throws Exception {
	// The polygon lists its 3 xs and then its 3 ys; the "square" type is skipped, so only 2 items
	// remain.
	Projections p = load(new String[] {"polygon wedge 3 0 40 0 0 0 20",
					   "ellipse egg 30 10", "square box 10"});
	assertEquals(2, p.choice.getItemCount());
	choose(p, "wedge");
	BufferedImage image = paint(p);
	assertEquals(RED, image.getRGB(180, 152));
	assertEquals(0, image.getRGB(160, 168));
	choose(p, "egg");
	image = paint(p);
	assertEquals(RED, image.getRGB(175, 150));
	assertEquals(0, image.getRGB(150, 165));
    }

    @Test
    public void calcShadowSpansShapeOnHorizontalAndVerticalBeams() {
	Spotlight h = Spotlight.horizontal(5, 140);
	h.setPoints(295, 90, 295, 210);
	Spotlight v = Spotlight.vertical(140, 275);
	v.setPoints(90, 5, 210, 5);
	// The square's shadow copies its y range 140-170 on the right column and its x range 190-220
	// on the top row.
	assertEquals("295,140-295,170", shadow(cast(h, SQUARE), 295, 0, 0, 1));
	assertEquals("190,5-220,5", shadow(cast(v, SQUARE), 0, 5, 1, 0));
	Ellipse e = new Ellipse(30, 20);
	// The ellipse spans 130-170 and 120-180, that is 150±20 and 150±30.
	assertEquals("295,130-295,170", shadow(cast(h, e), 295, 0, 0, 1));
	assertEquals("120,5-180,5", shadow(cast(v, e), 0, 5, 1, 0));
    }

    @Test
    public void diagonalShadowOfPolygonBesideCentreFollowsItsCorners() {
	Spotlight d = Spotlight.diagonal(5, 275);
	d.setPoints(211, 5, 295, 89);
	assertEquals("267,61-297,91", shadow(cast(d, SQUARE), 211, 5, 1, 1));
    }

    @Test
    public void containsPointHoldsImageEdges() {
	Spotlight s = Spotlight.horizontal(5, 140);
	s.setDimension(new Dimension(20, 20));
	// Both edges count: x runs from 5 to 25 and y from 140 to 160 inclusive.
	assertTrue(s.containsPoint(5, 140));
	assertTrue(s.containsPoint(25, 160));
	assertFalse(s.containsPoint(26, 150));
	assertFalse(s.containsPoint(15, 139));
    }

    @Test
    public void getImageCopiesGifIntoMemoryImageOfSameSize() throws Exception {
	Projections p = load(PAGE);
	Image image = p.getImage(p.getCodeBase(), "vLightOn.gif");
	BufferedImage gif = ImageIO.read(new File(PAGE.getParentFile(), "vLightOn.gif"));
	// The returned image is built from a memory source, yet its size and its pixel at (10,10)
	// match the GIF file.
	assertTrue(image.getSource() instanceof MemoryImageSource);
	assertEquals(gif.getWidth(), image.getWidth(null));
	assertEquals(gif.getHeight(), image.getHeight(null));
	BufferedImage copy = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
	copy.getGraphics().drawImage(image, 0, 0, null);
	assertEquals(gif.getRGB(10, 10), copy.getRGB(10, 10));
    }
}
