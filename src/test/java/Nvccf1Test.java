/*
 * Drives the Common settings plugin through EditorDriver, in the same way a user would. Each test
 * either writes blocks into the config file or leaves the file absent, then starts the editor and
 * reads the widget states. It then changes widgets, saves and restarts, and checks both the
 * widgets and the stored blocks. Deleting the config file before and after each test means no test
 * sees another test's file.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.TextField;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import CoffeeTable.Grid.GridPanel;

import norman.ndf.NDFFile;
import norman.nplg.NPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Common settings plugin: its Scanning, Exclude list and Quarantine pages.
 */
public class Nvccf1Test
{
	@Before
	@After
	public void removeConfig()
	{
		// Runs both before and after each test, so a file left by a failing test cannot leak into
		// the next one.
		EditorDriver.configFile().delete();
	}

	@Test
	public void scanningTakesOnlyTheGroupsMarkedValidFromTheFile() throws Exception
	{
		ScanningBlock s = new ScanningBlock();
		// Only one flag group is marked valid here; the other fields are still written, so the
		// test shows they are ignored.
		s.validFlags = 2;
		s.findFlags += 0x40000;
		// These exclude flags are in the file but not marked valid, so the page must not show
		// them.
		s.excludeFlags = 3;
		EditorDriver.writeBlock("Scanning", s);

		Nvccf host = EditorDriver.start();
		NPage page = EditorDriver.page(host, EditorDriver.COMMON, "Scanning");
		// "Scan for" from the file ...
		assertFalse(EditorDriver.box(page, "New, unknown viruses").getState());
		assertTrue(EditorDriver.box(page, "Agressive commercials").getState());
		// ... the exclude group, not marked valid, from its defaults.
		assertFalse(EditorDriver.box(page, "Files of indeterminate format").getState());
		assertFalse(EditorDriver.box(page, "Files on network drives").getState());
		assertTrue(EditorDriver.box(page, "Files in exclude list").getState());

		// The defaults differ from the file's exclude flags, so the page counts as modified.
		assertTrue(page.getModified());
		// Setting the boxes to the file's exclude values clears the modified state, so the page
		// compares its widgets with the file's contents, not with what it showed at start.
		EditorDriver.box(page, "Files on network drives").setState(true);
		EditorDriver.box(page, "Files of indeterminate format").setState(true);
		EditorDriver.box(page, "Files in exclude list").setState(false);
		assertFalse(page.getModified());
		EditorDriver.stop(host);
	}

	@Test
	public void excludeListAddsEditsAndRemovesTheSelectedRow() throws Exception
	{
		Nvccf host = EditorDriver.start();
		NPage page = EditorDriver.page(host, EditorDriver.COMMON, "Exclude list");
		// The first grid on the page is the exclude list.
		GridPanel grid = (GridPanel)EditorDriver.all(page, GridPanel.class).get(0);
		Button edit = (Button)EditorDriver.find(page, "Edit..."), remove = (Button)EditorDriver.find(page, "Remove...");
		// With no row selected, Edit and Remove are disabled, and a fresh page is unmodified.
		assertFalse(edit.isEnabled() || remove.isEnabled() || page.getModified());

		// The answer must start before the press, because the press blocks this thread inside the
		// modal dialog; the helper waits until this thread is in the modal loop.
		CompletableFuture<String> title = EditorDriver.answer("Cancel", "*.log", "Logs");
		EditorDriver.press(page, "Add...");
		assertEquals("Add excludelist entry", title.get(10, TimeUnit.SECONDS));
		// Cancel adds no row, even though texts were typed.
		assertEquals(0, grid.getNumRows());

		EditorDriver.answer("OK", "*.log", "Logs");
		EditorDriver.press(page, "Add...");
		EditorDriver.answer("OK", "*.tmp", "Temp");
		EditorDriver.press(page, "Add...");
		assertEquals(2, grid.getNumRows());
		assertTrue(page.getModified());

		// Selecting a row tells the grid's listeners, which enable the Edit and Remove buttons.
		grid.selectRow(1, true);
		assertTrue(edit.isEnabled() && remove.isEnabled());
		title = EditorDriver.answer("OK", "*.bak", "Backups");
		EditorDriver.press(page, "Edit...");
		assertEquals("Edit excludelist entry", title.get(10, TimeUnit.SECONDS));
		// The getCellText arguments are column, then row; column 1 holds the mask and column 2 the
		// comment.
		assertEquals("*.bak", grid.getCellText(1, 1));
		assertEquals("Backups", grid.getCellText(2, 1));

		// It is pressed with no answer running, so Remove... must not open a modal dialog, or the
		// test would block here.
		EditorDriver.press(page, "Remove...");
		assertEquals(1, grid.getNumRows());
		// Deleting the selected row leaves no selection, so both buttons are disabled again.
		assertFalse(edit.isEnabled() || remove.isEnabled());

		EditorDriver.press(host, "Save...");
		assertFalse(page.getModified());
		EditorDriver.stop(host);

		// After a restart the grid shows only what was read from the saved file.
		host = EditorDriver.start();
		grid = (GridPanel)EditorDriver.all(EditorDriver.page(host, EditorDriver.COMMON, "Exclude list"), GridPanel.class).get(0);
		assertEquals(1, grid.getNumRows());
		assertEquals("*.tmp", grid.getCellText(1, 1));
		assertEquals("Temp", grid.getCellText(2, 1));
		EditorDriver.stop(host);
	}

