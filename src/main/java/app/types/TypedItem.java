package app.types;

import base.TypeSource;

/**
 * Exposes both the raw numeric type code and the ConstantType it resolves to.
 */
public interface TypedItem extends TypeSource {
    int getTypeCode();

    ConstantType getType();
}
