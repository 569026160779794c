package app.types;

/**
 * Maps a numeric type code to its ConstantType.
 */
public interface TypeProvider {
    ConstantType getType(int code);
}
