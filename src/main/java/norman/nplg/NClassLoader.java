package norman.nplg;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import norman.NSystem;

/**
 * NClassLoader loads plugin classes from the zipped plugin files (.plg)
 * in the Norman bin directory, falling back to the system classes.
 */

public class NClassLoader extends ClassLoader {

	/** Path to the directory holding the plugin files. */
	private static String		binPath;

	/** Constructor code for the NClassLoader class. */
	NClassLoader()
	{
		// The field is static, so every new loader overwrites the path shared by all loaders.
		binPath = NSystem.queryNormanPath(NSystem.NPATH_NVC_BIN);
	}

	private Hashtable cache = new Hashtable();

	/**
	 * Loads a new class with specified name.
	 * @param name name of the new class.
	 * @throws ClassNotFoundException if the requested class cannot be found.
	 */
	public Class loadClass(String name) throws ClassNotFoundException
	{
		return loadClass(name, true);
	}

	/**
	 * Loads a new class with specified name and optional resolve flag.
	 * @param name name of the new class.
	 * @param resolve optional resolve flag.
	 * @throws ClassNotFoundException if the requested class cannot be found.
	 */
	public synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException
	{
		ZipFile	pluginJar = null;
		Class	newClass = null;
		boolean	done = false;

		// First check whether it's already been loaded, and use if so!

		newClass = (Class)cache.get(name);
		// The cache is keyed by the full class name, so a name is defined at most once by this
		// loader and later calls skip the archive.
		if (newClass == null)
		{
			// Didn't find the class in the cache, so search the zip file!

			int	delimPos = name.indexOf('$');
			if (delimPos < 0)
				delimPos = name.length();
			// Only the part before the first '$' names the archive, so a nested class lives in its
			// outer class's file: "Editor$1" is read as entry "Editor$1.class" from Editor.plg.
			String baseName = name.substring(0, delimPos);

			try
			{
				pluginJar = new ZipFile(binPath + File.separator + baseName + ".plg");
				ZipEntry classEntry = pluginJar.getEntry(name + ".class");
				if (classEntry != null)
				{
					InputStream input = pluginJar.getInputStream(classEntry);
					int size = (int)classEntry.getSize();
					// An entry whose size is unknown or zero is not defined, and the system lookup
					// below is tried instead.
					if (size > 0)
					{
						byte[] classData = new byte[size];
						int read = 0;
						while (read < size)
						{
							int count = input.read(classData, read, size - read);
							if (count < 0)
								break;
							read += count;
						}
						newClass = defineClass(name, classData, 0, size);
						cache.put(name, newClass);
						done = true;
					}
				}
			} catch (IOException e)
			{
			} catch (ClassFormatError e)
			{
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

			// If we haven't succeeded, search among the system classes.

			if (!done)
			{
				try
				{
					// ClassNotFoundException and NoClassDefFoundError from here reach the caller;
					// the error is printed first.
					newClass = super.findSystemClass(name);
					cache.put(name, newClass);
				}
				catch (NoClassDefFoundError e)
				{
					System.out.println("NClassLoader " + e);
					throw e;
				}
			}

			// Resolve class as requested.

			if (resolve && newClass != null)
				resolveClass(newClass);
		}

		// Resolution happens only on the first load of a name; cached classes are returned as they
		// are.
		return newClass;
	}

}
