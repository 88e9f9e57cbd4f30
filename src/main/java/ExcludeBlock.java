import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.StringTokenizer;

import norman.NSystem;

/**
 * Block holding parallel arrays of exclude masks and comments. Each list is stored as a
 * '|'-separated, null-terminated string.
 */
public class ExcludeBlock extends NvccfBlock
{
	public String[] masks;
	public String[] comments;
	
	public ExcludeBlock()
	{ 
		super();
		
		size += 8;
		objectType = NOBJTYPE_NVCCF_EXCLUDE;
		masks = null;
		comments = null;
	}
	
	/* 
	*	Prepares the object for reading, this method reads
	*	the "variable" size of the object. It presumes
	*	that the file pointer is at the right position.
	*/
	public void readExternal(DataInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);

		int maskptr;
		int cmmtptr;
		String maskbuffer;
		String cmmtbuffer;
		byte[] buffer;
		// Data area size is the block size minus the 0x14-byte header; the two pointers are
		// offsets into this area.
		int bufsize = size - 0x14;
		
		buffer = new byte[bufsize];
		maskptr = NSystem.btol(in.readInt());
		cmmtptr = NSystem.btol(in.readInt());
				
		if (bufsize > 0)
		{
			in.readFully(buffer,0,bufsize);

			// The strings may be stored in either order. Each length drops one byte for its null
			// terminator.
			if (maskptr < cmmtptr)
			{
				maskbuffer = new String(buffer, maskptr, cmmtptr-maskptr-1);
				cmmtbuffer = new String(buffer, cmmtptr, bufsize-cmmtptr-1);
			}
			else
			{
				maskbuffer = new String(buffer, maskptr, bufsize-maskptr-1);
				cmmtbuffer = new String(buffer, cmmtptr, maskptr-cmmtptr-1);
			}
				
			StringTokenizer maskTokens = new StringTokenizer(maskbuffer,"|");
			// Split keeps empty comments, so each comment stays with its mask.
			String[] cmmtTokens = cmmtbuffer.split("\\|", -1);
			// The mask count drives both arrays; comments without a mask are dropped, and missing
			// ones get a default. With no masks, both arrays keep their previous value.
			int myCount = maskTokens.countTokens();
			
			if (myCount > 0)
			{
				masks = new String[myCount];
				comments = new String[myCount];
				
				myCount=0;
				while (maskTokens.hasMoreTokens()) 
				{
					masks[myCount] = maskTokens.nextToken();
					
					if (myCount < cmmtTokens.length)
						comments[myCount] = cmmtTokens[myCount];
					else
						comments[myCount] = "No description"; // Default message
						
					myCount++;
				}
			}
		}
	}

	public void writeExternal(DataOutput out) throws IOException
	{
		String masktext = "";
		String comment = "";
		super.writeExternal(out);

		// Requires non-null masks and comments. This always writes masks first, at offset 0, with
		// comments starting just past the mask terminator.
		for (int i=0; i<masks.length; i++)
		{
			masktext += masks[i];
			if (i<masks.length-1)
				masktext += "|";
		}
		
		out.writeInt(NSystem.btol(0x00));				// Mask pointer
		// For masks "a|bc", the length is 4, so comments start at offset 5.
		out.writeInt(NSystem.btol(masktext.length()+1));// Comment Pointer
		out.write(masktext.getBytes());
		out.writeByte(0x00);							// Null terminate the string

		for (int i=0; i<comments.length; i++)
		{
			comment += comments[i];
			if (i<comments.length-1)
				comment += "|";
		}

		out.write(comment.getBytes());
		out.writeByte(0x00);							// Null terminate the string
	}

}
