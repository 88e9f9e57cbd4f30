package norman.nplg;

import datarep.common.TabbedCardPanel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import norman.NSystem;

/**
 * A plugin represents a piece of functionality shown by the plugin
 * host frame. Each plugin may consist of multiple property pages.
 */

public abstract class NPlugin extends TabbedCardPanel {

	/** Transient reference to a plugin host to which the plugin instance is attached. */
	public NPluginHost	myHost;
	/** NIcon object.*/
	private NIcon	myIcon;
	/** Plugin related name, as used in graphical user interfaces. */
	private String	myName = "Default Plugin";
	/**The default picture shown when a plugin is used. */
	private String	myIconFile = "Plugin.gif";
	/** The help file reference to be used by the plugin function. */
	private String	myHelpPanel = "Plugin Help";

	/**
	 *  Convenience method used to create a given plugin page. Adds each component
	 * as a tab to our previously constructed tabbed card panel.
	 * @param host the transient reference to a plugin host to which the plugin
	 * instance is attached.
	 */
	public int createPlugin(NPluginHost host)
	{
		// Add all our pages.

		int numberOfPages = getNumberOfPages();

		// The host is stored before any page is created, so createPage can already reach it.
		myHost = host;
		for (int i = 0; i < numberOfPages; i++)
		{
			Panel p = createPage(i);
			// Each page is added under its own name. Every child must be an NPage, because the
			// other methods cast every child to NPage.
			add(p, p.getName());
		}

		// Return success if completed without error.

		return NPluginErr.OK;
	}

	/**
	 * Create the plugin page with the given index.
	 * @param pageIndex create page identified by index.
	 * @return a panel containing the page.
	 */
	public abstract NPage createPage(int pageIndex);

	// Define the methods that are required to retrieve information
	// from the plugin to be able to provide it in the user interface.
	// The getPluginType() is used to describe the type of plugin that
	// it represents; plugins of other types than requested are not loaded.
	// Finally, the getNumberOfPages() is required to decide how many
	// pages correspond to each plugin.

	/**
	 * Query the plugin type.
	 */
	public abstract int getPluginType();

	/**
	 * Query the plugin load order.
	 */
	public abstract int getLoadOrder();

	/**
	 * Query the number of pages corresponding to the plugin.
	 */
	public abstract int getNumberOfPages();

	/**
	 * Get the "modified" flag for the plugin, i.e. when some of the
	 * fields contained within the plugin have been modified.
	 */
	public boolean getModified()
	{
		int pages = getComponentCount();
		boolean modified = false;
		// The loop stops at the first modified page.
		for (int i = 0; modified == false && i < pages; i++)
		{
			NPage myPage = (NPage)getComponent(i);
			modified = myPage.getModified();
		}

		return modified;
	}

	/**
	 * Accessor function used to return the plugin class name.
	 * @returns the name of the plugin class.
	 */
	public String getName()
	{
		return myName;
	}

	/**
	 * Mutator function used to specify the plugin class name.
	 * @param name the name of the plugin class.
	 */
	public void setName(String name)
	{
		myName = name;
	}

	/**
	 * Accessor function used to return the icon object.
	 * @returns the icon object representing the plugin class.
	 */
	public NIcon getIcon()
	{
		return myIcon;
	}

	/**
	 * Mutator function used to specify the icon by supplying a filename
	 * within the plugin file.
	 * @param iconFile the name of the file specifying the icon.
	 * @param name label for the icon when rendered within an application.
	 */
	public void setIcon(String iconFile, String name)
	{
		// First compose our class name and extract what's after the first space.

		ZipFile pluginJar = null;
		String className = getClass().getName();
		// indexOf returns -1 when there is no space, so startPos becomes 0 and the whole class
		// name is used. "Editor" opens Editor.plg, the same archive the class loader uses for a
		// top-level class.
		int startPos = className.indexOf(' ') + 1;

		Toolkit tk = Toolkit.getDefaultToolkit();
		try
		{
			pluginJar = new ZipFile(NSystem.queryNormanPath(NSystem.NPATH_NVC_BIN) +
									File.separator + className.substring(startPos) + ".plg");
			ZipEntry entry = pluginJar.getEntry(iconFile);
			// Without the named entry, the icon shows its label only.
			if (entry == null)
			{
				myIcon = new NIcon(tk.createImage(new byte[0]), name);
				return;
			}
			InputStream input = pluginJar.getInputStream(entry);
			int imgSize = (int)entry.getSize();
			// The icon is set only when the entry's size is known and positive. Otherwise, or
			// after an IOException, getIcon keeps its previous value, which is null before the
			// first call.
			if (imgSize > 0)
			{
				byte[] imgData = new byte[imgSize];
				int read = 0;
				while (read < imgSize)
				{
					int count = input.read(imgData, read, imgSize - read);
					if (count < 0)
						break;
					read += count;
				}
				myIcon = new NIcon(tk.createImage(imgData),name);
			}
		} catch (IOException e)
		{
			System.out.println("NPlugin: " + e);
		} finally
		{
			if (pluginJar != null)
			{
				try
				{
					pluginJar.close();
				} catch (IOException e) {}
			}
		}
	}

