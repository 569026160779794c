/*
 * An N_2 built from a type parameter. a() is always 3, c() is always true, and refining returns
 * this instance, while b() reads its type from the holder that the constructor creates with this
 * object.
 */
package s4;

public final class E_2
  extends N_2
{
  public final D3.Q_2 a;
  public final Object b;
  
  public E_2(D3.Q_2 typeParameter)
  {
    p3.i_2.e(typeParameter, "typeParameter");
    
    a = typeParameter;
    // Type is computed lazily on first access
    b = u3.A_2.T(2, new C3.j_2(24, this));
  }
  
  @Override
  public final int a()
  {
    return 3;
  }
  
  @Override
  public final v_2 b()
  {
    return (v_2)((b3.c_2)b).getValue();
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
