package norman.ndf;

import java.io.IOException;

/**
 * Exception thrown when norman file block doesn't exist
 */
public class BlockNotFoundException extends IOException {

  /**
   * Carries no message; callers tell missing blocks apart by this type alone.
   */
  public BlockNotFoundException() {
  }
}
