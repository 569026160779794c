/*
 * A mutable static, false until something sets it.
 */
package feature;

/**
 * Device features read when the translate service starts. surveyMode turns on the usage logs.
 */
public final class FeatureConfig {
    public static boolean surveyMode;
}
