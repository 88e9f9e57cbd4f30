/*
 * Stand-in for TabbedCardPanel of the datarep.common UI library, which no registry serves:
 * pages shown one at a time, chosen by a row of tabs along the top.
 */
package datarep.common;

import java.awt.AWTEvent;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * The direct children are the pages, added with add(page, name); each gets a tab labelled with
 * its name.
 */
public class TabbedCardPanel extends Panel
{
	static final int TAB_HEIGHT = 22;

	CardLayout cards = new CardLayout();
	Vector names = new Vector();
	int current;

	public TabbedCardPanel()
	{
		setLayout(cards);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	protected void addImpl(Component comp, Object constraints, int index)
	{
		names.addElement(constraints);
		super.addImpl(comp, constraints, index);
	}

	public Insets getInsets()
	{
		return new Insets(TAB_HEIGHT + 6, 6, 6, 6);
	}

	/** The x position of each tab's left edge, and after the last one its right edge. */
	int[] tabEdges(FontMetrics fm)
	{
		int[] edges = new int[names.size() + 1];
		edges[0] = 2;
		for (int i = 0; i < names.size(); i++)
			edges[i + 1] = edges[i] + fm.stringWidth((String)names.elementAt(i)) + 16;
		return edges;
	}

	public void paint(Graphics g)
	{
		FontMetrics fm = g.getFontMetrics();
		int[] edges = tabEdges(fm);
		int width = getSize().width, height = getSize().height;
		g.setColor(SystemColor.controlShadow);
		g.drawRect(0, TAB_HEIGHT, width - 1, height - TAB_HEIGHT - 1);
		for (int i = 0; i < names.size(); i++)
		{
			// The shown page's tab stands 2 pixels higher and opens into the page.
			int top = (i == current) ? 0 : 2;
			g.setColor(SystemColor.controlShadow);
			g.drawRect(edges[i], top, edges[i + 1] - edges[i], TAB_HEIGHT - top);
			g.setColor(getBackground());
			if (i == current)
				g.drawLine(edges[i] + 1, TAB_HEIGHT, edges[i + 1] - 1, TAB_HEIGHT);
			g.setColor(SystemColor.controlText);
			g.drawString((String)names.elementAt(i), edges[i] + 8,
						 top + (TAB_HEIGHT - top + fm.getAscent() - fm.getDescent()) / 2);
		}
		super.paint(g);
	}

	protected void processMouseEvent(MouseEvent e)
	{
		if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getY() < TAB_HEIGHT)
		{
			int[] edges = tabEdges(getFontMetrics(getFont()));
			for (int i = 0; i < names.size(); i++)
			{
				if (e.getX() >= edges[i] && e.getX() < edges[i + 1])
				{
					current = i;
					cards.show(this, (String)names.elementAt(i));
					repaint();
				}
			}
		}
		super.processMouseEvent(e);
	}
}
