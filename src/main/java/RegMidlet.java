/*
 * The MIDlet the host starts. startApp loads the entries of /items.txt into items and shows the
 * splash; when the splash ends, initScreens opens the menu. An entry opens as a Form of its title
 * and text, whose OK command the menu handles to come back to itself.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class RegMidlet
	extends MIDlet
{
	/** Set by SplashCanvas from the canvas width; image sizes are scaled by it */
	public static int		screenWidth;
	/** The screen width the art is drawn for */
	public static final int	baseSize		= 240;
	/** Entries of items.txt: element 0 is the terms entry, the rest are the menu rows */
	public Vector			items			= new Vector();
	public boolean			firstSend;
	private SplashCanvas	splash			= null;

	protected void startApp()
	{
		// A resume after pauseApp keeps the screen it had.
		if (splash == null)
		{
			loadItems();
			splash = new SplashCanvas(this);
			showScreen(splash);
			splash.start();
		}
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}

	/**
	 * Reads /items.txt, one entry a line.
	 */
	private void loadItems()
	{
		try
		{
			InputStream in = getClass().getResourceAsStream("/items.txt");
			StringBuffer line = new StringBuffer();
			int c = 0;
			while (c != -1)
			{
				c = in.read();
				if (c == '\n' || c == -1)
				{
					if (line.length() > 0)
					{
						items.addElement(new RegItem(line.toString()));
					}
					line.setLength(0);
				}
				else if (c != '\r')
				{
					line.append((char) c);
				}
			}
			in.close();
		}
		catch (IOException e)
		{
			throw new RuntimeException("items.txt: " + e);
		}
	}

	public static Image loadImage(String name)
	{
		try
		{
			return Image.createImage("/" + name + ".png");
		}
		catch (IOException e)
		{
			throw new RuntimeException(name + ".png: " + e);
		}
	}

	public void initScreens()
	{
		showScreen(new MenuCanvas(getAppProperty("MIDlet-Name"), this, splash));
	}

	public void showScreen(Displayable d)
	{
		Display.getDisplay(this).setCurrent(d);
	}

	/**
	 * Shows the item's title and text; its OK command goes to parent.
	 */
	public void openItem(Displayable parent, RegItem item)
	{
		Form form = new Form(item.getTitle());
		form.append(item.getText());
		form.addCommand(new Command("OK", Command.OK, 1));
		form.setCommandListener((CommandListener) parent);
		showScreen(form);
	}

	public void showTerms(Displayable parent)
	{
		openItem(parent, (RegItem) items.elementAt(0));
	}

	public void exitApp()
	{
		destroyApp(true);
		notifyDestroyed();
	}
}
