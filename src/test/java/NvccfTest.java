/*
 * Tests the editor as a whole: start through main, plugin and page layout, Save..., Close and
 * Help. Most tests start the editor through EditorDriver; the main test instead searches
 * Frame.getFrames for the window that main showed. ClosingEditor overrides dispose to count its
 * calls and to remove its window listener, so closing never ends the JVM. The close helper makes a
 * change first, so that Close has something to ask about.
 */
import static org.junit.Assert.*;

import CoffeeTable.Grid.GridPanel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import norman.ndf.NDFFile;
import norman.nplg.NIcon;
import norman.nplg.NPage;
import norman.nplg.NPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The editor as a whole: start, Save..., Close and Help.
 */
public class NvccfTest
{
	@Before
	@After
	public void removeConfig()
	{
		EditorDriver.configFile().delete();
	}

	@Test
	public void mainShowsPluginsFromTheirArchivesWithDefaults() throws Exception
	{
		// main shows the window itself, so the test finds it among the showing frames.
		Nvccf.main(new String[0]);
		Nvccf host = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof Nvccf && f.isShowing())
				host = (Nvccf)f;
		// The finally block disposes the window even when an assertion fails, so later tests do
		// not find it.
		try
		{
			assertEquals(2, host.getNumberOfPlugins());
			GridPanel grid = null;
			for (Component c : host.getComponents())
				if (c instanceof GridPanel)
					grid = (GridPanel)c;
			assertEquals(2, grid.getNumRows());
			int rowsHeight = 0;
			for (int row = 1; row <= 2; row++)
			{
				NPlugin plugin = host.getPlugin(row - 1);
				// Plugins come from the .plg archives, not from the class path.
				assertNotSame(getClass().getClassLoader(), plugin.getClass().getClassLoader());
				NIcon icon = (NIcon)grid.getCellData(1, row);
				assertEquals(plugin.getName(), icon.getName());
				// Each grid row's height is its icon's preferred height plus 10; the grid's
				// preferred height must equal the sum of the two rows.
				rowsHeight += icon.getPreferredSize().height + 10;
			}
			// Each row holds its whole icon and label.
			assertEquals(rowsHeight, grid.getPreferredSize().height);
			// Icons left of the pages, buttons right of them.
			int pagesX = host.getPlugin(0).getParent().getX();
			assertTrue(grid.getX() < pagesX);
			assertTrue(EditorDriver.find(host, "Close").getParent().getX() > pagesX);
			assertNotNull(EditorDriver.find(host, "Save..."));
			assertNotNull(EditorDriver.find(host, "Help"));

			String[] pages = { "Scanning", "Exclude list", "Quarantine", "Scanning", "Cleaning", "Other" };
			String[] plugins = { EditorDriver.COMMON, EditorDriver.ON_ACCESS };
			// i / 3 maps the first three pages to Common settings and the last three to the
			// On-access scanner.
			for (int i = 0; i < pages.length; i++)
				assertNotNull(pages[i], EditorDriver.page(host, plugins[i / 3], pages[i]));
			// No config file: every page takes its defaults.
			NPage quarantine = EditorDriver.page(host, EditorDriver.COMMON, "Quarantine");
			// The location default is a placeholder variable kept as text, not expanded.
			assertEquals("$(NVCQUARANTINE)", ((TextField)EditorDriver.all(quarantine, TextField.class).get(0)).getText());
			assertTrue(EditorDriver.box(EditorDriver.page(host, EditorDriver.ON_ACCESS, "Cleaning"), "Remove").getState());
		} finally
		{
			EditorDriver.stop(host);
		}
	}

	@Test
	public void saveWritesEveryBlockAndTheNextStartShowsThem() throws Exception
	{
		Nvccf host = EditorDriver.start();
		EditorDriver.box(EditorDriver.page(host, EditorDriver.COMMON, "Scanning"), "Agressive commercials").setState(true);
		EditorDriver.box(EditorDriver.page(host, EditorDriver.ON_ACCESS, "Cleaning"), "Deny access").setState(true);
		EditorDriver.press(host, "Save...");
		EditorDriver.stop(host);

		// The first page found no file, created it and wrote again; the others added their blocks.
		NDFFile file = new NDFFile(0, EditorDriver.configFile().getAbsolutePath());
		// The blocks of the On-access pages are stored under names ending in "|OA|WS", apart from
		// the Common ones with the same first word.
		for (String block : new String[] { "Scanning", "Exclude", "Quarantine", "Scanning|OA|WS", "Cleaning|OA|WS" })
			assertTrue(block, file.readBlock(block, 0).length > 0);

		host = EditorDriver.start();
		assertTrue(EditorDriver.box(EditorDriver.page(host, EditorDriver.COMMON, "Scanning"), "Agressive commercials").getState());
		assertTrue(EditorDriver.box(EditorDriver.page(host, EditorDriver.ON_ACCESS, "Cleaning"), "Deny access").getState());
		// An editor started from a file it just saved counts as unmodified.
		assertFalse(host.getModified());
		EditorDriver.stop(host);
	}

	/** An editor that counts its ends instead of ending the JVM. */
	static class ClosingEditor extends Nvccf
	{
		/**
		 * Counts dispose calls; a close that was cancelled leaves it at 0.
		 */
		int ends;

		public void dispose()
		{
			ends++;
			// Removing the listener first stops windowClosed from running and ending the JVM.
			removeWindowListener(this);
			super.dispose();
		}
	}

	ClosingEditor close(String answer) throws Exception
	{
		ClosingEditor host = EditorDriver.start(new ClosingEditor());
		EditorDriver.box(EditorDriver.page(host, EditorDriver.COMMON, "Scanning"), "Agressive commercials").setState(true);
		CompletableFuture<String> title = EditorDriver.answer(answer);
		EditorDriver.press(host, "Close");
		assertEquals("Save changes?", title.get(10, TimeUnit.SECONDS));
		return host;
	}

	@Test
	public void closeAsksToSaveChangesAndEndsUnlessCancelled() throws Exception
	{
		ClosingEditor host = close("Cancel");
		// Cancel keeps the editor open and writes no file, so it still has to be stopped by hand.
		assertEquals(0, host.ends);
		assertFalse(EditorDriver.configFile().exists());
		EditorDriver.stop(host);

		host = close("No");
		// No discards the change but still ends the editor.
		assertTrue(host.ends > 0);
		assertFalse(EditorDriver.configFile().exists());

		host = close("Yes");
		assertTrue(host.ends > 0);
		assertTrue(EditorDriver.configFile().exists());

		// Nothing changed since the file was saved: the close box ends the editor without asking.
		host = EditorDriver.start(new ClosingEditor());
		// With nothing changed, WINDOW_CLOSING ends the editor exactly once, with no dialog to
		// answer.
		host.dispatchEvent(new WindowEvent(host, WindowEvent.WINDOW_CLOSING));
		assertEquals(1, host.ends);
	}

	@Test
	public void helpWithoutTheViewerShowsNoHelp() throws Exception
	{
		Nvccf host = EditorDriver.start();
		// With no help viewer present, Help opens a dialog titled "No help" that has to be
		// answered.
		CompletableFuture<String> title = EditorDriver.answer("OK");
		EditorDriver.press(host, "Help");
		assertEquals("No help", title.get(10, TimeUnit.SECONDS));
		EditorDriver.stop(host);
	}
}
