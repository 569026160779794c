/*
 * Declares a lookup that maps an integer code to a dx rop Type.
 */
package app.types;

import com.android.dx.rop.type.Type;

public interface TypeProvider {
    Type getType(int code);
}
