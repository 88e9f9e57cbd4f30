/*
 * Stores a quarantine record as a configuration block: a 256-byte location string, then four
 * 32-bit fields, flags, minTime, maxTime and maxSpace, after the access and valid-flags fields
 * written by NvccfBlock. readExternal and writeExternal call the superclass first, so the fields
 * keep the same order in the stream. Each integer passes through NSystem.btol on both read and
 * write.
 */
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import norman.NSystem;

public class QtnBlock extends NvccfBlock
{
	public String location;
	public int flags;
	public int minTime;
	public int maxTime;
	public int maxSpace;
	
	// Quarantine operation flags
	public static final int QUARANTINE_BACKUP = 1;
	public static final int QUARANTINE_MOVE_INFECTED = 2;
	public static final int QUARANTINE_COPY_INTERESTING = 4;
	public static final int QUARANTINE_MOVE_ATTACHMENTS = 8;
		
	public QtnBlock()
	{ 
		super();
		size += 272; // Location (256 bytes)+ 4 fields !
		objectType = NOBJTYPE_NVCCF_QUARANTINE;

		flags = 0;
		minTime = 0;
		maxTime = 0;
		maxSpace = 0;
	}
	
	/* 
	*	Prepares the object for reading, this method reads
	*	the "variable" size of the object. It presumes
	*	that the file pointer is at the right position.
	*/
	public void readExternal(DataInput in) throws IOException, ClassNotFoundException
	{
		int st = 256;
		byte[] buffer = new byte[st];
		
		super.readExternal(in);

		in.readFully(buffer,0,st);
		
		// Drops trailing zero bytes of the fixed field. A 4-character location followed by 252
		// zero bytes leaves st = 4.
		while ( st > 0 && buffer[st-1] == 0 ) 
			st--;
			
		location = new String(buffer, 0, st);
		location = location.trim();

		flags = NSystem.btol(in.readInt());
		minTime = NSystem.btol(in.readInt());
		maxTime = NSystem.btol(in.readInt());
		maxSpace = NSystem.btol(in.readInt());
	}

	public void writeExternal(DataOutput out) throws IOException
	{
		int st = 256;

		super.writeExternal(out);

		location = location.trim();
		out.writeBytes(location);
		// Pads with zero bytes up to 256. When the trimmed location is 256 characters or longer,
		// no padding is written.
		st -= location.length();
		
		if (st > 0)
		{
			byte[] bytes = new byte[st];
			out.write(bytes);
		}
		
		out.writeInt(NSystem.btol(flags));
		out.writeInt(NSystem.btol(minTime));
		out.writeInt(NSystem.btol(maxTime));
		out.writeInt(NSystem.btol(maxSpace));
	}

	public String toString()
	{
		return "QtnBlock:"
			+"\n  size         = " + size
			+"\n  objType      = " + objectType
			+"\n  access       = " + access
			+"\n  validFlags   = " + validFlags
			+"\n  Location     = " + location
			+"\n  flags        = " + flags
			+"\n  minTime      = " + minTime
			+"\n  maxTime      = " + maxTime
			+"\n  maxSpace     = " + maxSpace;
	}
}
