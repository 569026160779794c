package s4;

import java.util.Collection;
import java.util.List;

/**
 * Serves as the lookup key for the map-based substitution in K_2.
 */
public interface J_2
  extends v4.f_2
{
  
  public abstract D3.g a();
  
  public abstract Collection b();
  
  public abstract List c();
  
  public abstract boolean d();
  
  public abstract A3.i_2 g();
}
