/*
 * Stores the scanning settings block: six 32-bit integers after the access and valid-flags fields
 * of NvccfBlock. They are hook flags, find flags, exclude flags, unscanned mode, max time and
 * priority. readExternal and writeExternal handle them in one fixed order after the superclass
 * fields, passing each through NSystem.btol, so the two methods must change together. toString
 * lists every field.
 */
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import norman.NSystem;

public class ScanningBlock extends NvccfBlock
{
	/**
	 * Bitmask of the HOOK_ constants; hooking opens for read plus renames gives 0x0001 | 0x0004 =
	 * 0x0005.
	 */
	public int hookFlags;
	public int findFlags; 
	/**
	 * Bitmask of the EXCLUDE_ constants; remote plus list gives 0x0005.
	 */
	public int excludeFlags;
	public int unscannedMode;
	public int maxTime;

	public int priority;
	
	/* Exclude rule flags - bitmask */
	public static final int EXCLUDE_REMOTE = 0x0001;
	public static final int EXCLUDE_XFILES = 0x0002;
	public static final int EXCLUDE_LIST   = 0x0004;
	
	/* Hook flags - bitmask */
	public static final int HOOK_OPEN_FOR_READ       = 0x0001;
	public static final int HOOK_CLOSE_AFTER_WRITE   = 0x0002;
	public static final int HOOK_RENAME              = 0x0004;
	public static final int HOOK_OPEN_FOR_READ_WRITE = 0x0008;

	// Quarantine operation flags
	public static final int QUARANTINE_BACKUP = 1;
	public static final int QUARANTINE_MOVE_INFECTED = 2;
	public static final int QUARANTINE_COPY_INTERESTING = 4;
	public static final int QUARANTINE_MOVE_ATTACHMENTS = 8;
		
	public ScanningBlock()
	{ 
		super();
		// Six 4-byte integers add 24 bytes to the size built up by the superclasses.
		size += 24;
		objectType = NOBJTYPE_NVCCF_SCANNING;

		hookFlags = 0;
		findFlags = 0x10500;
		excludeFlags = 0;
		unscannedMode = 0;
		maxTime = 0;
		priority = 0;
	}
	
	/* 
	*	Prepares the object for reading, this method reads
	*	the "variable" size of the object. It presumes
	*	that the file pointer is at the right position.
	*/
	public void readExternal(DataInput in) throws IOException, ClassNotFoundException
	{		
		super.readExternal(in);
		hookFlags = NSystem.btol(in.readInt());
		findFlags = NSystem.btol(in.readInt());
		excludeFlags = NSystem.btol(in.readInt());
		unscannedMode = NSystem.btol(in.readInt());
		maxTime = NSystem.btol(in.readInt());
		priority = NSystem.btol(in.readInt());
	}

	public void writeExternal(DataOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeInt(NSystem.btol(hookFlags));
		out.writeInt(NSystem.btol(findFlags));
		out.writeInt(NSystem.btol(excludeFlags));
		out.writeInt(NSystem.btol(unscannedMode));
		out.writeInt(NSystem.btol(maxTime));
		out.writeInt(NSystem.btol(priority));
	}

	public String toString()
	{
		return "ScanningBlock:"
			+"\n  size         = " + size
			+"\n  objType      = " + objectType
			+"\n  access       = " + access
			+"\n  validFlags   = " + validFlags
			+"\n  hookFlags    = " + hookFlags
			+"\n  findFlags    = " + findFlags
			+"\n  excludeFlags = " + excludeFlags
			+"\n  unscannedMode= " + unscannedMode
			+"\n  maxTime      = " + maxTime
			+"\n  priority     = " + priority;			
	}	
}
