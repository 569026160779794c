package s3;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Supplies the calling thread's ThreadLocalRandom, so the result must not be shared across
 * threads.
 */
public final class a_2
  extends r3.a_2
{
  @Override
  public final Random c()
  {
    ThreadLocalRandom current = ThreadLocalRandom.current();
    p3.i_2.d(current, "current()");
    return current;
  }
}
