/*
 * Holds a type parameter and a type attribute as one value. Equality passes both field pairs to
 * p3.i_2.a, and toString names both fields.
 */
package s4;

public final class M_2
{
  public final D3.Q_2 a;
  public final R3.a_2 b;
  
  public M_2(D3.Q_2 typeParameter, R3.a_2 typeAttr)
  {
    p3.i_2.e(typeParameter, "typeParameter");
    p3.i_2.e(typeAttr, "typeAttr");
    
    a = typeParameter;
    b = typeAttr;
  }
  
  @Override
  public final boolean equals(Object paramObject)
  {
    if (!(paramObject instanceof M_2)) {
      return false;
    }
    M_2 other = (M_2)paramObject;
    return (p3.i_2.a(other.a, a)) && (p3.i_2.a(other.b, b));
  }
  
  @Override
  public final int hashCode()
  {
    // a.hashCode() is added twice, so the sum equals b.hashCode() + 32 * a.hashCode(). For
    // example, hashes of 1 for a and 5 for b give 5 + 31 + 1 = 37.
    return b.hashCode() + a.hashCode() * 31 + a.hashCode();
  }

  @Override
  public final String toString()
  {
    return "DataToEraseUpperBound(typeParameter=" + a + ", typeAttr=" + b + ")";
  }

}
