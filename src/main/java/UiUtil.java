/*
 * Image helpers for the canvases.
 */
import javax.microedition.lcdui.Image;

public final class UiUtil
{
	/**
	 * Returns a new width x height image; each pixel takes the source pixel at the same relative
	 * position, rounded down (nearest neighbour), alpha included.
	 */
	public static Image scaleImage(Image src, int width, int height)
	{
		final int srcWidth = src.getWidth();
		final int srcHeight = src.getHeight();
		int[] srcPixels = new int[srcWidth * srcHeight];
		src.getRGB(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++)
		{
			int srcRow = (y * srcHeight / height) * srcWidth;
			for (int x = 0; x < width; x++)
			{
				pixels[y * width + x] = srcPixels[srcRow + x * srcWidth / width];
			}
		}
		return Image.createRGBImage(pixels, width, height, true);
	}
}
