/*
 * Stand-in for Spacer of the datarep.common UI library, which no registry serves: an empty
 * component of a fixed preferred size.
 */
package datarep.common;

import java.awt.Component;
import java.awt.Dimension;

public class Spacer extends Component
{
	Dimension size;

	public Spacer(int width, int height)
	{
		size = new Dimension(width, height);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(size);
	}
}