	/** The Quarantine page: checks its location and its three choices, in order. */
	static NPage assertQuarantine(Nvccf host, String location, String... selected)
	{
		NPage page = EditorDriver.page(host, EditorDriver.COMMON, "Quarantine");
		// The location is the page's first text field, and the choices are checked in the order
		// they were added.
		assertEquals(location, ((TextField)EditorDriver.all(page, TextField.class).get(0)).getText());
		List<Component> choices = EditorDriver.all(page, Choice.class);
		for (int i = 0; i < selected.length; i++)
			assertEquals(selected[i], ((Choice)choices.get(i)).getSelectedItem());
		return page;
	}

	@Test
	public void quarantineSavesItsFieldsAndDefaultsThoseNotValid() throws Exception
	{
		Nvccf host = EditorDriver.start();
		NPage page = EditorDriver.page(host, EditorDriver.COMMON, "Quarantine");
		List<Component> choices = EditorDriver.all(page, Choice.class);
		((TextField)EditorDriver.all(page, TextField.class).get(0)).setText("/var/qtn");
		((Choice)choices.get(0)).select("1 week");
		((Choice)choices.get(1)).select("2 weeks");
		((Choice)choices.get(2)).select("20 %");
		EditorDriver.box(page, "Backup files to quarantine before repair").setState(false);
		host = EditorDriver.saveAndRestart(host);
		page = assertQuarantine(host, "/var/qtn", "1 week", "2 weeks", "20 %");
		// The times are stored in seconds.
		QtnBlock saved = BlockTest.read(new QtnBlock(), new NDFFile(0, EditorDriver.configFile().getAbsolutePath()).readBlock("Quarantine", 0));
		// One week is 7 × 86400 = 604800 seconds, and two weeks is 1209600.
		assertEquals(7 * 86400, saved.minTime);
		assertEquals(14 * 86400, saved.maxTime);
		assertFalse(EditorDriver.box(page, "Backup files to quarantine before repair").getState());
		assertTrue(EditorDriver.box(page, "Move unrepairable files to quarantine").getState());
		assertFalse(page.getModified());
		EditorDriver.stop(host);

		// Only the location and the size are valid, and the size is none of the listed ones.
		QtnBlock q = new QtnBlock();
		q.location = "/srv/qtn";
		q.maxSpace = 7;
		// The max time is not marked valid, so these three weeks must not show.
		q.maxTime = 3 * 604800;
		// Only flags 1 and 8 are set, so the page takes the other fields from its defaults.
		q.validFlags = 1 | 8;
		EditorDriver.writeBlock("Quarantine", q);
		host = EditorDriver.start();
		// The invalid times show "1 day" and "1 week", and the unlisted size 7 shows as "1 %".
		page = assertQuarantine(host, "/srv/qtn", "1 day", "1 week", "1 %");
		assertTrue(EditorDriver.box(page, "Backup files to quarantine before repair").getState());
		// The page always stores every field, so a file with fewer counts as modified.
		assertTrue(page.getModified());
		EditorDriver.stop(host);
	}
}
