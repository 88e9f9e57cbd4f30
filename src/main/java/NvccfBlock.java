import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import norman.NSystem;
import norman.ndf.NDFBlock;

/**
 * Common header for configuration blocks: the access mode and validity flags follow the NDFBlock
 * data.
 */
public class NvccfBlock extends NDFBlock
{
	public static final int ACCESS_READWRITE = 0x1000;
	public static final int ACCESS_READONLY = 0x2000;
	public static final int ACCESS_NONE = 0x3000;

	public int access;
	public int validFlags;

	
	public NvccfBlock()
	{ 
		super();
		// Each subclass adds its own byte count to size, so size must equal the bytes
		// writeExternal produces.
		size += 8; // Access (4 bytes) + Valid flags (4 bytes)
		access = 0;
		validFlags = 0;
	}
	
	/* 
	*	Prepares the object for reading, this method reads
	*	the "variable" size of the object. It presumes
	*	that the file pointer is at the right position.
	*/
	public void readExternal(DataInput in) throws IOException, ClassNotFoundException
	{		
		super.readExternal(in);
		// Fields are read after the superclass header and in the same order writeExternal uses.
		access = NSystem.btol(in.readInt());
		validFlags = NSystem.btol(in.readInt());
	}

	public void writeExternal(DataOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeInt(NSystem.btol(access));
		out.writeInt(NSystem.btol(validFlags));
	}
}
