/*
 * Stand-in for GroupBoxPanel of the datarep.common UI library, which no registry serves:
 * a panel that draws a titled frame around its children.
 */
package datarep.common;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.SystemColor;

public class GroupBoxPanel extends Panel
{
	String title;

	public GroupBoxPanel(String title, LayoutManager layout)
	{
		super(layout);
		this.title = title;
	}

	/**
	 * Room for the title line on top and for the frame on the other sides.
	 */
	public Insets getInsets()
	{
		Font font = getFont();
		return new Insets((font == null ? 16 : getFontMetrics(font).getHeight()) + 2, 10, 8, 10);
	}

	public void paint(Graphics g)
	{
		FontMetrics fm = g.getFontMetrics();
		int top = fm.getAscent() / 2 + 1;
		g.setColor(SystemColor.controlShadow);
		g.drawRect(2, top, getSize().width - 5, getSize().height - top - 3);
		// The title interrupts the frame's top line.
		g.setColor(getBackground());
		g.fillRect(8, 0, fm.stringWidth(title) + 4, fm.getHeight());
		g.setColor(SystemColor.controlText);
		g.drawString(title, 10, fm.getAscent());
		super.paint(g);
	}
}
