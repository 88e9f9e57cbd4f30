package norman.nplg;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.URL;
import java.util.StringTokenizer;

/**
 *	The NIcon class represents a unique icon and a string placed below.
 *
 */

public class NIcon extends Component implements ImageObserver {

	Image	myImage;
	String	myLabel;

	Thread sizeThread;
	Thread paintThread;

	int waitFlags;
	static int WAIT_SIZE = 1;
	static int WAIT_BITS = 2;

	// Constructors.

	NIcon()
	{
		super();
		setFont(Font.decode("Dialog"));
	}

	NIcon(Image img, String label)
	{
		super();
		myImage = img;
		myLabel = label;
		setFont(Font.decode("Dialog"));
	}

	NIcon(String filename, String label)
	{
		super();
		Toolkit tk = Toolkit.getDefaultToolkit();
		myImage = tk.getImage(filename);
		myLabel = label;
		setFont(Font.decode("Dialog"));
	}

	NIcon(URL url, String label)
	{
		super();
		Toolkit tk = Toolkit.getDefaultToolkit();
		myImage = tk.getImage(url);
		myLabel = label;
		setFont(Font.decode("Dialog"));
	}

	/**
	 * Return the preferred size, i.e. the image plus the label lines below it.
	 */
	public synchronized Dimension getPreferredSize()
	{
		// getHeight and getWidth return -1 until the size is known. The caller then waits until the
		// image has loaded or failed; a failed image keeps -1.
		int height = myImage.getHeight(this);
		if (height == -1)
		{
			sizeThread = Thread.currentThread();
			waitFlags += WAIT_SIZE;
			waitForImage();
			waitFlags -= WAIT_SIZE;
			height = myImage.getHeight(this);
		}

		int width = myImage.getWidth(this);
		if (width == -1)
		{
			sizeThread = Thread.currentThread();
			waitFlags += WAIT_SIZE;
			waitForImage();
			waitFlags -= WAIT_SIZE;
			width = myImage.getWidth(this);
		}

		FontMetrics fm = getFontMetrics(getFont());
		// Each newline-separated line adds one font height, and the width is the widest line or
		// the image. Example: a 32x32 image with two 12-pixel lines, the widest 50 wide, gives
		// 50x56. Empty lines are skipped by the tokenizer.
		StringTokenizer strtok = new StringTokenizer(myLabel, "\n");
		while (strtok.hasMoreTokens())
		{
			String token = strtok.nextToken();
			int txtWidth = fm.stringWidth(token);
			height += fm.getHeight();
			if (txtWidth > width)
				width = txtWidth;
		}

		return new Dimension(width, height);
	}

	/**
	 * Return the maximum size.
	 */
	public Dimension getMaximumSize()
	{
		return getPreferredSize();
	}

	/**
	 * Return the minimum size.
	 */
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	/**
	 * Return the icon's name, i.e. label.
	 */
	public String getName()
	{
		return myLabel;
	}

	/**
	 * Determine whether the given point lies within the component.
	 */
	public boolean contains(int x, int y)
	{
		Dimension myDim = getSize();
		// The comparisons are strict, so points on any edge count as outside.
		if (x > 0 && y > 0 && x < myDim.width && y < myDim.height)
			return true;
		return false;
	}

	/**
	 * Paint the component onto the graphics context.
	 */
	public synchronized void paint(Graphics g)
	{
		// Position image.

		Dimension dim = getSize();
		Rectangle myRect = getBounds();
		// drawImage returns false until all bits are in; paint then waits for the image. Drawing
		// starts at the bounds' y because the icon is painted straight onto the grid's graphics.
		if (!g.drawImage(myImage,
					(dim.width - myImage.getWidth(this)) / 2, myRect.y,
					getBackground(), this))
		{
			paintThread = Thread.currentThread();
			waitFlags += WAIT_BITS;
			waitForImage();
			waitFlags -= WAIT_BITS;
			g.drawImage(myImage,
					(dim.width - myImage.getWidth(this)) / 2, myRect.y,
					getBackground(), this);
		}

		// Position label.

		FontMetrics fm = g.getFontMetrics();
		StringTokenizer strtok = new StringTokenizer(myLabel, "\n");
		// Labels sit at the bottom. Example: height 60, two 12-pixel lines, ascent 10, y 0 gives a
		// first baseline of 46.
		int y = myRect.y + dim.height - strtok.countTokens() * fm.getHeight() + fm.getAscent();
		while (strtok.hasMoreTokens())
		{
			String token = strtok.nextToken();
			g.drawString(token, (dim.width - fm.stringWidth(token)) / 2, y);
			y += fm.getHeight();
		}
	}

	/**
	 * Wait until the image has loaded or failed.
	 */
	void waitForImage()
	{
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(myImage, 0);
		try
		{
			tracker.waitForID(0);
		} catch (InterruptedException e) {}
	}

	/**
	 * Update the icon from the image source. The waiting threads wait in
	 * waitForImage, so resuming them changes nothing.
	 */
	public boolean imageUpdate(Image img, int infoFlags, int x, int y, int width, int height)
	{
		// Always returning true keeps image updates coming after a waiting thread has resumed.
		boolean rc = true;
		if ((waitFlags & WAIT_BITS) != 0)
		{
			if ((infoFlags & ImageObserver.ALLBITS) != 0)
				paintThread.resume();
		}
		if ((waitFlags & WAIT_SIZE) != 0)
		{
			if ((infoFlags & ImageObserver.WIDTH) != 0 &&
					(infoFlags & ImageObserver.HEIGHT) != 0)
				sizeThread.resume();
		}

		return rc;
	}
}
