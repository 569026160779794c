/*
 * Contract for a type constructor marker. It exposes its classifier, a collection, a list, a flag
 * and the built-ins it belongs to.
 */
package s4;

import java.util.Collection;
import java.util.List;

public interface J_2
  extends kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker
{
  
  public abstract kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor a();
  
  public abstract Collection b();
  
  public abstract List c();
  
  public abstract boolean d();
  
  public abstract kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns g();
}
