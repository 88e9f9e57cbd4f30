/*
 * Drives the On-access scanner plugin's Scanning, Cleaning and Other pages through EditorDriver.
 * On Scanning, the "Use default values" and "Specify files to exclude from scan:" radio boxes
 * disable or enable three exclusion check boxes. Their states must survive a save and a restart.
 * On Cleaning, the chosen action must persist, and a block with no valid fields must fall back to
 * Remove. On Other, the options are reset each time a file is opened, and changing them never
 * marks the page modified.
 */
import static org.junit.Assert.*;

import java.awt.Checkbox;

import norman.nplg.NPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The On-access scanner plugin: its Scanning, Cleaning and Other pages.
 */
public class Nvccf2Test
{
	/**
	 * The same labels appear on the Common Scanning page, but each lookup is scoped to the page it
	 * is given.
	 */
	static final String[] CATEGORIES = { "Files of indeterminate format", "Files on network drives", "Files in exclude list" };

	@Before
	@After
	public void removeConfig()
	{
		EditorDriver.configFile().delete();
	}

	static void assertCategoriesEnabled(NPage page, boolean enabled)
	{
		for (String category : CATEGORIES)
			assertEquals(category, enabled, EditorDriver.box(page, category).isEnabled());
	}

	@Test
	public void scanningSpecifiedExclusionsEnableTheCategoriesAndAreSaved() throws Exception
	{
		Nvccf host = EditorDriver.start();
		NPage page = EditorDriver.page(host, EditorDriver.ON_ACCESS, "Scanning");
		assertTrue(EditorDriver.box(page, "Use default values").getState());
		assertCategoriesEnabled(page, false);

		// select also dispatches an ItemEvent, because setState alone does not tell AWT item
		// listeners, and it is those listeners that enable the categories.
		EditorDriver.select(EditorDriver.box(page, "Specify files to exclude from scan:"));
		assertCategoriesEnabled(page, true);
		EditorDriver.box(page, "Files on network drives").setState(true);
		// Plain setState is enough here, because the states are only read when the page saves.
		EditorDriver.box(page, "Scan new or changed files").setState(false);
		EditorDriver.select(EditorDriver.box(page, "Ignore"));
		host = EditorDriver.saveAndRestart(host);
		page = EditorDriver.page(host, EditorDriver.ON_ACCESS, "Scanning");
		assertTrue(EditorDriver.box(page, "Specify files to exclude from scan:").getState());
		assertCategoriesEnabled(page, true);
		// The first category is left false, the second was set above, and the third comes back
		// true without being touched.
		boolean[] states = { false, true, true };
		for (int i = 0; i < 3; i++)
			assertEquals(CATEGORIES[i], states[i], EditorDriver.box(page, CATEGORIES[i]).getState());
		assertTrue(EditorDriver.box(page, "Scan files before they are used").getState());
		assertFalse(EditorDriver.box(page, "Scan new or changed files").getState());
		assertTrue(EditorDriver.box(page, "Ignore").getState());
		// A page freshly loaded from its own saved file is unmodified.
		assertFalse(page.getModified());

		// Back to the defaults: the exclusions are no longer stored, and the next start disables them.
		EditorDriver.select(EditorDriver.box(page, "Use default values"));
		assertCategoriesEnabled(page, false);
		assertTrue(page.getModified());
		host = EditorDriver.saveAndRestart(host);
		page = EditorDriver.page(host, EditorDriver.ON_ACCESS, "Scanning");
		assertTrue(EditorDriver.box(page, "Use default values").getState());
		assertCategoriesEnabled(page, false);
		EditorDriver.stop(host);
	}

	@Test
	public void cleaningChoiceIsSavedAndDefaultsToRemove() throws Exception
	{
		Nvccf host = EditorDriver.start();
		NPage page = EditorDriver.page(host, EditorDriver.ON_ACCESS, "Cleaning");
		// A new file resets every page, this one too.
		assertTrue(EditorDriver.box(page, "Remove").getState());
		// Selecting a box in a group deselects Remove.
		EditorDriver.box(page, "Ask user what to do").setState(true);
		host = EditorDriver.saveAndRestart(host);
		page = EditorDriver.page(host, EditorDriver.ON_ACCESS, "Cleaning");
		assertTrue(EditorDriver.box(page, "Ask user what to do").getState());
		assertFalse(page.getModified());
		EditorDriver.box(page, "Deny access").setState(true);
		// Any change after loading marks the page modified again.
		assertTrue(page.getModified());
		EditorDriver.stop(host);

		// A block without valid fields gives the default.
		EditorDriver.writeBlock("Cleaning|OA|WS", new CleaningBlock());
		host = EditorDriver.start();
		assertTrue(EditorDriver.box(EditorDriver.page(host, EditorDriver.ON_ACCESS, "Cleaning"), "Remove").getState());
		EditorDriver.stop(host);
	}

	@Test
	public void otherPageResetsItsOptionsOnOpenAndStoresNothing() throws Exception
	{
		Nvccf host = EditorDriver.start();
		NPage page = EditorDriver.page(host, EditorDriver.ON_ACCESS, "Other");
		Checkbox disable = EditorDriver.box(page, "Allow scanning to be disabled");
		Checkbox message = EditorDriver.box(page, "Display message after automatic repair");
		disable.setState(true);
		message.setState(false);
		// Changes on this page never count as modified.
		assertFalse(page.getModified());
		EditorDriver.press(host, "Save...");
		// Reopening the file resets both options to fixed values, whatever was set before saving.
		host.openFile(EditorDriver.configFile(), null);
		assertFalse(disable.getState());
		assertTrue(message.getState());
		EditorDriver.stop(host);
	}
}
