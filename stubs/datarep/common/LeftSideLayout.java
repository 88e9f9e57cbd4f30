/*
 * Stand-in for LeftSideLayout of the datarep.common UI library, which no registry serves:
 * only the members this project calls.
 */
package datarep.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the children top to bottom at the left edge, each at its preferred height and vgap
 * apart; with fill each child takes the container's inner width.
 */
public class LeftSideLayout implements LayoutManager
{
	int hgap;
	int vgap;
	boolean fill;

	public LeftSideLayout(int hgap, int vgap, boolean fill)
	{
		this.hgap = hgap;
		this.vgap = vgap;
		this.fill = fill;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Insets insets = parent.getInsets();
		int cx = 0, cy = 0;
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Dimension size = parent.getComponent(i).getPreferredSize();
			cx = Math.max(cx, size.width);
			cy += size.height + (i > 0 ? vgap : 0);
		}
		return new Dimension(cx + hgap + insets.left + insets.right, cy + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		int x = insets.left + hgap;
		int y = insets.top;
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component comp = parent.getComponent(i);
			Dimension size = comp.getPreferredSize();
			if (fill)
				size.width = parent.getSize().width - x - insets.right;
			comp.setBounds(x, y, size.width, size.height);
			y += size.height + vgap;
		}
	}
}
