/*
 * An N_2 whose type is read once from the built-ins' n() during construction. a() is always 3, c()
 * is always true, and refining returns this same instance.
 */
package s4;

public final class D_2
  extends N_2
{
  public final z_2 a;
  
  public D_2(A3.i_2 kotlinBuiltIns)
  {
    p3.i_2.e(kotlinBuiltIns, "kotlinBuiltIns");
    
    a = kotlinBuiltIns.n();
  }
  
  @Override
  public final int a()
  {
    return 3;
  }
  
  @Override
  public final v_2 b()
  {
    return a;
  }
  
  @Override
  public final boolean c()
  {
    return true;
  }
  
  @Override
  public final N_2 d(t4.f_2 kotlinTypeRefiner)
  {
    p3.i_2.e(kotlinTypeRefiner, "kotlinTypeRefiner");
    return this;
  }
}
