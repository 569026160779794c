/*
 * Holds the derived constants for one set of viewing conditions in a color appearance model. The
 * static block computes a single shared DEFAULT once at class load from CamMath's white point,
 * matrix and background luminance. It moves the white point into cone space, derives the degree of
 * adaptation and per-channel factors, and computes the luminance adaptation factor, exponents and
 * the white's achromatic response.
 */
package app.viewing;

/**
 * Viewing conditions used when calculating the color appearance of a color.
 * {@link #DEFAULT} holds the values precomputed for the default conditions.
 */
public final class ViewingConditions {

    public final float achromaticResponse;
    public final float adaptingLuminance;
    public final float backgroundInduction;
    public final float chromaticInduction;
    public final float colorfulnessInduction;
    public final float surroundImpact;
    public final float baseExponential;
    public final float fourthRootFl;
    public final float[] rgbFactors;
    public final float fl;

    /**
     * Stores the rgbFactors array reference as given, so anyone holding that array sees later
     * changes to it.
     */
    public ViewingConditions(float adaptingLuminance, float achromaticResponse, float backgroundInduction,
                              float chromaticInduction, float surroundImpact, float colorfulnessInduction, float[] rgbFactors,
                              float fl, float fourthRootFl, float baseExponential) {
        this.adaptingLuminance = adaptingLuminance;
        this.achromaticResponse = achromaticResponse;
        this.backgroundInduction = backgroundInduction;
        this.chromaticInduction = chromaticInduction;
        this.surroundImpact = surroundImpact;
        this.colorfulnessInduction = colorfulnessInduction;
        this.rgbFactors = rgbFactors;
        this.fl = fl;
        this.fourthRootFl = fourthRootFl;
        this.baseExponential = baseExponential;
    }

    static {
        float[] whitePoint = CamMath.whitePoint;
        float yNw = CamMath.backgroundY();
        // Adapting luminance is (200/π)·Y/100 for the background Y.
        float adaptLum = (float) (((200.0 / Math.PI) * yNw) / 100.0);
        float impact = 0.69f;
        float colorfulness = 1.0f;
        float chromaticInduction = 1.0f;

        // White point in the cone response space
        float[] rgbW;
        {
            // Each cone response is one matrix row dotted with the white point's (x, y, z).
            float[][] m = CamMath.xyzToCamMatrix;
            float x = whitePoint[0], y = whitePoint[1], z = whitePoint[2];
            rgbW = new float[]{
              m[0][0] * x + m[0][1] * y + m[0][2] * z,
              m[1][0] * x + m[1][1] * y + m[1][2] * z,
              m[2][0] * x + m[2][1] * y + m[2][2] * z,
            };
        }
        if (colorfulness < 0.9) {
            impact = 0.655f;
        }
        // D = F·(1 − (1/3.6)·e^((−La − 42)/92)), clamped to [0, 1].
        float degreeOfAdaptation = colorfulness * (1.0f - ((1.0f / 3.6f) * (float)Math.exp((-adaptLum - 42.0f) / 92.0f)));
        if (degreeOfAdaptation > 1.0f) {
            degreeOfAdaptation = 1.0f;
        } else if (degreeOfAdaptation < 0.0f) {
            degreeOfAdaptation = 0.0f;
        }
        // Each factor is D·100/white + 1 − D, so D = 1 with a white response of 50 gives 2, and D
        // = 0 gives 1 for every channel.
        float[] camFactors = {
          ((100.0f / rgbW[0]) * degreeOfAdaptation) + 1.0f - degreeOfAdaptation,
          ((100.0f / rgbW[1]) * degreeOfAdaptation) + 1.0f - degreeOfAdaptation,
          ((100.0f / rgbW[2]) * degreeOfAdaptation) + 1.0f - degreeOfAdaptation,
        };
        // k = 1/(5La + 1), and fLum = k⁴·La + 0.1·(1 − k⁴)²·∛(5La); at La = 0, k is 1 and fLum is
        // 0.
        float k = 1.0f / ((5.0f * adaptLum) + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float fLum = (k4 * adaptLum) + (0.1f * k4F * k4F * (float)Math.cbrt(adaptLum * 5.0));
        // With a ratio of 1, estimatedBackground is 2.48 and baseExponential 0.725.
        float fl = CamMath.backgroundY() / whitePoint[1];
        float estimatedBackground = (float)Math.sqrt(fl) + 1.48f;
        float baseExponential = 0.725f / (float) Math.pow(fl, 0.2);
        {
            // Each adapted channel x = (factor·fLum·white/100)^0.42 is compressed to 400x/(x +
            // 27.13).
            float[] rgbA = {
              (float)Math.pow(camFactors[0] * fLum * rgbW[0] / 100.0, 0.42),
              (float)Math.pow(camFactors[1] * fLum * rgbW[1] / 100.0, 0.42),
              (float)Math.pow(camFactors[2] * fLum * rgbW[2] / 100.0, 0.42),
            };
            rgbA = new float[]{
              (400.0f * rgbA[0]) / (rgbA[0] + 27.13f),
              (400.0f * rgbA[1]) / (rgbA[1] + 27.13f),
              (400.0f * rgbA[2]) / (rgbA[2] + 27.13f),
            };
            // The white's achromatic response weights the channels 2, 1 and 0.05.
            float achromaticResponse = (2.0f * rgbA[0]) + rgbA[1] + (0.05f * rgbA[2]);
            // fourthRootFl receives fLum^0.25; Java allows this static final to be assigned here
            // before its declaration below.
            DEFAULT = new ViewingConditions(fl, achromaticResponse * baseExponential, baseExponential, baseExponential, impact, chromaticInduction, camFactors, fLum, (float)Math.pow(fLum, 0.25), estimatedBackground);
        }
    }

    public static final ViewingConditions DEFAULT;
}
