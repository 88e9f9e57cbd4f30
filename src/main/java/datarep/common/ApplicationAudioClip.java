/*
 * Provides an AudioClip that plays no sound file: both constructors ignore their argument, play
 * and loop each give one system beep, and stop does nothing.
 */
package datarep.common;

import java.applet.AudioClip;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Simulates an AudioClip with the Toolkit.beep function
 *
 */
public class ApplicationAudioClip implements AudioClip
{
  public ApplicationAudioClip(URL audioFileURL)
  {
  }

  public ApplicationAudioClip(String strAudioFile)
  {
  }

  public void play()
  {
    Toolkit.getDefaultToolkit().beep();
  }

  public void loop()
  {
    Toolkit.getDefaultToolkit().beep();
  }

  public void stop()
  {
  }
}
