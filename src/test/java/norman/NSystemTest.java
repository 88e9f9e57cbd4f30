/*
 * btol reverses the byte order of shorts and ints, and the cases with a high bit show that no sign
 * bits fill the result, so 0x8000 becomes 0x0080.
 */
package norman;

import static org.junit.Assert.*;

import org.junit.Test;

public class NSystemTest
{
	@Test
	public void btolSwapsByteOrderWithoutSignSmear()
	{
		assertEquals(0x3412, NSystem.btol((short)0x1234));
		assertEquals((short)0x0080, NSystem.btol((short)0x8000));
		assertEquals((short)0xff7f, NSystem.btol((short)0x7fff));
		assertEquals(0x44332211, NSystem.btol(0x11223344));
		assertEquals(0x00000080, NSystem.btol(0x80000000));
		assertEquals(0xffffff7f, NSystem.btol(0x7fffffff));
	}
}
