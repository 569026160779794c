/*
 * Makes a constant's type code the basic type of whatever its getType returns.
 */
package constants;

import app.types.TypedItem;
import com.android.dx.rop.cst.Constant;

public abstract class PreferenceGroupAdapter extends Constant implements TypedItem
{
    @Override
    public final int getTypeCode() {
        return this.getType().getBasicType();
    }
}
