// A plain stand-in for the browser or applet viewer that hosts the
// applet, since JDK 17 ships none.  It reads the first applet tag of
// a page and its params, creates that class, is its stub and context,
// calls init() and start(), and shows it in a window of the tag's size.
// Closing the window calls stop() and destroy() and ends the program.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub, AppletContext {
    Applet applet;
    Frame frame;
    Hashtable params = new Hashtable();
    URL base;
    public AppletViewer(File page) throws Exception {
	// Code base and document base are both the page's folder.
	base = page.getAbsoluteFile().getParentFile().toURI().toURL();
	String html = new String(Files.readAllBytes(page.toPath()));
	Matcher tag = Pattern.compile("<applet\\s[^>]*>",
				      Pattern.CASE_INSENSITIVE).matcher(html);
	tag.find();
	int end = html.toLowerCase().indexOf("</applet>", tag.end());
	Matcher param = Pattern.compile("<param\\s[^>]*>",
					Pattern.CASE_INSENSITIVE).matcher(html);
	param.region(tag.end(), end);
	while (param.find()) {
	    params.put(attribute(param.group(), "name"),
		       attribute(param.group(), "value"));
	}
	String code = attribute(tag.group(), "code").replaceFirst("\\.class$", "");
	applet = (Applet)Class.forName(code).getDeclaredConstructor().newInstance();
	applet.setSize(Integer.parseInt(attribute(tag.group(), "width")),
		       Integer.parseInt(attribute(tag.group(), "height")));
	applet.setStub(this);
	applet.init();
	applet.start();
	frame = new Frame(page.getName()) {
	    public boolean handleEvent(Event e) {
		if (e.id == Event.WINDOW_DESTROY) {
		    applet.stop();
		    applet.destroy();
		    System.exit(0);
		}
		return super.handleEvent(e);
	    }
	};
	// Polygons are placed from the size at init, so the window keeps it.
	applet.setPreferredSize(applet.size());
	frame.add("Center", applet);
	frame.setResizable(false);
	frame.pack();
    }
    // The value of a name="value" or name=value attribute inside a tag.
    private static String attribute(String tag, String name) {
	Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*(\"([^\"]*)\"|[^\\s>]*)",
				    Pattern.CASE_INSENSITIVE).matcher(tag);
	m.find();
	return m.group(2) != null ? m.group(2) : m.group(1);
    }
    public static void main(String args[]) throws Exception {
	new AppletViewer(new File(args[0])).frame.setVisible(true);
    }
    public URL getDocumentBase() {return base;}
    public URL getCodeBase() {return base;}
    public String getParameter(String name) {return (String)params.get(name);}
    public AppletContext getAppletContext() {return this;}
    public Image getImage(URL url) {return Toolkit.getDefaultToolkit().getImage(url);}
    // Nothing calls these.
    public boolean isActive() {return true;}
    /**
     * The size is ignored here, whereas a viewer would resize the applet.
     */
    public void appletResize(int width, int height) {}
    public AudioClip getAudioClip(URL url) {return null;}
    public Applet getApplet(String name) {return null;}
    public Enumeration getApplets() {return null;}
    public void showDocument(URL url) {}
    public void showDocument(URL url, String target) {}
    public void showStatus(String status) {}
    public void setStream(String key, InputStream stream) {}
    public InputStream getStream(String key) {return null;}
    public Iterator getStreamKeys() {return null;}
}
