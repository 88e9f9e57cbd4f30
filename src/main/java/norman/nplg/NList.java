package norman.nplg;

import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;

public class NList extends Container {

	/** Constructor for the NList class, simply set a stacked layout. */
	NList()
	{
		super();
		setLayout(new NStackedLayout(5, false));
		setBackground(Color.white);
	}

	/**
	 * Override the method used to position children and graphical elements
	 * within the panel.
	 * The method returns the <code>Insets</code>, as defined by the parent
	 * class plus some provided by the NList class to provide an attractive
	 * space around the controls.
	 */
	public Insets getInsets()
	{
		// Enlarge parent's inset by 5 points in each
		// direction.

		Insets myInsets = super.getInsets();
		// Adds 5 on every side; with zero parent insets the result is 5 all round.
		myInsets.left += 5;
		myInsets.right += 5;
		myInsets.top += 5;
		myInsets.bottom += 5;
		return myInsets;
	}
}
