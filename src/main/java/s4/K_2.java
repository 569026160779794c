/*
 * Looks up each key's N_2 in the given map and yields null when the key is absent. a() returns the
 * constructor flag, and e() reports whether the map is empty.
 */
package s4;

import java.util.Map;

public final class K_2 extends L_2 {
  public final Map c;
  public final boolean d;
  
  public K_2(Map paramMap, boolean paramBoolean)
  {
    c = paramMap;
    d = paramBoolean;
  }
  
  @Override
  public final boolean a()
  {
    return d;
  }
  
  @Override
  public final boolean e()
  {
    return c.isEmpty();
  }
  
  @Override
  public final N_2 g(J_2 key)
  {
    p3.i_2.e(key, "key");
    return (N_2)c.get(key);
  }
}
