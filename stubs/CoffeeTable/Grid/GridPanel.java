/*
 * Stand-in for GridPanel of the CoffeeTable.Grid component, which no registry serves:
 * only the members this project calls. The trailing boolean arguments are repaint flags.
 */
package CoffeeTable.Grid;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A grid of cells holding a text and any object. Rows and columns count from 1; row 0 is the
 * column header and column 0 the row header. One row at a time is selected.
 */
public class GridPanel extends Panel
{
	static final int DEFAULT_COL_WIDTH = 100;
	static final int DEFAULT_ROW_HEIGHT = 20;

	/** One grid row: its height and the text and data of each column, index 0 unused. */
	static class Row
	{
		int height = DEFAULT_ROW_HEIGHT;
		String[] text;
		Object[] data;

		Row(int cols)
		{
			text = new String[cols + 1];
			data = new Object[cols + 1];
		}
	}

	int numCols;
	int colHeaderHeight = DEFAULT_ROW_HEIGHT;
	int rowHeaderWidth = DEFAULT_COL_WIDTH;
	String[] colHeaderText = new String[1];
	boolean autoResizeColumns;
	Point cellInset = new Point(2, 2);
	Vector rows = new Vector();
	int selectedRow;
	Vector listeners = new Vector();

	public GridPanel()
	{
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	/** The stand-in has no options and no scrollbars: both are ignored. */
	public void setFlags(int flags)
	{
	}

	public void setHScrollbarDisplayPolicy(int policy)
	{
	}

	public void setNumCols(int cols)
	{
		numCols = cols;
		colHeaderText = new String[cols + 1];
	}

	public int getNumRows()
	{
		return rows.size();
	}

	public void setColHeaderHeight(int height, boolean repaint)
	{
		colHeaderHeight = height;
		update(repaint);
	}

	public void setColHeaderText(int col, String text, boolean repaint)
	{
		colHeaderText[col] = text;
		update(repaint);
	}

	public void setRowHeaderWidth(int width, boolean repaint)
	{
		rowHeaderWidth = width;
		update(repaint);
	}

	public void setAutoResizeColumns(boolean resize)
	{
		autoResizeColumns = resize;
	}

	public void setCellInset(Point inset)
	{
		cellInset = inset;
	}

	public Point getCellInset()
	{
		return new Point(cellInset);
	}

	/** Inserts an empty row at row; getNumRows() + 1 appends. */
	public void insertRow(int row)
	{
		rows.insertElementAt(new Row(numCols), row - 1);
		if (selectedRow >= row)
			selectedRow++;
		update(true);
	}

	public void deleteRow(int row)
	{
		rows.removeElementAt(row - 1);
		if (selectedRow == row)
			selectRow(0, false);
		else if (selectedRow > row)
			selectedRow--;
		update(true);
	}

	Row row(int row)
	{
		return (Row)rows.elementAt(row - 1);
	}

	public void setCellText(int col, int row, String text, boolean repaint)
	{
		row(row).text[col] = text;
		update(repaint);
	}

	public String getCellText(int col, int row)
	{
		return row(row).text[col];
	}

	public void setCellData(int col, int row, Object data, boolean repaint)
	{
		row(row).data[col] = data;
		update(repaint);
	}

	public Object getCellData(int col, int row)
	{
		return row(row).data[col];
	}

	/** Row 0 is the column header. */
	public void setRowHeight(int row, int height, boolean repaint, boolean repaintNow)
	{
		if (row == 0)
			colHeaderHeight = height;
		else
			row(row).height = height;
		update(repaint || repaintNow);
	}

	public int getColWidth(int col)
	{
		if (autoResizeColumns && numCols > 0)
			return Math.max(0, getSize().width - rowHeaderWidth) / numCols;
		return DEFAULT_COL_WIDTH;
	}

	public Color getGridBackground()
	{
		return SystemColor.window;
	}

	public Color getGridTextColor()
	{
		return SystemColor.windowText;
	}

	public Color getHighlightColor()
	{
		return SystemColor.textHighlight;
	}

	public Color getHighlightTextColor()
	{
		return SystemColor.textHighlightText;
	}

	public void addGridListener(GridAdapter listener)
	{
		listeners.addElement(listener);
	}

	/** Selects row, 0 for none, and tells every listener. */
	public void selectRow(int row, boolean repaint)
	{
		selectedRow = row;
		for (int i = 0; i < listeners.size(); i++)
			((GridAdapter)listeners.elementAt(i)).gridSelChanged(new GridEvent(this));
		update(repaint);
	}

	/** The selected row, 0 when none is. */
	public int getFirstSelectedRow()
	{
		return selectedRow;
	}

	void update(boolean repaint)
	{
		if (repaint)
			repaint();
	}

	public Dimension getPreferredSize()
	{
		int height = colHeaderHeight;
		for (int i = 1; i <= rows.size(); i++)
			height += row(i).height;
		return new Dimension(rowHeaderWidth + numCols * DEFAULT_COL_WIDTH, height);
	}

	/** Draws a cell's text; cell.x is the column, cell.y the row. */
	public void drawCell(Graphics g, Point cell, Rectangle rect, boolean highlight)
	{
		g.setColor(highlight ? getHighlightColor() : getGridBackground());
		g.fillRect(rect.x, rect.y, rect.width, rect.height);
		g.setColor(highlight ? getHighlightTextColor() : getGridTextColor());
		String text = getCellText(cell.x, cell.y);
		if (text != null)
			g.drawString(text, rect.x + cellInset.x,
						 rect.y + (rect.height + g.getFontMetrics().getAscent()) / 2 - 1);
	}

	public void paint(Graphics g)
	{
		FontMetrics fm = g.getFontMetrics();
		g.setColor(getGridBackground());
		g.fillRect(0, 0, getSize().width, getSize().height);
		int x = rowHeaderWidth;
		for (int col = 1; col <= numCols; col++)
		{
			Rectangle header = new Rectangle(x, 0, getColWidth(col), colHeaderHeight);
			if (colHeaderHeight > 0)
			{
				g.setColor(SystemColor.control);
				g.fill3DRect(header.x, header.y, header.width, header.height, true);
				g.setColor(SystemColor.controlText);
				if (colHeaderText[col] != null)
					g.drawString(colHeaderText[col], x + cellInset.x,
								 (colHeaderHeight + fm.getAscent()) / 2 - 1);
			}
			int y = colHeaderHeight;
			for (int row = 1; row <= rows.size(); row++)
			{
				Rectangle rect = new Rectangle(x, y, header.width, row(row).height);
				drawCell(g, new Point(col, row), rect, row == selectedRow);
				y += row(row).height;
			}
			x += header.width;
		}
	}

	/** A click on a row selects it. */
	protected void processMouseEvent(MouseEvent e)
	{
		if (e.getID() == MouseEvent.MOUSE_PRESSED)
		{
			int y = colHeaderHeight;
			for (int row = 1; row <= rows.size(); row++)
			{
				if (e.getY() >= y && e.getY() < y + row(row).height && row != selectedRow)
					selectRow(row, true);
				y += row(row).height;
			}
		}
		super.processMouseEvent(e);
	}
}
