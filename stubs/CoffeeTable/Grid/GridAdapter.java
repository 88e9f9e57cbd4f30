/*
 * Stand-in for GridAdapter of the CoffeeTable.Grid component, which no registry serves.
 */
package CoffeeTable.Grid;

/**
 * Receives the grid's events; override what is needed.
 */
public class GridAdapter
{
	public void gridSelChanged(GridEvent e)
	{
	}
}
