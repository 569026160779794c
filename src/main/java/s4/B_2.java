/*
 * Adds stored attributes to the parent. F0 returns them, and R0 rebuilds the object for a new z_2
 * argument while keeping the same attributes.
 */
package s4;

public final class B_2
  extends o_2
{
  public final G_2 f;
  
  public B_2(z_2 paramKotlinClassType, G_2 attributes)
  {
    super(paramKotlinClassType);
    p3.i_2.e(attributes, "attributes");
    f = attributes;
  }
  
  @Override
  public final G_2 F0()
  {
    return f;
  }
  
  @Override
  public final n_2 R0(z_2 paramKotlinClassType)
  {
    return new B_2(paramKotlinClassType, f);
  }
}
