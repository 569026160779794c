/*
 * Puts three behaviours in one class and picks one by the code a. The shared instances b, c and d
 * carry codes 0, 1 and 2.
 */
package s4;

public final class H_2
  extends c_2
{
  public static final H_2 b = new H_2(0);
  public static final H_2 c = new H_2(1);
  public static final H_2 d = new H_2(2);
  public final int a;

  public H_2(int i)
  {
    a = i;
  }

  @Override
  public final v4.d_2 x(I_2 state, v4.c_2 type)
  {
    switch (a) {
      case 0:
        p3.i_2.e(state, "state");
        p3.i_2.e(type, "type");
        return state.c.k(type);
      case 1:
        p3.i_2.e(state, "state");
        p3.i_2.e(type, "type");
        // Code 1 always throws, so instance c must never reach x.
        throw new UnsupportedOperationException("Should not be called");
      // Code 2 arrives here, and so does any code other than 0 or 1.
      default:
        p3.i_2.e(state, "state");
        p3.i_2.e(type, "type");
        return state.c.D(type);
    }
  }
}
