/*
 * Resolves a v_2 by handing its G0() key to g.
 */
package s4;

public abstract class L_2 extends S_2 {
  public static final d_2 b = new d_2();
  
  @Override
  public final N_2 d(v_2 key)
  {
    return g(key.G0());
  }
  
  public abstract N_2 g(J_2 key);
}
