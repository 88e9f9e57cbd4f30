/*
 * Declares native Norman data file operations that read, write and delete named blocks and create
 * or type-check a file. The NJNI library is loaded when the class initializes. Each instance holds
 * a file handle and a file name, which only the constructors set. The main method reads one block
 * and prints its bytes to exercise the read path.
 */
package norman.ndf;

import java.io.FileNotFoundException;

/**
 * Java wrapper over native Norman data file functions
 */
public class NDFFile {
  // access flags
  public static final int ACCESS_READWRITE = 0x1000;
  public static final int ACCESS_READONLY = 0x2000;
  public static final int ACCESS_NONE = 0x3000;
  
  // file types
  public static final int TYPE_UNDEFINED = 0;
  public static final int TYPE_NVCTASK = 1;
  public static final int TYPE_NVCCONFIG = 2;
  public static final int TYPE_NVCOEMCONFIG = 3;
  public static final int TYPE_NVCDESCRIPTION = 4;
  public static final int TYPE_NVCSTATE = 5;
  public static final int TYPE_FB4X_LOCALINFO = 6;
  public static final int TYPE_FBCONFIG = 7;
 
  // check if this is at least type of fileType
  public native boolean testFileType(int fileType) throws FileNotFoundException;

  // norman file operations
  // -- basic functions -- 
  public native byte[] readBlock(String blockName, int objectType)
    throws FileNotFoundException, BlockNotFoundException;

  public native void writeBlock(String blockName, int objectType, byte[] buffer)
    throws FileNotFoundException;

  public native void deleteBlock(String blockName)
    throws FileNotFoundException, BlockNotFoundException;

  public native void createFile(int accessMode);

  public NDFFile()
  {
    fileHandle = 0;
    fileName = null;
  }
  
  public NDFFile(int fileHandle, String fileName)
  {
    this.fileHandle = fileHandle;
    this.fileName = fileName;
  }
  
  /**
   * Test entry point: dumps the bytes of the "Scanning" block
   */
  public static void main(String[] args)
  {
    String fileName = "d:\\apps\\norman\\nvc\\config\\nvccf.ndf";
    // The handle is 0 here, so only the name identifies the file.
    NDFFile myNdf = new NDFFile(0, fileName);
    System.out.println("readBlock(Scanning)");
    try {
      // Object type 0 is passed with the block name.
      byte[] myByteArray = myNdf.readBlock("Scanning", 0);
      for(int i=0;i<myByteArray.length;i++) {
        // Byte.toString prints signed decimals, so a byte 0xFF shows as -1.
        System.out.print("  "+Byte.toString(myByteArray[i]));
      }
    }
    catch(FileNotFoundException ex)
    {
      System.out.println("File not found");
    }
    catch(BlockNotFoundException ex)
    {
      System.out.println("Block not found");
    }
  }

  private int fileHandle;
  private String fileName;

  // static initializer
  static {
    // If NJNI cannot be found, loadLibrary throws UnsatisfiedLinkError and the class fails to
    // initialize, so no native method can be called.
    System.loadLibrary("NJNI");
  }
}
