/*
 * Lays out a container's components in one column, last component on top, each at its preferred
 * height with a vertical gap after it. preferredLayoutSize takes the widest preferred width and
 * the summed heights plus gaps, adds the insets and caches the result in layoutSize.
 * layoutContainer refreshes that cache first, then uses it to start the column at the top inset or
 * to push it against the bottom.
 */
package norman.nplg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class NStackedLayout implements LayoutManager
{
	int vgap;
	boolean alignBottom;
	
	/**
	 * Rewritten by each preferredLayoutSize call, and layoutContainer reads it right after
	 * refreshing it.
	 */
	Dimension layoutSize;
	
	NStackedLayout(int vgap,boolean alignBottom)
	{
		this.vgap = vgap;
		this.alignBottom = alignBottom;
	}
	
    public void addLayoutComponent(String name, Component comp)
    {
    }
    public void removeLayoutComponent(Component comp)
    {
    }
    
    public Dimension preferredLayoutSize(Container parent)
    {
    	int components = parent.getComponentCount();
    	Insets insets = parent.getInsets();
    	int cx = 0,cy = 0;
    	for(int i = 0;i < components;i++)
    	{
    		Component comp = parent.getComponent(i);
    		Dimension size = comp.getPreferredSize();

    		if(cx < size.width)
    			cx = size.width;
    		// Each component adds its gap, so three 20-pixel components with vgap 5 give 75, the
    		// last gap included.
    		cy+=(size.height+vgap);
    	}	
    	layoutSize = new Dimension(cx+insets.left+insets.right,cy+insets.top+insets.bottom); 
    	return layoutSize;
    }
    public Dimension minimumLayoutSize(Container parent)
    {
    	return preferredLayoutSize(parent);
    }
    
    public void layoutContainer(Container parent)
    {
    	int components = parent.getComponentCount();
    	Insets insets = parent.getInsets();
    	int y;

		// Refreshes layoutSize, which gives the stack's height and width.
		preferredLayoutSize(parent);
		if(alignBottom)
		{
			Dimension size = parent.getSize();
			// The stack, its trailing gap included, ends at the parent's bottom inset.
			y = size.height-layoutSize.height+insets.top;
		}
    	else
    		y = insets.top;
    	
		int cx = layoutSize.width;

		// Components are stacked from the last one to the first one
		for(int i = components-1;i >= 0;i--)
    	{
    		Component comp = parent.getComponent(i);

    		Dimension compSize = comp.getPreferredSize();
    			// Every component gets the widest preferred width, since the insets added into
    			// layoutSize are taken off again, whatever the parent's current width.
    			comp.setBounds(insets.left,y,cx-insets.left-insets.right,compSize.height);
    		y+=(compSize.height+vgap);
    	}	
    }
}
