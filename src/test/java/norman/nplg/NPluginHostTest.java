/*
 * Tests the plugin host: loading from .plg archives, sorting by load order, switching plugins by
 * clicking icons, the stacked button layout, passing save streams on to pages, and the class
 * loader. startHost loads and creates both archived plugins, in the same order the editor uses.
 * The plugin helpers build minimal one-page plugins with a fixed load order, so ordering and save
 * can be tested without the archives.
 */
package norman.nplg;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;

import org.junit.Test;

/**
 * The plugin host: loading, ordering and switching plugins.
 */
public class NPluginHostTest
{
	static NPluginHost startHost()
	{
		NPluginHost host = new NPluginHost("test");
		host.loadPlugins("Nvccf", 2);
		host.createPlugins();
		return host;
	}

	@Test
	public void clickOnAnIconShowsItsPlugin()
	{
		NPluginHost host = startHost();
		NPlugin first = host.getPlugin(0), second = host.getPlugin(1);
		assertTrue(first.isVisible());
		assertFalse(second.isVisible());

		// The click lands 5 pixels into the second row: the first row is the icon's height plus
		// 10.
		int y = first.getIcon().getPreferredSize().height + 10 + 5;
		host.iconPanel.dispatchEvent(new MouseEvent(host.iconPanel, MouseEvent.MOUSE_PRESSED,
				0, 0, 10, y, 1, false));
		// Grid rows count from 1, so row 2 is the second plugin.
		assertEquals(2, host.iconPanel.getFirstSelectedRow());
		assertFalse(first.isVisible());
		assertTrue(second.isVisible());
		host.dispose();
	}

	@Test(timeout = 20000)
	public void aPluginWithoutItsIconStartsWithItsLabel()
	{
		NPluginHost host = new NPluginHost("test");
		host.loadPlugins("Nvccf1", 2);
		NPlugin plugin = host.getPlugin(0);
		plugin.setIconFile("Missing.gif");
		host.createPlugins();
		NIcon icon = plugin.getIcon();
		assertEquals(plugin.getName(), icon.getName());
		// No image, so only the two label lines.
		assertTrue(icon.getPreferredSize().height <= 2 * icon.getFontMetrics(icon.getFont()).getHeight());
		icon.setSize(icon.getPreferredSize());
		// Painting with no image must still complete.
		icon.paint(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
		host.dispose();
	}

	@Test
	public void buttonStackEndsAtTheBottomInsetBetweenTheSideInsets()
	{
		Panel panel = new Panel(new NStackedLayout(2, true)) {
			public Insets getInsets() { return new Insets(3, 4, 5, 6); }
		};
		Canvas first = new Canvas(), last = new Canvas();
		first.setPreferredSize(new Dimension(30, 10));
		last.setPreferredSize(new Dimension(40, 20));
		panel.add(first);
		panel.add(last);
		panel.setSize(100, 100);
		// Laid out before anything asked for its preferred size.
		panel.doLayout();
		// The last child on top; each gap of 2 follows a child, the last one ending at 100 - 5.
		assertEquals(new Rectangle(4, 61, 40, 20), last.getBounds());
		assertEquals(new Rectangle(4, 83, 40, 10), first.getBounds());
	}

	@Test
	public void saveFileHandsItsStreamToThePages()
	{
		final OutputStream[] saved = new OutputStream[1];
		NPluginHost host = new NPluginHost("test");
		NPlugin plugin = plugin(1, new NPage() {
			public void saveFile(File file, OutputStream stream) { saved[0] = stream; }
		});
		host.addPlugin(plugin);
		plugin.createPlugin(host);
		OutputStream stream = new ByteArrayOutputStream();
		// A null file is passed along too; the page must receive this same stream.
		host.saveFile(null, stream);
		assertSame(stream, saved[0]);
		host.dispose();
	}

	static NPlugin plugin(final int loadOrder)
	{
		return plugin(loadOrder, new NPage());
	}

	static NPlugin plugin(final int loadOrder, final NPage page)
	{
		// A minimal plugin of type 2 whose one page is the given page.
		return new NPlugin() {
			public NPage createPage(int pageIndex) { return page; }
			public int getPluginType() { return 2; }
			public int getLoadOrder() { return loadOrder; }
			public int getNumberOfPages() { return 1; }
		};
	}

	@Test
	public void addPluginKeepsLoadOrderAndArrivalAmongEquals()
	{
		NPluginHost host = new NPluginHost("test");
		NPlugin three = plugin(3), one = plugin(1), otherThree = plugin(3), two = plugin(2);
		host.addPlugin(three);
		host.addPlugin(one);
		host.addPlugin(otherThree);
		host.addPlugin(two);
		// Plugins are sorted by load order, and equal orders keep the order in which they were
		// added.
		assertSame(one, host.getPlugin(0));
		assertSame(two, host.getPlugin(1));
		assertSame(three, host.getPlugin(2));
		assertSame(otherThree, host.getPlugin(3));
		host.dispose();
	}

	@Test
	public void onlyPlgFilesNamedByTheMaskAndOfTheTypeAreLoaded()
	{
		NPluginHost host = new NPluginHost("test");
		host.pluginMask = "Nvccf";
		File dir = new File(".");
		assertTrue(host.accept(dir, "Nvccf1.plg"));
		assertTrue(host.accept(dir, "MyNvccf.plg"));
		assertFalse(host.accept(dir, "Other.plg"));
		assertFalse(host.accept(dir, "Nvccf1.jar"));
		// As these cases show, only names ending in .plg that contain the mask are accepted.
		assertFalse(host.accept(dir, ".plgNvccf"));

		// Both archives hold plugins of type 2.
		host.loadPlugins("Nvccf", 1);
		// Asking for type 1 loads nothing from these archives.
		assertEquals(0, host.getNumberOfPlugins());
		host.loadPlugins("Nvccf", 2);
		assertEquals(2, host.getNumberOfPlugins());
		host.dispose();
	}

	@Test
	public void classLoaderTakesPluginClassesFromPlgAndOthersFromClassPath() throws Exception
	{
		NClassLoader loader = new NClassLoader();
		Class plugin = loader.loadClass("Nvccf1");
		assertSame(loader, plugin.getClassLoader());
		// A second load gives the same Class object back.
		assertSame(plugin, loader.loadClass("Nvccf1"));
		assertSame(loader, loader.loadClass("Nvccf1$ScanningPanel").getClassLoader());
		// No archive of that name: the class path serves it.
		assertSame(NPage.class, loader.loadClass("norman.nplg.NPage"));
		assertSame(getClass().getClassLoader(), loader.loadClass("ScanningBlock").getClassLoader());
		try
		{
			// A name that neither an archive nor the class path holds throws
			// ClassNotFoundException.
			loader.loadClass("Nvccf1$Missing");
			fail();
		} catch (ClassNotFoundException e) {}
	}
}
