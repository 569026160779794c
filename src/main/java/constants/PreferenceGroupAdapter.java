package constants;

import app.types.TypedItem;

public abstract class PreferenceGroupAdapter extends Constant implements TypedItem
{
    /**
     * Final, so every subclass reports the type code of whatever getType returns.
     */
    @Override
    public final int getTypeCode() {
        return this.getType().typeCode;
    }
}
