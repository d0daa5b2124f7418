/*
 * Shows a splash image centred on a black full-screen canvas until the midlet's screens are
 * opened. start() launches a thread whose run loop repaints about every 20 ms, and each paint adds
 * the time since the previous frame to totalElapsed. After 2000 ms, or on any key or pointer
 * press, skipSplash sets stopped, the loop ends, and startMenu calls midlet.initScreens. The
 * switched flag records that initScreens has run, so later presses do nothing.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash Screen Canvas
 *
 */
public final class SplashCanvas
	extends Canvas
	implements Runnable
{
	private RegMidlet	midlet;			// Parent midlet
	private Image		splashImage		= null;
	private Thread		thread;			// Thread
	private long		lastTime;
	private long		elapsed;
	private long		totalElapsed;
	/**
	 * Set once midlet.initScreens has been called; while it is false, skipSplash can still stop
	 * the loop.
	 */
	private boolean		switched;
	private boolean		stopped;

	/**
	 * Konstruktor
	 */
	public SplashCanvas(
		RegMidlet midlet)
	{
		this.setTitle("");

		this.midlet = midlet;
		switched = false;
		stopped = false;
		totalElapsed = 0;
		thread = null;
		splashImage = RegMidlet.loadImage("splash");
                setFullScreenMode(true);
                
                // Stores the canvas width in the shared RegMidlet.screenWidth, which the 128
                // checks here and in MenuCanvas compare against; at 128 or less the splash is
                // stretched to fill the canvas.
                RegMidlet.screenWidth = getWidth();
                System.out.println(splashImage.getWidth()+" "+ RegMidlet.screenWidth);
                if(RegMidlet.screenWidth<=128)
                    splashImage = UiUtil.scaleImage(splashImage, getWidth(), getHeight());
	}

	public final synchronized void start()
	{
		// Only one animation thread runs at a time; a later call resets the counters, so the
		// splash replays from zero.
		if (thread == null) {
			totalElapsed = 0;
			switched = false;
			stopped = false;
			thread = new Thread(this);
			thread.start();
		}
	}

	private synchronized void clearThread()
	{
		thread = null;
	}

	protected final void paint(Graphics g)
	{
		drawSplash(g);
	}

	private void drawSplash(Graphics g)
	{
		// Time is counted in paint, not in run, so only frames that were actually drawn advance
		// the splash.
		totalElapsed += elapsed;
		// With 20 ms frames the 2000 ms branch fires first, after about 100 frames; the 3000 ms
		// branch runs only when one frame pushes the total past 3000 before switching.
		if (totalElapsed > 3000 && !switched)
		{
                    midlet.initScreens();
                    switched = true;
                    stopped = true;
		}
		else if (totalElapsed > 2000)
		{
			skipSplash();
		}
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(
			splashImage,
			(getWidth() - splashImage.getWidth()) / 2,
			(getHeight() - splashImage.getHeight()) / 2,
			0);
	}

	public final void run()
	{
		try
		{
			long sleepTime = 20;
			lastTime = System.currentTimeMillis();
			while (!stopped)
			{
				final long curTime = System.currentTimeMillis();
				elapsed = curTime - lastTime;
				// A zero delta means the clock has not advanced, so the loop spins again without
				// drawing.
				if (elapsed == 0)
				{
					// nothing to do
				}
				else
				{
					lastTime = curTime;
                                        repaint(0, 0, getWidth(), getHeight());
					serviceRepaints();
					// A frame that took 8 ms waits the remaining 12 ms; a frame of 20 ms or more
					// only yields.
					if (elapsed < sleepTime && !stopped)
					{
						synchronized (this)
						{
                                                    // wait for the rest of the frame time
                                                    wait(sleepTime - elapsed);
						}
					}
					else if (thread != null)
					{
						Thread.yield();
					}
				}
			}
		}
		catch (InterruptedException ie)
		{
			// nothing to do
		}
		// The thread is cleared before the menu opens, so start() can create a new thread
		// afterwards.
		clearThread();
		startMenu();
	}

	protected final void keyPressed(int keyCode)
	{
		skipSplash();
	}

	protected final void pointerPressed(int x, int y)
	{
            skipSplash();
	}

	private void skipSplash()
	{
		// After switching, input is ignored, so initScreens is not triggered a second time from
		// here.
		if (!switched)
		{
			// don't interrupt the thread!
			// just set the stopped flag and let
			// the thread finish itself
			stopped = true;
		}
	}


	private void startMenu()
	{
		if (!switched)
			midlet.initScreens();
		switched = true;
	}
        
}
