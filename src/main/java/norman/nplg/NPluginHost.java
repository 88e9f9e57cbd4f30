package norman.nplg;

import CoffeeTable.Grid.GridAdapter;
import CoffeeTable.Grid.GridEvent;
import CoffeeTable.Grid.GridPanel;

import datarep.common.MessageBox;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import norman.NSystem;

/**
 * NPluginHost provides the fundamental framework for the
 * editor system, including support for loading of plugins, provision
 * of buttons and property pages associated with the different
 * plugins, size and layout of pages, etc.
 */

public class NPluginHost extends Frame implements WindowListener, FilenameFilter, ActionListener {

	/** Close button. */
	Button	closeButton;
	/** Save button. */
	Button	saveButton;
	/** Help button. */
	Button	helpButton;
	/** Panel used to contain button elements. */
	Panel	buttonPanel;
	/** Panel used to contain navigation elements. */
	IconPanel	iconPanel;
	/** Card panel containing the plugins. */
	Panel	cardPanel;
	/** The list holding the currently loaded plugins. */
	Vector	pluginList;

	static class IconPanel extends GridPanel {

		/** NPluginHost object. */
		private NPluginHost host;

		public IconPanel(NPluginHost host)
		{
			super();
			this.host = host;

			// Set some initial properties.

			setFlags(2);
			setColHeaderHeight(0, false);
			setRowHeaderWidth(0, false);
			setNumCols(1);
			setHScrollbarDisplayPolicy(2);
			setCellInset(new Point(5, 5));
			setAutoResizeColumns(true);
		}

		/** Draw a single cell in the navigation panel. */
		public void drawCell(Graphics g, Point cell, Rectangle aRect, boolean highlight)
		{
			// Cell data must be an NIcon. The icon is not added to any container; it gets the
			// cell's bounds and paints onto the grid's graphics.
			Component myComp = (NIcon)getCellData(cell.x, cell.y);

			Point inset = getCellInset();
			if (highlight)
			{
				g.setColor(getHighlightColor());
				g.fillRect(aRect.x, aRect.y, aRect.width, aRect.height);
				g.setColor(getHighlightTextColor());
			} else
			{
				g.setColor(getGridBackground());
				g.fillRect(aRect.x, aRect.y, aRect.width, aRect.height);
				g.setColor(getGridTextColor());
			}

			// Calculate the cell-area to the NIcon within the cell and let
			// it paint itself.

			aRect.y += inset.y;
			// The passed rectangle itself is shrunk by the inset at the top and the bottom: a
			// 60-pixel row with inset 5 leaves 50 for the icon.
			aRect.height -= 2 * inset.y;

			myComp.setBounds(aRect);
			myComp.paint(g);
		}
	}

	/**
	 * GridHandler handles events that occur in the navigation panel. For
	 * the moment, only "row selection changed" events are recognized and
	 * handled; this simply activates the corresponding plugin panel through
	 * the CardLayout presentation mechanism.
	 */
	class GridHandler extends GridAdapter {
		public void gridSelChanged(GridEvent e)
		{
			GridPanel myGrid = (GridPanel)e.getSource();

			final int row = myGrid.getFirstSelectedRow();
			// Row 0 is skipped because createPlugins puts icons from row 1 on, in column 1.
			if (row != 0)
			{
				NIcon myIcon = (NIcon)iconPanel.getCellData(1, row);
				if (myIcon != null)
				{
					CardLayout myLayout = (CardLayout)cardPanel.getLayout();
					// Cards are named by the icon's label, matching the name used in cardPanel.add
					// in createPlugins.
					myLayout.show(cardPanel, myIcon.getName());
				}
			}
		}
	}

	/**
	 * Contains a filemask used to designate what plugin files should be
	 * searched for during plugin matching.
	 */
	String pluginMask = "Test";
	/**
	 * Indicates the plugin type that this host will use.
	 */
	int pluginType		= 1;

