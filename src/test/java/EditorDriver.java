import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import norman.NSystem;
import norman.ndf.NDFBlock;
import norman.ndf.NDFFile;
import norman.nplg.NPage;
import norman.nplg.NPluginHost;

/**
 * Test helper: starts the editor as Nvccf.main joins it, without showing it, and works its
 * widgets as a user would.
 */
public class EditorDriver
{
	/**
	 * Plugin names contain a line break, and page matches them exactly.
	 */
	static final String COMMON = "Common\nsettings";
	static final String ON_ACCESS = "On-access\nscanner";

	static File configFile()
	{
		return new File(NSystem.queryNormanPath(NSystem.NPATH_NVC_CONFIG), "Nvccf.ndf");
	}

	static Nvccf start()
	{
		return start(new Nvccf());
	}

	/** Loads and creates the plugins as Nvccf.main does. */
	static <T extends Nvccf> T start(T host)
	{
		host.loadPlugins("Nvccf", 2);
		host.createPlugins();
		return host;
	}

	/** Ends the editor without ending the JVM, which windowClosed would do. */
	static void stop(NPluginHost host)
	{
		host.removeWindowListener(host);
		host.dispose();
	}

	/** Presses Save..., ends the editor and starts it again. */
	static Nvccf saveAndRestart(Nvccf host)
	{
		// The returned host is a new instance; the old one is disposed and must not be used.
		press(host, "Save...");
		stop(host);
		return start();
	}

	/** Writes a block into the config file as a page does, creating the file. */
	static void writeBlock(String name, NDFBlock block) throws IOException
	{
		NDFFile file = new NDFFile(0, configFile().getAbsolutePath());
		if (!configFile().exists())
			file.createFile(NDFFile.TYPE_NVCCONFIG);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		block.writeExternal(new DataOutputStream(out));
		file.writeBlock(name, NDFFile.ACCESS_READWRITE, out.toByteArray());
	}

	static NPage page(NPluginHost host, String plugin, String page)
	{
		// Searches only the plugin's direct children. Gives null when no page matches, and callers
		// use the result as an NPage.
		for (int i = 0; i < host.getNumberOfPlugins(); i++)
			if (host.getPlugin(i).getName().equals(plugin))
				for (Component c : host.getPlugin(i).getComponents())
					if (page.equals(c.getName()))
						return (NPage)c;
		return null;
	}

	/** The check box or button labelled label below parent. */
	static Component find(Container parent, String label)
	{
		for (Component c : parent.getComponents())
		{
			// && binds before ||, so each label test applies only to its own type.
			if (c instanceof Checkbox && label.equals(((Checkbox)c).getLabel())
					|| c instanceof Button && label.equals(((Button)c).getLabel()))
				return c;
			Component found = c instanceof Container ? find((Container)c, label) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Every component of the given type below parent, depth first. */
	static List<Component> all(Container parent, Class<?> type)
	{
		List<Component> found = new ArrayList<Component>();
		for (Component c : parent.getComponents())
		{
			if (type.isInstance(c))
				found.add(c);
			if (c instanceof Container)
				found.addAll(all((Container)c, type));
		}
		return found;
	}

	static Checkbox box(Container parent, String label)
	{
		return (Checkbox)find(parent, label);
	}

	/** Presses the button on this thread: a modal dialog that it opens blocks until answered. */
	static void press(Container parent, String label)
	{
		Button b = (Button)find(parent, label);
		// dispatchEvent runs the listeners before it returns.
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
	}

	/** Selects a radio box as a click does, telling its listeners. */
	static void select(Checkbox b)
	{
		b.setState(true);
		b.dispatchEvent(new ItemEvent(b, ItemEvent.ITEM_STATE_CHANGED, b, ItemEvent.SELECTED));
	}

	/** Whether the thread waits in a modal dialog's loop, which a press too early would miss. */
	static boolean inModalLoop(Thread thread)
	{
		// A modal show on the calling thread runs a secondary event loop whose stack frames name
		// this JDK class.
		for (StackTraceElement e : thread.getStackTrace())
			if (e.getClassName().equals("java.awt.WaitDispatchSupport"))
				return true;
		return false;
	}

	/**
	 * From another thread: waits for a dialog showing the button, types texts into its text fields
	 * in order and presses the button. Gives the dialog's title.
	 */
	static CompletableFuture<String> answer(String button, String... texts)
	{
		Thread caller = Thread.currentThread();
		return CompletableFuture.supplyAsync(() -> {
			// 400 tries of 50 ms: after about 20 seconds, the future completes with null.
			for (int tries = 0; tries < 400; tries++)
			{
				for (Window w : Window.getWindows())
				{
					if (w instanceof Dialog && w.isShowing() && find(w, button) != null && inModalLoop(caller))
					{
						int i = 0;
						// Only the dialog's direct children are filled, in component order.
						for (Component c : w.getComponents())
							if (c instanceof TextField && i < texts.length)
								((TextField)c).setText(texts[i++]);
						// The press runs on the event thread, which the modal loop is serving. The
						// title is returned before the press happens.
						EventQueue.invokeLater(() -> press(w, button));
						return ((Dialog)w).getTitle();
					}
				}
				try
				{
					Thread.sleep(50);
				} catch (InterruptedException e) {}
			}
			return null;
		});
	}
}
