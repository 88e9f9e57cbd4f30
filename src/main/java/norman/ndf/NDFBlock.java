/*
 * Describes the 4-byte header that starts each block, a 16-bit size followed by a 16-bit object
 * type, both stored little-endian on the stream. DataInput and DataOutput work in big-endian
 * order, so readExternal and writeExternal swap bytes through NSystem.btol on the way in and on
 * the way out, keeping the fields in host order in memory. The object-type constants are built as
 * a family base in the high byte plus an index in the low byte, so NOBJTYPE_BASE_MASK and
 * NOBJTYPE_TYPE_MASK split any type into its family and its member number.
 */
package norman.ndf;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import norman.NSystem;

/**
 * Internal structure of norman file blocks.
 */
public class NDFBlock {
  public static short NOBJTYPE_BASE_0 = 0;
  public static short NOBJTYPE_BASE_NSE = 0x0100;
  public static short NOBJTYPE_BASE_NVCCF = 0x0200;
  public static short NOBJTYPE_BASE_NPMSG = 0x0300;
  public static short NOBJTYPE_BASE_NUPD = 0x0400;
  public static short NOBJTYPE_BASE_NSCAN = 0x0500;
  public static short NOBJTYPE_BASE_NOEMCF = 0x0600;
  public static short NOBJTYPE_BASE_free = 0x0700;
  /**
   * 0xFF00 is 65280, beyond the short range, so the cast is needed and the stored value is -256
   * with the same bit pattern.
   */
  public static short NOBJTYPE_BASE_PRIVATE = (short)0xFF00;
  /**
   * 0xFF fits in a short, so no cast is needed here, unlike the base mask below.
   */
  public static short NOBJTYPE_TYPE_MASK = 0xFF;
  /**
   * As a short this mask is -256; when it is promoted to int for an & it sign-extends, so casting
   * the result back to short still yields just the family byte.
   */
  public static short NOBJTYPE_BASE_MASK = (short)0xFF00;
  
  // non-OEM objects
  public static short NOBJTYPE_TYPE0 = NOBJTYPE_BASE_0;
  /**
   * Adding a short to an int literal gives an int, so each derived type is cast back to short;
   * this one is 0x0000 + 1 = 0x0001.
   */
  public static short NOBJTYPE_BINDATA = (short)(NOBJTYPE_BASE_0 + 1);     // binary data
  public static short NOBJTYPE_NSZ = (short)(NOBJTYPE_BASE_0 + 2);         // null-separated zero-terminated string list
  public static short NOBJTYPE_OBJLIST = (short)(NOBJTYPE_BASE_0 + 3);     // list of objects
  public static short NOBJTYPE_OBJLISTHEAD = (short)(NOBJTYPE_BASE_0 + 4); // head of the object list

  // NOBJTYPE_BASE_NSE
  public static short NOBJTYPE_NSE_TYPE0 = NOBJTYPE_BASE_NSE;
  public static short NOBJTYPE_NSENRMFUNC = (short)(NOBJTYPE_BASE_NSE + 1);
  public static short NOBJTYPE_NSEINITINFO = (short)(NOBJTYPE_BASE_NSE + 2);
  public static short NOBJTYPE_NSEVIRINFO = (short)(NOBJTYPE_BASE_NSE + 3);
  
