/*
 * dump captures what NDFFile.main prints, restoring System.out in a finally block, and normalizes
 * line separators so the expected strings use "\n". The test creates the fixed file step by step
 * and checks the output at each stage.
 */
package norman.ndf;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

/**
 * NDFFile.main dumps the Scanning block of its fixed file name, here a name in the working folder.
 */
public class NDFFileTest
{
	/**
	 * On systems without drive letters, this whole string is a single file name in the working
	 * folder.
	 */
	static final String FILE_NAME = "d:\\apps\\norman\\nvc\\config\\nvccf.ndf";

	@After
	public void removeFile()
	{
		new File(FILE_NAME).delete();
	}

	static String dump()
	{
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try
		{
			NDFFile.main(new String[0]);
		} finally
		{
			System.setOut(stdout);
		}
		return out.toString().replace(System.lineSeparator(), "\n");
	}

	@Test
	public void mainPrintsTheScanningBlockOrWhatIsMissing() throws Exception
	{
		assertEquals("readBlock(Scanning)\nFile not found\n", dump());

		NDFFile file = new NDFFile(0, FILE_NAME);
		file.createFile(NDFFile.TYPE_NVCCONFIG);
		// The file now exists but holds only a different block.
		file.writeBlock("Exclude", NDFFile.ACCESS_READWRITE, new byte[] { 9 });
		assertEquals("readBlock(Scanning)\nBlock not found\n", dump());

		file.writeBlock("Scanning", NDFFile.ACCESS_READWRITE, new byte[] { 1, -2, 127 });
		// Each byte is printed as a signed value, and this last case has no trailing newline.
		assertEquals("readBlock(Scanning)\n  1  -2  127", dump());
	}
}
