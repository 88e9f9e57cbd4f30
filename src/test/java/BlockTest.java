/*
 * Round-trips each configuration block through in-memory streams: write serializes a block with
 * writeExternal into a byte array, and read fills a fresh block from those bytes with
 * readExternal. The tests compare the toString output of both blocks, and they check chosen raw
 * bytes to pin the little-endian layout. The Exclude block test also builds a stream by hand, with
 * its strings in another order, to check how reading splits and fills them.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import norman.NSystem;
import norman.ndf.NDFBlock;

import org.junit.Test;

/**
 * Each block's writeExternal / readExternal round trip, in little-endian order.
 */
public class BlockTest
{
	static byte[] write(NDFBlock block) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		block.writeExternal(new DataOutputStream(out));
		return out.toByteArray();
	}

	static <T extends NDFBlock> T read(T block, byte[] bytes) throws Exception
	{
		block.readExternal(new DataInputStream(new ByteArrayInputStream(bytes)));
		return block;
	}

	@Test
	public void fixedSizeBlocksRoundTripInLittleEndianOrder() throws Exception
	{
		ScanningBlock s = new ScanningBlock();
		s.access = 0x1000;
		s.validFlags = 13;
		s.hookFlags = 3;
		s.excludeFlags = 6;
		s.unscannedMode = 2;
		// Every bit is set, so a byte swap gives -1 back again, while a wrong length or offset
		// would still show in the dump.
		s.maxTime = -1;
		s.priority = 0x11223344;
		byte[] bytes = write(s);
		// The header's size field must match the number of bytes written, so a reader can skip the
		// block.
		assertEquals(s.size, bytes.length);
		// size, then objectType 0x0203, each low byte first
		assertArrayEquals(new byte[] { 36, 0, 3, 2, 0, 0x10, 0, 0 }, Arrays.copyOf(bytes, 8));
		// The priority is the last int; written low byte first, 0x11223344 begins with 0x44.
		assertEquals(0x44, bytes[bytes.length - 4]);
		ScanningBlock s2 = read(new ScanningBlock(), bytes);
		assertEquals(s.toString(), s2.toString());
		assertEquals(0x11223344, s2.priority);

		CleaningBlock c = new CleaningBlock();
		c.validFlags = 3;
		c.dontCleanFlags = -1;
		bytes = write(c);
		assertEquals(c.size, bytes.length);
		assertEquals(c.toString(), read(new CleaningBlock(), bytes).toString());

		QtnBlock q = new QtnBlock();
		q.location = "  /var/quarantine ";
		q.flags = 2;
		q.minTime = 86400;
		q.maxTime = 604800;
		q.maxSpace = 50;
		bytes = write(q);
		assertEquals(q.size, bytes.length);
		// the location padded to 256 bytes, then flags, low byte first
		assertEquals(2, bytes[12 + 256]);
		QtnBlock q2 = read(new QtnBlock(), bytes);
		// Reading gives the location without its padding and without the spaces around it.
		assertEquals("/var/quarantine", q2.location);
		assertEquals(q.toString(), q2.toString());
	}

	@Test
	public void excludeBlockReadsItsStringsInEitherOrder() throws Exception
	{
		ExcludeBlock e = new ExcludeBlock();
		e.masks = new String[] { "*.tmp", "*.bak", "*.old" };
		// An empty comment keeps its place.
		e.comments = new String[] { "Temp", "", "Old" };
		// The pages count each row's characters and two separators into size.
		e.size += 5 + 4 + 2 + 5 + 0 + 2 + 5 + 3 + 2;
		// The written sizes add up to 31 (5+4+2, 5+0+2, 5+3+2).
		ExcludeBlock e2 = read(new ExcludeBlock(), write(e));
		assertArrayEquals(e.masks, e2.masks);
		assertArrayEquals(e.comments, e2.comments);

		// Comments stored before the masks, the second comment missing.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		byte[] strings = "Temp\0*.tmp|*.bak\0".getBytes();
		// The 20 header bytes are 2 + 2 + 8 + 4 + 4, written before the strings; each number is
		// swapped by btol so it lands low byte first.
		data.writeShort(NSystem.btol((short)(20 + strings.length)));
		data.writeShort(0);
		data.write(new byte[8]);
		data.writeInt(NSystem.btol(5));
		data.writeInt(0);
		data.write(strings);
		e2 = read(new ExcludeBlock(), out.toByteArray());
		// The mask string is split at each '|'.
		assertArrayEquals(new String[] { "*.tmp", "*.bak" }, e2.masks);
		// The missing second comment is read back as "No description".
		assertArrayEquals(new String[] { "Temp", "No description" }, e2.comments);
	}
}