  // NOBJTYPE_BASE_NVCCF  
  public static short NOBJTYPE_NVCCF_TYPE0 = NOBJTYPE_BASE_NVCCF;
  public static short NOBJTYPE_NVCCF_TYPE1 = (short)(NOBJTYPE_BASE_NVCCF + 1);
  public static short NOBJTYPE_NVCCF_TYPE2 = (short)(NOBJTYPE_BASE_NVCCF + 2);
  public static short NOBJTYPE_NVCCF_SCANNING = (short)(NOBJTYPE_BASE_NVCCF + 3);
  public static short NOBJTYPE_NVCCF_CLEANING = (short)(NOBJTYPE_BASE_NVCCF + 4);
  public static short NOBJTYPE_NVCCF_QUARANTINE = (short)(NOBJTYPE_BASE_NVCCF + 5);
  public static short NOBJTYPE_NVCCF_INSTALL = (short)(NOBJTYPE_BASE_NVCCF + 6);
  public static short NOBJTYPE_NVCCF_START= (short)(NOBJTYPE_BASE_NVCCF + 7);
  public static short NOBJTYPE_NVCCF_UPDATE = (short)(NOBJTYPE_BASE_NVCCF + 8);
  public static short NOBJTYPE_NVCCF_INTERNET = (short)(NOBJTYPE_BASE_NVCCF + 9);
  public static short NOBJTYPE_NVCCF_NORMANROOT = (short)(NOBJTYPE_BASE_NVCCF + 10);
  public static short NOBJTYPE_NVCCF_MESSENGER = (short)(NOBJTYPE_BASE_NVCCF + 11);
  public static short NOBJTYPE_NVCCF_NPTBIN = (short)(NOBJTYPE_BASE_NVCCF + 12);
  public static short NOBJTYPE_NVCCF_NPTXMIT = (short)(NOBJTYPE_BASE_NVCCF + 13);
  public static short NOBJTYPE_NVCCF_NPTSNMP = (short)(NOBJTYPE_BASE_NVCCF + 14);
  public static short NOBJTYPE_NVCCF_NPTSMTP = (short)(NOBJTYPE_BASE_NVCCF + 15);
  public static short NOBJTYPE_NVCCF_NPTTPL = (short)(NOBJTYPE_BASE_NVCCF + 16);
  public static short NOBJTYPE_NVCCF_LANWAN = (short)(NOBJTYPE_BASE_NVCCF + 17);
  public static short NOBJTYPE_NVCCF_AUTHENTICATION = (short)(NOBJTYPE_BASE_NVCCF + 18);
  public static short NOBJTYPE_NVCCF_EXCLUDE = (short)(NOBJTYPE_BASE_NVCCF + 19);
  public static short NOBJTYPE_NVCCF_NPTKEYS = (short)(NOBJTYPE_BASE_NVCCF + 20);
  /**
   * Index 21 is 0x15, so this type is 0x0215, and masking gives family 0x0200 and member 0x15.
   */
  public static short NOBJTYPE_NVCCF_NPTSMS = (short)(NOBJTYPE_BASE_NVCCF + 21);
  
  // NOBJTYPE_BASE_NPMSG
  public static short NOBJTYPE_NPMSG_TYPE0 = NOBJTYPE_BASE_NPMSG;
  public static short NOBJTYPE_NPMSG_MESSAGE = (short)(NOBJTYPE_BASE_NPMSG + 1);
  public static short NOBJTYPE_NPMSG_MSGADDR = (short)(NOBJTYPE_BASE_NPMSG + 2);
  public static short NOBJTYPE_NPMSG_SESSION = (short)(NOBJTYPE_BASE_NPMSG + 3);
  public static short NOBJTYPE_NPMSG_MSGFILTER = (short)(NOBJTYPE_BASE_NPMSG + 4);
  public static short NOBJTYPE_NPMSG_INITDATA = (short)(NOBJTYPE_BASE_NPMSG + 5);
  public static short NOBJTYPE_NPMSG_NPMHANDLE = (short)(NOBJTYPE_BASE_NPMSG + 6);
  public static short NOBJTYPE_NPMSG_NPTGLOBDATA = (short)(NOBJTYPE_BASE_NPMSG + 7);
  public static short NOBJTYPE_NPMBOOTSECTOR = (short)(NOBJTYPE_BASE_NPMSG + 8);
  public static short NOBJTYPE_NPMNSEINFO = (short)(NOBJTYPE_BASE_NPMSG + 9);
  public static short NOBJTYPE_NPMVIRUS = (short)(NOBJTYPE_BASE_NPMSG + 10);
  public static short NOBJTYPE_NPMSG_STUFFINFO = (short)(NOBJTYPE_BASE_NPMSG + 11);
  public static short NOBJTYPE_NPMSG_STUFFHANDLE = (short)(NOBJTYPE_BASE_NPMSG + 12);
  public static short NOBJTYPE_NPMSG_NPIPRHANDLE = (short)(NOBJTYPE_BASE_NPMSG + 13);
  public static short NOBJTYPE_NPMSG_CALLBACKS = (short)(NOBJTYPE_BASE_NPMSG + 14);
  public static short NOBJTYPE_NPMCONNINFO = (short)(NOBJTYPE_BASE_NPMSG + 15);
  /**
   * 0x0300 + 16 gives 0x0310.
   */
  public static short NOBJTYPE_NPMVIRUSEX = (short)(NOBJTYPE_BASE_NPMSG + 16);
  
