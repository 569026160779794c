/*
 * Declares a TypeBearer that also exposes its integer type code and its Type.
 */
package app.types;

import com.android.dx.rop.type.Type;
import com.android.dx.rop.type.TypeBearer;

public interface TypedItem extends TypeBearer {
    int getTypeCode();

    Type getType();
}
