/*
 * Hosts configuration plugins in a window and ties them to one file, Nvccf.ndf, in the
 * configuration directory that NSystem reports. main loads the plugins that match the mask and
 * type, then creates them. Creating them also opens the file, or starts a new configuration if the
 * file is absent, and then the window is shown. On exit, if settings changed, the user chooses to
 * save, discard or cancel.
 */
import datarep.common.MessageBox;

import java.io.File;
import java.io.OutputStream;

import norman.NSystem;
import norman.nplg.NPluginHost;

public class Nvccf extends NPluginHost
{
	String pluginMask = "Nvccf";
	int pluginType = 2;
	File configFile;

	public static void main(String args[])
	{
		Nvccf myHost = new Nvccf();
		myHost.loadPlugins(myHost.pluginMask, myHost.pluginType);
		myHost.createPlugins();
		myHost.setVisible(true);
	}
	
	Nvccf()
	{
		super("Norman Virus Control Configuration");
	}
	
	public void createPlugins()
	{
		super.createPlugins();
		
		configFile = new File(NSystem.queryNormanPath(NSystem.NPATH_NVC_CONFIG)+ File.separator+"Nvccf.ndf");

		if (configFile.exists())
			openFile(configFile, null);	
		else 
			newFile(); // Create a new ndf configuration
	}
	
	public void destroyPlugins()
	{
		String buttonArray[] = { "", "Yes", "No", "Cancel" };
		
		super.destroyPlugins(); // Must be first !

		if (getModified())
		{
			// Ask for saving; the chosen button is returned in buttonArray[0]
			new MessageBox(getFrame(),"Save changes?","Some of the configuration settings may have been changed.\nDo you want to save the changes before exiting?", buttonArray);
			
			if (buttonArray[0].compareTo("Yes") == 0)
			{
				saveFile(configFile, null);
				dispose();
			}
			else if (buttonArray[0].compareTo("Cancel") == 0)
			{
				// Cancel skips dispose, so the window stays open.
				return;
			}			
		}
		
		dispose();
	}
	
	public void saveFile(File file, OutputStream stream)
	{
		super.saveFile(configFile, null); // Ignore supplied parameters, always save to the configuration file
	}
}