	/**
	 * Create the NPluginHost instance, and setup the basic structure for a host environment
	 * suitable for plugins...
	 */
	public NPluginHost(String title)
	{
		// Create the main frame.

		super(title);

		// The frame size is fixed, and the centring below uses it: on a 1024x768 screen the frame
		// goes to 212,134.
		setSize(600, 500);
		setResizable(false);

		// Create the basic host layout.

		setBackground(SystemColor.control);

		buttonPanel = new Panel(new NStackedLayout(2, true));
		iconPanel = new IconPanel(this);
		iconPanel.addGridListener(new GridHandler());

		cardPanel = new Panel(new CardLayout());

		closeButton = new Button("Close");
		saveButton = new Button("Save...");
		helpButton = new Button("Help");

		buttonPanel.add(closeButton);
		buttonPanel.add(saveButton);
		buttonPanel.add(helpButton);

		add(buttonPanel, "East");
		add(iconPanel, "West");
		add(cardPanel, "Center");
		add(new Label("\u00a9 2000 Example Software"), "South");

		addWindowListener(this);
		closeButton.addActionListener(this);
		saveButton.addActionListener(this);
		helpButton.addActionListener(this);

		// Create the plugin list.

		pluginList = new Vector();

		// Place the host on the screen.

		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenDim = tk.getScreenSize();
		Rectangle myRect = getBounds();
		myRect.x = (screenDim.width - myRect.width) / 2;
		myRect.y = (screenDim.height - myRect.height) / 2;
		setBounds(myRect);
	}

	/**
	 * loadPlugins is used to load all existing plugins of
	 * the desired type from the bin directory.
	 */
	public void loadPlugins(String fileStem, int pluginType)
	{
		NClassLoader myLoader = new NClassLoader();

		// The mask must be set before list() runs, because accept reads it for every file.
		pluginMask = fileStem;

		File myDirectory = new File(NSystem.queryNormanPath(NSystem.NPATH_NVC_BIN) + File.separator);
		String[] fileList = myDirectory.list(this);
		for (int i = 0; i < fileList.length; i++)
		{
			// Chop off the extension...

			fileList[i] = fileList[i].substring(0, fileList[i].indexOf(".plg"));

			// Create an instance of the plugin from the definition that has
			// been found through the filename filter...

			try
			{
				// One loader serves all files, so its class cache is shared between them.
				Class pluginClass = myLoader.loadClass(fileList[i]);
				NPlugin newPlugin = (NPlugin)pluginClass.newInstance();
				// The type check uses the parameter, not the field. Plugins of other types are
				// created and then dropped, and failures are swallowed per file so the remaining
				// files are still tried.
				if (newPlugin.getPluginType() == pluginType)
					addPlugin(newPlugin);
			} catch (ClassNotFoundException e) {
			} catch (ClassCastException e) {
			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			} catch (NoClassDefFoundError e) {
			} catch (NoSuchMethodError e) {}
		}
	}

	/**
	 * createPlugins should be used to create the corresponding
	 * plugin sets and actually load the plugins in the right order.
	 */
	public void createPlugins()
	{
		// First "create" the plugins. This solution is
		// implemented to handle multiple-page plugins.

		int i;
		for (i = 0; i < pluginList.size(); i++)
		{
			NPlugin myPlugin = (NPlugin)pluginList.elementAt(i);
			// All plugins create their pages before any of them runs initPlugin below.
			myPlugin.createPlugin(this);
		}

		// If we only have one plugin, maximize the plugin instead
		// of using navigation panel etc.

		if (pluginList.size() == 1)
			remove(iconPanel);

		// Then initialize the plugins and populate in the
		// iconpanel and the card panel.

		for (i = 0; i < pluginList.size(); i++)
		{
			NPlugin myPlugin = (NPlugin)pluginList.elementAt(i);
			myPlugin.initPlugin();

			NIcon myIcon = myPlugin.getIcon();
			// Rows start at 1, so plugin i goes into row i+1. The row height is the icon height
			// plus the inset twice, which drawCell takes off again.
			iconPanel.insertRow(i + 1);
			iconPanel.setCellData(1, i + 1, myIcon, true);
			iconPanel.setRowHeight(i + 1, myIcon.getPreferredSize().height +
								   2 * iconPanel.getCellInset().y, true, false);

			// The card name must equal the icon label for GridHandler to find it.
			cardPanel.add(myPlugin, myIcon.getName());
		}
		iconPanel.setSize(iconPanel.getColWidth(1), iconPanel.getSize().height);
		// Row 1 holds the plugin with the lowest load order.
		iconPanel.selectRow(1, false);
	}