  // NOBJTYPE_BASE_NUPD
  public static short NOBJTYPE_NUPD_COMPLIST = (short)(NOBJTYPE_BASE_NUPD + 1);
  public static short NOBJTYPE_NUPD_LANGLIST = (short)(NOBJTYPE_BASE_NUPD + 2);
  public static short NOBJTYPE_NUPD_INSTANCE = (short)(NOBJTYPE_BASE_NUPD + 3);
  
  // NOBJTYPE_BASE_PRIVATE (internal use only)
  public static short NOBJTYPE_PRIV_TYPE0 = NOBJTYPE_BASE_PRIVATE;
  /**
   * The base is -256 as a short, so adding 1 gives -255, whose bit pattern is 0xFF01: family
   * 0xFF00, member 1.
   */
  public static short NOBJTYPE_PRIV_TYPE1 = (short)(NOBJTYPE_BASE_PRIVATE + 1);
  public static short NOBJTYPE_PRIV_TYPE2 = (short)(NOBJTYPE_BASE_PRIVATE + 2);
  
  // NOBJTYPE_BASE_NSCAN
  public static short NOBJTYPE_BASE_TYPE0 = NOBJTYPE_BASE_NSCAN;
  /**
   * Gives 0x0501; NOBJTYPE_BASE_MASK yields the NSCAN family 0x0500 and NOBJTYPE_TYPE_MASK yields
   * index 1.
   */
  public static short NOBJTYPE_NSCAN_INFDATA = (short)(NOBJTYPE_BASE_NSCAN + 1);
  public static short NOBJTYPE_NSCAN_ZIPDESCR = (short)(NOBJTYPE_BASE_NSCAN + 2);
  public static short NOBJTYPE_NSCAN_UNZIP = (short)(NOBJTYPE_BASE_NSCAN + 3);
  public static short NOBJTYPE_NSCAN_SSCOUNTERS = (short)(NOBJTYPE_BASE_NSCAN + 4);
  public static short NOBJTYPE_NSCAN_SCANTASK = (short)(NOBJTYPE_BASE_NSCAN + 5);
  public static short NOBJTYPE_NSCAN_REPTASK = (short)(NOBJTYPE_BASE_NSCAN + 6);
  
  // NOBJTYPE_BASE_NOEMCF
  public static short NOBJTYPE_NOEMCF_TYPE0 = NOBJTYPE_BASE_NOEMCF;
  public static short NOBJTYPE_NOEMCF_COUNTRIES = (short)(NOBJTYPE_BASE_NOEMCF + 1);
  public static short NOBJTYPE_NOEMCF_ADDRESS = (short)(NOBJTYPE_BASE_NOEMCF + 2);
  public static short NOBJTYPE_NOEMCF_VERIFICATION = (short)(NOBJTYPE_BASE_NOEMCF + 3);
  public static short NOBJTYPE_NOEMCF_WEBPAGES = (short)(NOBJTYPE_BASE_NOEMCF + 4);
  
  // free objects
  public static short NOBJTYPE_free_TYPE0 = NOBJTYPE_BASE_free;

  /**
   * All fields are in little-endian byte order;
   * size counts from the beginning of the block
   * including size and objectType fields
   */  
  public short size = 4;
  /**
   * Starts at 0, the value of NOBJTYPE_TYPE0; together with the default size of 4, a fresh block
   * describes a bare header with no payload.
   */
  public short objectType = 0;
  
  /**
   * Make sure all fields are read in little-endian byte order
   */ 
  public void readExternal(DataInput in)
     throws IOException, ClassNotFoundException {
    // Size is read before the type, matching the stream layout. Disk bytes 0x10 0x00 come back
    // from readShort as 0x1000, and btol turns that into 0x0010, so size is 16. If the stream ends
    // early, readShort throws EOFException, and size may already have been updated while
    // objectType has not.
    size = NSystem.btol(in.readShort());
    objectType = NSystem.btol(in.readShort());
  }
  
  /**
   * Make sure all fields are written in little-endian byte order
   */ 
  public void writeExternal(DataOutput out)
     throws IOException {
    // writeShort sends the high byte first, so the value is swapped beforehand: a size of 16
    // (0x0010) becomes 0x1000 and goes out as 0x10 0x00. The fields are written in the same order
    // readExternal reads them, so one call reverses the other.
    out.writeShort(NSystem.btol(size));    
    out.writeShort(NSystem.btol(objectType));    
  }

}
