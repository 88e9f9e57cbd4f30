/*
 * Base panel for a plugin page: NPlugin calls these file hooks on each of its pages in turn, and
 * every hook here does nothing, so subclasses override only the ones they need.
 */
package norman.nplg;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class NPage extends Panel {

	/** Constructor, creates the page with a border layout. */

	public NPage()
	{
		super(new BorderLayout());
	}

	public NPage(LayoutManager l)
	{
		super(l);
	}

	public void reset(int flags) {}

	public boolean getModified()
	{
		// Returning false means an unmodified page never marks its plugin or host as modified.
		return false;
	}

	public void openFile(File file, InputStream stream) {}

	public void postOpenFile() {}

	public void postSaveFile() {}

	public void preOpenFile() {}

	public void preSaveFile() {}

	public void saveFile(File file, OutputStream stream) {}
}