	/**
	 * Accessor function used to return the plugin's icon
	 * description file.
	 */
	public String getIconFile()
	{
		return myIconFile;
	}

	/**
	 * Mutator function used to specify the plugin's icon
	 * description file.
	 */
	public void setIconFile(String fileName)
	{
		myIconFile = fileName;
	}

	/**
	 * Accessor function used to return the plugin's help
	 * file.
	 */
	public String getHelp()
	{
		return myHelpPanel;
	}

	/**
	 * Mutator function used to specify the plugin's help
	 * file.
	 */
	public void setHelp(String helpPanel)
	{
		myHelpPanel = helpPanel;
	}

	/**
	 * Obtain the preferred size for this plugin's panel.
	 */
	public Dimension getPreferredSize()
	{
		int numComponents = getComponentCount();

		int cx = 0;
		int cy = 0;
		for (int i = 0; i < numComponents; i++)
		{
			// Every child must be a Container with a layout. The result is the widest and the
			// tallest page plus insets: pages of 300x200 and 250x260 give 300x260 before insets.
			Container comp = (Container)getComponent(i);
			LayoutManager layout = comp.getLayout();
			Dimension d = layout.preferredLayoutSize(comp);
			if (d.width > cx)
				cx = d.width;
			if (d.height > cy)
				cy = d.height;
		}
		Insets insets = getInsets();

		return new Dimension(cx + insets.left + insets.right,
							 cy + insets.top + insets.bottom);
	}

	/**
	 * Call the initialization routine... placed here to let the
	 * plugin provide its name and icon.
	 */
	public void initPlugin()
	{
		// Uses the current name and icon file, so setName and setIconFile must be called before
		// this. The host calls it only after createPlugin.
		setIcon(myIconFile, myName);
	}

	/**
	 * Provide the plugin with functionality to reset its data content. Here we
	 * have only to communicate that onwards...
	 */
	public void newFile()
	{
		int pages = getComponentCount();
		for (int i = 0; i < pages; i++)
		{
			NPage myPage = (NPage)getComponent(i);
			// Every page is reset with the same flag, -1.
			myPage.reset(-1);
		}
	}

	/**
	 * Provide the plugin with functionality to open corresponding data
	 * from the given input stream. Here we have only to communicate that
	 * onwards...
	 */
	public void openFile(File file, InputStream stream)
	{
		int pages = getComponentCount();
		for (int i = 0; i < pages; i++)
		{
			NPage myPage = (NPage)getComponent(i);
			// Every page gets the same stream in child order, so each page reads on from where the
			// previous one stopped.
			myPage.openFile(file, stream);
		}
	}

	/**
	 * Provide the plugin with functionality to help the navigator open data
	 * properly. In the current version, we have only to pass this on...
	 */
	public void postOpenFile()
	{
		int pages = getComponentCount();
		for (int i = 0; i < pages; i++)
		{
			NPage myPage = (NPage)getComponent(i);
			myPage.postOpenFile();
		}
	}

	/**
	 * Provide the plugin with functionality to help the navigator save data
	 * properly. In the current version, we have only to pass this on...
	 */
	public void postSaveFile()
	{
		int pages = getComponentCount();
		for (int i = 0; i < pages; i++)
		{
			NPage myPage = (NPage)getComponent(i);
			myPage.postSaveFile();
		}
	}

	/**
	 * Provide the plugin with functionality to help the navigation open data
	 * properly. In the current version, we have only to pass this on...
	 */
	public void preOpenFile()
	{
		int pages = getComponentCount();
		for (int i = 0; i < pages; i++)
		{
			NPage myPage = (NPage)getComponent(i);
			myPage.preOpenFile();
		}
	}

	/**
	 * Provide the plugin with functionality to help the navigator save data
	 * properly. In the current version, we have only to pass this on...
	 */
	public void preSaveFile()
	{
		int pages = getComponentCount();
		for (int i = 0; i < pages; i++)
		{
			NPage myPage = (NPage)getComponent(i);
			myPage.preSaveFile();
		}
	}

	/**
	 * Provide the plugin with functionality to save corresponding data
	 * to the given output stream. In our simplified case, we have only
	 * to communicate that onwards...
	 */
	public void saveFile(File file, OutputStream stream)
	{
		int pages = getComponentCount();
		for (int i = 0; i < pages; i++)
		{
			NPage myPage = (NPage)getComponent(i);
			myPage.saveFile(file, stream);
		}
	}
}
