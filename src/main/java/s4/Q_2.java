/*
 * Forwards c, f, e and d to the wrapped S_2 and returns its results unchanged. Any other S_2
 * member falls back to the base class.
 */
package s4;

public final class Q_2
  extends S_2
{
  public final S_2 b;
  
  public Q_2(S_2 substitution)
  {
    b = substitution;
  }
  
  @Override
  public final E3.i_2 c(E3.i_2 annotations)
  {
    p3.i_2.e(annotations, "annotations");
    return b.c(annotations);
  }
  
  @Override
  public final v_2 f(int position, v_2 topLevelType)
  {
    p3.i_2.e(topLevelType, "topLevelType");
    kotlinx.coroutines.internal.q_2.f(position, "position");
    return b.f(position, topLevelType);
  }

  @Override
  public final boolean e()
  {
    return b.e();
  }
  
  @Override
  public final N_2 d(v_2 type)
  {
    return b.d(type);
  }
}
