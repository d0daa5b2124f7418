/*
 * One entry of items.txt, a line "image;title;text": the image is the resource /<image>.png.
 */
import javax.microedition.lcdui.Image;

public final class RegItem
{
	private Image	image;
	private String	title;
	private String	text;

	public RegItem(String line)
	{
		int first = line.indexOf(';');
		int second = line.indexOf(';', first + 1);
		image = RegMidlet.loadImage(line.substring(0, first));
		title = line.substring(first + 1, second);
		text = line.substring(second + 1);
	}

	public Image getImage()		{ return image; }
	public String getTitle()	{ return title; }
	public String getText()		{ return text; }
}