	/**
	 * destroyPlugins is called before the application shuts down.
	 * It currently does nothing.
	 */
	public void destroyPlugins()
	{
	}

	/**
	 * Add the plugin instance to the plugin list, sorted by load order.
	 * @param plugin the plugin class that should be added to the host.
	 */
	public void addPlugin(NPlugin plugin)
	{
		// Find suitable position in sorted list.

		int nPlugins = pluginList.size();
		boolean bDone = false;
		for (int i = 0; i < nPlugins && !bDone; i++)
		{
			NPlugin entry = (NPlugin)pluginList.elementAt(i);
			// A new plugin goes before the first entry with a strictly greater load order, so
			// equal orders keep their arrival order. Adding 2 to 1,3,3 gives 1,2,3,3; adding 3
			// puts it after both 3s.
			if (entry.getLoadOrder() > plugin.getLoadOrder())
			{
				pluginList.insertElementAt(plugin, i);
				bDone = true;
			}
		}

		// If its loadOrder is not lower than any of those present,
		// add it to the bottom of the list.

		if (!bDone)
			pluginList.addElement(plugin);
	}

	/**
	 * Get the number of registered plugins.
	 */
	public int getNumberOfPlugins()
	{
		return pluginList.size();
	}

	/**
	 * Get the plugin corresponding to the specified index.
	 * @param n the index of the plugin to be retrieved.
	 * @returns the requested plugin element from the list.
	 */
	public NPlugin getPlugin(int n)
	{
		return (NPlugin)pluginList.elementAt(n);
	}

	/**
	 * Override the method used to position children and graphical elements
	 * within the frame.
	 * The method returns the <code>Insets</code>, as defined by the parent
	 * class plus some extra space around the controls.
	 */
	public Insets getInsets()
	{
		// Enlarge parent's inset by 5 points to the left,
		// right and top.

		Insets myInsets = super.getInsets();
		myInsets.left += 5;
		myInsets.right += 5;
		// The bottom inset is not enlarged.
		myInsets.top += 5;
		return myInsets;
	}

	/**
	 * Obtain the preferred size of the frame from the largest plugin,
	 * the navigation panel and the button panel.
	 */
	public Dimension getPreferredSize()
	{
		// Get the preferred size for each of the
		// plugins.

		int cx = 0;
		int cy = 0;
		for (int i = 0; i < pluginList.size(); i++)
		{
			NPlugin myPlugin = (NPlugin)pluginList.elementAt(i);
			Dimension d = myPlugin.getPreferredSize();
			if (d.width > cx)
				cx = d.width;
			if (d.height > cy)
				cy = d.height;
		}

		// Calculate the total size of the frame.

		Dimension iconSize = iconPanel.getSize();
		Dimension buttonSize = buttonPanel.getPreferredSize();
		// Width adds the widest plugin, the icon panel and the buttons; height is the tallest
		// plugin only.
		return new Dimension(cx + iconSize.width + buttonSize.width, cy);
	}

	/**
	 * Return the framework window frame associated with the host.
	 * @returns the main frame.
	 */
	public Frame getFrame()
	{
		return this;
	}

	/**
	 * Check whether or not we have modified fields anywhere in the plugins.
	 * Get the "modified" flag for the plugin, i.e. when some of the
	 * fields contained within the plugin have been modified.
	 */
	public boolean	getModified()
	{
		for (int i = 0; i < pluginList.size(); i++)
		{
			NPlugin myPlugin = (NPlugin)pluginList.elementAt(i);
			if (myPlugin.getModified())
				return true;
		}
		return false;
	}

	/**
	 * Forces all plugins to completely reset their data.
	 */
	public void	newFile()
	{
		for (int i = 0; i < pluginList.size(); i++)
		{
			NPlugin myPlugin = (NPlugin)pluginList.elementAt(i);
			myPlugin.newFile();
		}
	}

