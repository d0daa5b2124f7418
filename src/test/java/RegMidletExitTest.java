/*
 * Ends the MIDlet, so it runs in a JVM of its own (surefire does not reuse forks).
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class RegMidletExitTest
{
	@Test
	public void keyOnSplashOpensMenuAtOnceAndRightSoftKeyExits() throws Exception
	{
		SplashCanvas splash = (SplashCanvas) RegMidletTest.start();
		splash.keyPressed(splash.getKeyCode(Canvas.FIRE));
		assertTrue(RegMidletTest.waitForMenu() < 1000);
		RegMidletTest.menu.keyPressed(-7);
		for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() instanceof RegMidlet; i++)
		{
			Thread.sleep(25);
		}
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof RegMidlet);
	}
}
