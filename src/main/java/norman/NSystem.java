package norman;

/**
 * Wraps a few java API functions around host Norman functions via JNI
 */
public class NSystem {
  /**
   * pathIndex parameter is a Norman path identifier
   */
  public static native String queryNormanPath(int pathIndex);
  
  /**
   * Big-endian to little-endian 2-byte conversion 
   */
  public static short btol(short s) {
    // Swaps the two bytes, e.g. 0x1234 becomes 0x3412; masking first keeps sign extension from
    // leaking into the high byte.
    return (short)(((s & 0xff) << 8) | ((s & 0xff00) >>> 8));
  }

  /**
   * Big-endian to little-endian 4-byte conversion 
   */
  public static int btol(int i) {
    // Unsigned shifts keep a set top bit from smearing, e.g. 0x11223344 becomes 0x44332211. The
    // swap is its own inverse, so it serves both directions.
    return (((i & 0xff)<< 24) | ((i & 0xff00)<< 8) | ((i & 0xff0000)>>> 8) | ((i & 0xff000000)>>> 24));
  }
  
  /**
   * Left at its default of 0, which is the index just below NPATH_NVC_ROOT.
   */
  public static int NPATH_ROOT;
  public static int NPATH_NVC_ROOT = 1;
  public static int NPATH_NVC_BIN = 2;
  public static int NPATH_NVC_CONFIG = 3;
  public static int NPATH_NVC_QUARANTINE = 4;
  public static int NPATH_NVC_TASKS = 5;
  public static int NPATH_TEMP = 6;
  public static int NPATH_NVC_NSE = 7;
  public static int NPATH_DOWNLOAD = 8;
  public static int NPATH_PACKAGES = 9;
  public static int NPATH_DISTRIB = 10;
  public static int NPATH_MESSAGING = 11;
  public static int NPATH_SYSTEM_MACHINENAME = 12;
  public static int NPATH_SYSTEM_USERNAME = 13;


  // static initializer
  static {
    // Loads the native library before queryNormanPath can be called.
    System.loadLibrary("NJNI");
  }
}
