/*
 * Draws a full-screen menu as a vertical column of item images taken from midlet.items, starting
 * at element 1, followed by one terms icon, centred over a background image. selectedIndex i
 * stands for items element i+1, and the value items.size()-1 stands for the terms icon. UP and
 * DOWN move the selection through clampSelection and clampScroll before repainting. FIRE, the left
 * soft key and the commands open the selected item or the terms screen through the midlet. Image
 * sizes depend on RegMidlet.screenWidth and baseSize.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas
extends Canvas
implements CommandListener
{
	/** Parent midlet */
	private RegMidlet	midlet;
	/** Currently selected index (the top row is 0) */
	private int			selectedIndex		= 0;
	/** Currently displayed row number (0-based) */
	private int			scrollOffset		= 0;
	private Command		selectCommand		= new Command("Pilih", Command.SCREEN, 1);
	private Command		exitCommand			= new Command("Keluar", Command.BACK, 2);
        private Image currentImage;
        private Image background;
        private Image selectorImage;
        private Image tacIcon;

        private int	bgColor			= 0x000000;
	private int highlightColor	= 0x0000ff;
	/**
	 * Sum of the item row heights plus 4-pixel gaps, used to centre the column vertically.
	 */
	private int totalHeight=0;
	private int minWidth=0;
        private int footerGap = 0;
        /**
         * Remember which image was highlighted and where, so the outline and the enlarged copy can
         * be drawn again after every row.
         */
        private Image selectedImage;
        private int selectedY;

        static
        {
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        }
        
	/**
	 * midlet.items must already be filled, because computeTotalHeight reads it here.
	 */
	public MenuCanvas(
		String appName,
		RegMidlet midlet,
		Displayable parentScreen)
	{
		this.midlet = midlet;
                selectorImage = RegMidlet.loadImage("selector");
                tacIcon = RegMidlet.loadImage("tac");
                
                computeTotalHeight();
		addCommand(selectCommand);
		addCommand(exitCommand);
		setCommandListener(this);
                this.setFullScreenMode(true);
		this.setTitle(null);
                
                background = RegMidlet.loadImage("bg");                
                if(RegMidlet.screenWidth<=128)
                    background = UiUtil.scaleImage(background, getWidth(), getHeight());
                
                // Multiplying before dividing keeps integer precision; with screenWidth 120 and
                // baseSize 240, a 60-pixel-wide selector becomes 30 pixels wide.
                selectorImage = UiUtil.scaleImage(selectorImage, selectorImage.getWidth()*RegMidlet.screenWidth/RegMidlet.baseSize, selectorImage.getHeight()*RegMidlet.screenWidth/RegMidlet.baseSize);
                
                if(RegMidlet.screenWidth<=128)
                    tacIcon = UiUtil.scaleImage(tacIcon, tacIcon.getWidth()*RegMidlet.screenWidth/RegMidlet.baseSize, tacIcon.getHeight()*RegMidlet.screenWidth/RegMidlet.baseSize);
	}

	private void paintMenu(Graphics g)
	{
		setTitle(null);
		// The top margin scales with the screen, e.g. 2*120/240 = 1 pixel.
		drawItems(g,2*RegMidlet.screenWidth/RegMidlet.baseSize);
	}
	private void computeTotalHeight()
        {
            int h = 0;
            // Three 30-pixel images (items.size() 4) give 3*(30+4) = 102.
            for (int i = 0; i < midlet.items.size()-1; i++)
            {
                currentImage = ((RegItem) midlet.items.elementAt(i+1)).getImage();
                h+= currentImage.getHeight()+4;
                if(minWidth>currentImage.getWidth())
                    minWidth = currentImage.getWidth();
            }
            totalHeight = h;
            System.out.println("all height img "+totalHeight);
        }
	private int drawItems(Graphics g,int startY)
        {
            int y = startY;
            // Centres the column; with height 160, totalHeight 102, icon 20, footerGap 0 and
            // startY 2, the offset is (160-102-20-0-4)/2 = 17, so drawing starts at y 19.
            y+=(getHeight()-totalHeight-tacIcon.getHeight()-footerGap-2*startY)/2;
            g.setColor(bgColor);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(background, 0, 0, 0);
            for (int i = 0; i < midlet.items.size()-1; i++)
            {
                currentImage = ((RegItem) midlet.items.elementAt(i+1)).getImage();
                if(selectedIndex==i)
                {
                    UiUtil.scaleImage(selectorImage, getWidth(), currentImage.getHeight()+4);
                    selectedY=y;
                    selectedImage = currentImage;

                    g.setColor(highlightColor);
                    g.drawRect((getWidth() - currentImage.getWidth())/2-4, y-4, currentImage.getWidth() + 8, currentImage.getHeight() + 8);

                    // The selected row is drawn 4 pixels larger and 2 pixels higher; y -= 4
                    // cancels the extra height, so every row still advances by its original height
                    // plus 4.
                    currentImage = UiUtil.scaleImage(currentImage, currentImage.getWidth()+4, currentImage.getHeight()+4);
                    g.drawImage(currentImage, (getWidth() - currentImage.getWidth())/2+2, y-2, 0);
                    y-=4;
                }
                else
                    g.drawImage(currentImage, (getWidth() - currentImage.getWidth())/2+2, y, 0);
		y+=currentImage.getHeight()+4;
            }
            currentImage = tacIcon;
            // The terms icon is selected when selectedIndex equals the last index.
            if(selectedIndex==midlet.items.size()-1)
            {
                UiUtil.scaleImage(selectorImage, getWidth(), currentImage.getHeight()+4);
                g.setColor(highlightColor);
                selectedImage = currentImage;
                selectedY=y;

                if(RegMidlet.screenWidth<=128)
                    currentImage = UiUtil.scaleImage(currentImage, currentImage.getWidth()+4, currentImage.getHeight()+4);

                g.drawImage(currentImage, (getWidth() - currentImage.getWidth())/2+2, y-2, 0);
                y-=4;
            }
            else 
                g.drawImage(currentImage, (getWidth() - currentImage.getWidth())/2+2, y, 0);
		
            g.setColor(highlightColor);
            // The outline and the enlarged image are drawn again last, so they sit above the
            // neighbouring rows; clampSelection keeps selectedIndex in range, so exactly one row
            // has set selectedImage.
            g.drawRect((getWidth() - selectedImage.getWidth())/2-4, selectedY-4, selectedImage.getWidth() + 8, selectedImage.getHeight() + 8);
            selectedImage = UiUtil.scaleImage(selectedImage, selectedImage.getWidth()+4, selectedImage.getHeight()+4);
            g.drawImage(selectedImage, (getWidth() - selectedImage.getWidth())/2+2, selectedY-2, 0);

            // Returns the y below the last row; paintMenu ignores it.
            return y;
            
        }
	protected final void paint(Graphics g)
	{
		paintMenu(g);
	}

	protected final void keyPressed(int keyCode)
	{
		handleKey(keyCode);
	}

        /**
         * The last index is also the terms icon's index, because element 0 of items is not listed.
         */
        private int	getLastIndex()		{ return midlet.items.size()-1; }
        
	private void clampScroll()
	{
            final int lastIndex = getLastIndex();

                // Only the terms icon exists, so there is nothing to scroll.
                if (lastIndex == 0)
                {
                    // no items to scroll
                    scrollOffset = 0;
                    return;
                }

                // Together with the next check, this always leaves scrollOffset equal to
                // selectedIndex.
                if (selectedIndex>=scrollOffset-1)
                {
                    scrollOffset = selectedIndex+1;
                }

                if (selectedIndex<scrollOffset)
                {
                    scrollOffset = selectedIndex;
                }

                // Keeps up to six rows after the offset; with lastIndex 10 and selection 5, the
                // offset becomes 10-6 = 4.
                if ((lastIndex-scrollOffset)<=6)
                {
                    scrollOffset = (lastIndex>6 ? lastIndex-6 : 0);
                }

                if (scrollOffset<0)
                {
                    scrollOffset = 0;
                }
                
	}

	/**
	 * Clamp the selection index to the range of valid items.
	 */
	private void clampSelection()
	{
            if (selectedIndex<0)
            {
                selectedIndex = 0;
            }

            // The upper bound is the terms icon's index, not items.size().
            if (selectedIndex>=getLastIndex())
            {
                selectedIndex = getLastIndex();
            }
	}

	private void moveSelection(int n)
	{
            selectedIndex += n;
            // Selection is clamped before scrolling, because clampScroll reads selectedIndex.
            clampSelection();
            clampScroll();
            repaint();
	}

	/**
	 * Handle pressed keys
	 * 
	 * @param keyCode
	 */
	private void handleKey(int keyCode)
	{
                System.out.println(keyCode+" "+getGameAction(keyCode)+" "+Canvas.UP+" "+getKeyName(keyCode)+" "+Canvas.UP);
		// first handle the positional keys
		switch (getGameAction(keyCode))
		{
			case Canvas.UP:
				moveSelection(-1);
				break;
			case Canvas.DOWN:
				moveSelection(1);
				break;
			case Canvas.FIRE:
				{
                                // firstSend is cleared before either screen opens.
                                midlet.firstSend = false;
                                if (selectedIndex<getLastIndex())
                                {
                                    // one of our application items
                                    midlet.openItem(this, (RegItem) midlet.items.elementAt(selectedIndex+1));
                                }
                                else
                                {
                                    // last entry: the tac item
                                    midlet.showTerms(this);
                                }
                                break;
				}
                }
		
		// then handle the rest
		switch (keyCode)
		{
			case -7:
				// right soft key: exit
				midlet.exitApp();
				break;
			// Unlike FIRE, this leaves firstSend unchanged and does nothing when the terms icon is
			// selected.
			case -6:
				// left soft key: open the selected item
				if (selectedIndex<getLastIndex())
				{
				    midlet.openItem(this, (RegItem) midlet.items.elementAt(selectedIndex+1));
				}
				break;
			default:
				// nothing to do
				break;
		}
	}

	/**
	 * Handle commands
	 * 
	 * @param c
	 * @param s
	 */
	public final void commandAction(Command c, Displayable s)
	{
                if (c==exitCommand)
                {
                    // exit midlet
                    midlet.exitApp();
                }
                else if(c.getLabel()=="OK")
                    midlet.showScreen(this);
                else
                {
                    // Any other command, including selectCommand, acts like FIRE on the current
                    // selection.
                    midlet.firstSend = false;
                    if (selectedIndex<getLastIndex())
                    {
                            // one of our application items
                            midlet.openItem(this, (RegItem) midlet.items.elementAt(selectedIndex+1));
                    }
                    else
                    {
                            // last entry: the tac item
                        midlet.showTerms(this);
                    }
                }
	}


}
