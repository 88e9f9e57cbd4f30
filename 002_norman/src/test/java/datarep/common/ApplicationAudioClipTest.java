package datarep.common;

import org.junit.Test;

public class ApplicationAudioClipTest
{
	@Test
	public void clipBeepsWhateverItsSource()
	{
		ApplicationAudioClip clip = new ApplicationAudioClip("missing.au");
		clip.play();
		clip.loop();
		clip.stop();
	}
}