	/**
	 * Open data corresponding to specified file from the given
	 * input stream.
	 */
	public void	openFile(File file, InputStream stream)
	{
		int numberOfPlugins = getNumberOfPlugins();

		// First verify that the file exists!

		if (file.exists())
		{
			// We have a file, so involve the different plugins...

			int i;
			// Each phase covers all plugins before the next starts, so every plugin finishes
			// preOpenFile before any plugin opens the file.
			for (i = 0; i < numberOfPlugins; i++)
			{
				NPlugin myPlugin = getPlugin(i);
				myPlugin.preOpenFile();
			}
			for (i = 0; i < numberOfPlugins; i++)
			{
				NPlugin myPlugin = getPlugin(i);
				myPlugin.openFile(file, stream);
			}
			for (i = 0; i < numberOfPlugins; i++)
			{
				NPlugin myPlugin = getPlugin(i);
				myPlugin.postOpenFile();
			}
		} else
		{
			// No file exists, so we simply end up with a clean screen...

			for (int i = 0; i < numberOfPlugins; i++)
			{
				NPlugin myPlugin = getPlugin(i);
				myPlugin.newFile();
			}
		}
	}

	/**
	 * Save data corresponding to specified file.
	 */
	public void	saveFile(File file, OutputStream stream)
	{
		int pluginCount = getNumberOfPlugins();

		int i;
		// Saving uses the same three phases as opening, each over all plugins in load order.
		for (i = 0; i < pluginCount; i++)
		{
			NPlugin myPlugin = (NPlugin)pluginList.elementAt(i);
			myPlugin.preSaveFile();
		}

		for (i = 0; i < pluginCount; i++)
		{
			NPlugin myPlugin = (NPlugin)pluginList.elementAt(i);
			myPlugin.saveFile(file, stream);
		}

		for (i = 0; i < pluginCount; i++)
		{
			NPlugin myPlugin = (NPlugin)pluginList.elementAt(i);
			myPlugin.postSaveFile();
		}
	}

	/**
	 * Interface <b>WindowListener</b> event handler that is
	 * triggered when the window is opened. Not used.
	 */
	public void windowOpened(WindowEvent e) {}

	/**
	 * Auxiliary event handler from <b>WindowListener</b>. Not used.
	 */
	public void windowActivated(WindowEvent e) {}

	/**
	 * Auxiliary event handler from <b>WindowListener</b>. Not used.
	 */
	public void windowDeactivated(WindowEvent e) {}

	/**
	 * Auxiliary event handler from <b>WindowListener</b>. Not used.
	 */
	public void windowIconified(WindowEvent e) {}

	/**
	 * Auxiliary event handler from <b>WindowListener</b>. Not used.
	 */
	public void windowDeiconified(WindowEvent e) {}

	/**
	 * Auxiliary event handler from <b>WindowListener</b>.
	 * This is used to implement the destruction of plugins.
	 */
	public void windowClosing(WindowEvent e)
	{
		destroyPlugins();
	}

	/**
	 * Auxiliary event handler from <b>WindowListener</b>.
	 * This is used to implement proper shutdown of the
	 * application.
	 */
	public void windowClosed(WindowEvent e)
	{
		// Closing the window ends the whole Java process.
		System.exit(0);
	}

	/**
	 * Interface <b>ActionListener</b> event handler for the close,
	 * help and save buttons.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		if (src == closeButton)
		{
			destroyPlugins();
		} else if (src == helpButton)
		{
			String[] buttonArray = new String[2];
			buttonArray[0] = "";
			buttonArray[1] = "OK";

			Runtime rt = Runtime.getRuntime();
			try
			{
				// Only an IOException from starting the viewer shows the message box.
				rt.exec("view.exe " + NSystem.queryNormanPath(NSystem.NPATH_NVC_BIN) +
						"\\nvcecs.inf" + " " + "Configuration editor");
			} catch (IOException e1)
			{
				new MessageBox(getFrame(),
						"No help",
						"Help is not available for this application.",
						buttonArray);
			}
		} else if (src == saveButton)
		{
			saveFile(null, null);
		}
	}

	/**
	 * Interface <b>FileNameFilter</b> method used to filter what plugin files
	 * should be added to the list of loadable plugins.<p>
	 * Note that we check the filename to contain a mask as given at the time
	 * when the plugin list is set up, otherwise it will not be added to the
	 * list.
	 */
	public boolean accept(File dir, String name)
	{
		// The mask may appear anywhere in the name, and ".plg" must not start the name.
		// "Test.plg.bak" passes too and loads as class "Test".
		if (name.indexOf(pluginMask) >= 0 && name.indexOf(".plg") > 0)
			return true;
		return false;
	}
}
