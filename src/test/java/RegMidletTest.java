/*
 * Starts RegMidlet in the headless host, as the emulator does, and drives the splash and the menu
 * through their own key handlers.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

public class RegMidletTest
{
	/**
	 * One MIDlet and one menu serve every test in this class, so a test sees the row its
	 * predecessor left selected.
	 */
	static RegMidlet	midlet;
	static Displayable	firstScreen;
	static long			splashMillis;
	static MenuCanvas	menu;

	/** Starts the MIDlet as the host does; returns its first screen. */
	static Displayable start() throws Exception
	{
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "RegMidlet"});
		// Polls every 25 ms at most 200 times, about five seconds, until the host has made
		// RegMidlet current.
		for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof RegMidlet); i++)
		{
			Thread.sleep(25);
		}
		midlet = (RegMidlet) MIDletBridge.getCurrentMIDlet();
		Displayable shown = current();
		// The first screen can still be null here, until startApp has called showScreen.
		for (int i = 0; i < 200 && shown == null; i++)
		{
			Thread.sleep(25);
			shown = current();
		}
		return shown;
	}

	/** The screen shown once the host has handled every event queued before this call. */
	static Displayable current() throws InterruptedException
	{
		final Display display = Display.getDisplay(midlet);
		final Displayable[] shown = new Displayable[1];
		final CountDownLatch done = new CountDownLatch(1);
		// callSerially runs this after the events queued before it, so getCurrent sees the effect
		// of earlier key presses; the latch hands the result to the test thread.
		display.callSerially(new Runnable()
		{
			public void run()
			{
				shown[0] = display.getCurrent();
				done.countDown();
			}
		});
		assertTrue("host handles its events", done.await(5, TimeUnit.SECONDS));
		return shown[0];
	}

	/** Polls until the menu is shown; returns how long that took. */
	static long waitForMenu() throws InterruptedException
	{
		long begin = System.currentTimeMillis();
		// A splash that never ends leaves a SplashCanvas current, so the cast below then throws.
		for (int i = 0; i < 400 && !(current() instanceof MenuCanvas); i++)
		{
			Thread.sleep(10);
		}
		menu = (MenuCanvas) current();
		// The time includes the polling, so it is slightly more than the splash's own time.
		return System.currentTimeMillis() - begin;
	}

	@BeforeClass
	public static void startMidlet() throws Exception
	{
		firstScreen = start();
		splashMillis = waitForMenu();
	}

	static void press(int gameAction, int times)
	{
		for (int i = 0; i < times; i++)
		{
			// getKeyCode turns the game action into the key code the menu's keyPressed decodes.
			menu.keyPressed(menu.getKeyCode(gameAction));
		}
	}

	/** Presses keyCode on the menu, reads the screen it opens and goes back with that screen's OK. */
	static String open(int keyCode) throws Exception
	{
		menu.keyPressed(keyCode);
		Form form = (Form) current();
		DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
		// openItem adds one command, OK, so element 0 is it; firing it through the host reaches
		// the menu, the Form's listener.
		Command ok = ((CommandUI) access.getCurrentUI().getCommandsUI().elementAt(0)).getCommand();
		access.commandAction(ok, form);
		assertSame(menu, current());
		// Form.append(String) stores the text as a StringItem at index 0.
		return form.getTitle() + "|" + ((StringItem) form.get(0)).getText();
	}

	@Test
	public void splashShowsThenMenuOpensByItself()
	{
		assertTrue(firstScreen instanceof SplashCanvas);
		assertTrue("splash stays about two seconds: " + splashMillis, splashMillis > 1000);
	}

	@Test
	public void fireAndLeftSoftKeyOpenTheSelectedRowAndUpStopsAtTheFirst() throws Exception
	{
		// Nine presses reach an end of the menu whatever row an earlier test left selected.
		press(Canvas.UP, 9);
		press(Canvas.DOWN, 1);
		String status = "Status|Check the status of your registration.";
		assertEquals(status, open(menu.getKeyCode(Canvas.FIRE)));
		// Key code -6, the left soft key, opens the same row as FIRE.
		assertEquals(status, open(-6));
	}

	@Test
	public void fireOpensTermsWhereLeftSoftKeyDoesNothingAndDownStopsThere() throws Exception
	{
		press(Canvas.DOWN, 9);
		menu.keyPressed(-6);
		// On the terms row the left soft key opens nothing, so the menu stays.
		assertSame(menu, current());
		assertEquals("Terms", open(menu.getKeyCode(Canvas.FIRE)).substring(0, 5));
		press(Canvas.UP, 1);
		assertEquals("Help", open(-6).substring(0, 4));
	}

	@Test
	public void scaleImageTakesNearestSourcePixelRoundingDown()
	{
		int[] src = {0xffff0000, 0xff00ff00, 0xff0000ff, 0x00000000};
		Image scaled = UiUtil.scaleImage(Image.createRGBImage(src, 2, 2, true), 4, 3);
		assertEquals(4, scaled.getWidth());
		assertEquals(3, scaled.getHeight());
		int[] pixels = new int[12];
		scaled.getRGB(pixels, 0, 4, 0, 0, 4, 3);
		int a = src[0], b = src[1], c = src[2], d = src[3];
		// Width 2 to 4 maps x to x*2/4, giving 0,0,1,1; height 2 to 3 maps y to y*2/3, giving
		// 0,0,1, so rows read a a b b, a a b b, c c d d, and d keeps its zero alpha.
		assertArrayEquals(new int[] {a, a, b, b, a, a, b, b, c, c, d, d}, pixels);
	}
}
