import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import norman.NSystem;

/**
 * Block holding the clean and don't-clean flag bitmasks, 8 bytes after the NvccfBlock header.
 */
public class CleaningBlock extends NvccfBlock
{
	/* Cleaning configuration flags - bitmask */
	public int cleanFlags;
	public int dontCleanFlags;
		
	public CleaningBlock()
	{ 
		super();
		size += 8; // Cleaning flags + dont´t clean flags
		objectType = NOBJTYPE_NVCCF_CLEANING;

		cleanFlags = 0;
		dontCleanFlags = 0;
	}
	
	/* 
	*	Prepares the object for reading, this method reads
	*	the "variable" size of the object. It presumes
	*	that the file pointer is at the right position.
	*/
	public void readExternal(DataInput in) throws IOException, ClassNotFoundException
	{		
		super.readExternal(in);
		// Read order must match writeExternal. Each int passes through NSystem.btol on both read
		// and write.
		cleanFlags = NSystem.btol(in.readInt());
		dontCleanFlags = NSystem.btol(in.readInt());
	}

	public void writeExternal(DataOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeInt(NSystem.btol(cleanFlags));
		out.writeInt(NSystem.btol(dontCleanFlags));
	}

	public String toString()
	{
		return "CleaningBlock:"
			+"\n  size         = " + size
			+"\n  objType      = " + objectType
			+"\n  access       = " + access
			+"\n  validFlags   = " + validFlags
			+"\n  cleanFlags   = " + cleanFlags
			+"\n  dontCleanFlags = " + dontCleanFlags;
	}
}
