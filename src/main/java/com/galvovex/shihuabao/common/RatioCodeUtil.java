package com.galvovex.shihuabao.common;

/**
 * Maps an ad's sizeScale index to the width/height ratio of its frame and to the size suffix of
 * its image URL ("@!lg" + suffix). Unknown indexes fall back to 3 (3:1).
 */
public class RatioCodeUtil {
    private static final float[] RATIOS = {1f, 4f / 3f, 16f / 9f, 3f};
    private static final String[] SUFFIXES = {"11", "43", "169", "31"};
    private static final int DEFAULT_INDEX = 3;
    private static RatioCodeUtil instance;

    public static synchronized RatioCodeUtil getInstance() {
        if (instance == null) {
            instance = new RatioCodeUtil();
        }
        return instance;
    }

    public float getRatioCode(int sizeScaleIndex) {
        return RATIOS[checkIndex(sizeScaleIndex)];
    }

    public String getSizeSuffix(int sizeScaleIndex) {
        return SUFFIXES[checkIndex(sizeScaleIndex)];
    }

    private int checkIndex(int index) {
        return index >= 0 && index < RATIOS.length ? index : DEFAULT_INDEX;
    }
}
