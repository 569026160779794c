/*
 * Backs Kotlin's platform random with the calling thread's ThreadLocalRandom, which is checked to
 * be non-null before it is returned.
 */
package s3;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class a_2
  extends kotlin.random.AbstractPlatformRandom
{
  @Override
  public final Random getImpl()
  {
    ThreadLocalRandom current = ThreadLocalRandom.current();
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(current, "current()");
    return current;
  }
}
