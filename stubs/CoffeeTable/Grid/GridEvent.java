/*
 * Stand-in for GridEvent of the CoffeeTable.Grid component, which no registry serves.
 */
package CoffeeTable.Grid;

import java.util.EventObject;

/**
 * Tells a GridAdapter that the selection of the grid, its source, changed.
 */
public class GridEvent extends EventObject
{
	public GridEvent(GridPanel source)
	{
		super(source);
	}
}
