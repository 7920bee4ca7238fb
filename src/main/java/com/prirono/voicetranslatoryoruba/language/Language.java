package com.prirono.voicetranslatoryoruba.language;

/**
 * The languages the translator knows; toString() gives the code used in the translate URL, the
 * Locale and the speech recognizer.
 */
public enum Language {
    AUTO_DETECT("auto"),
    ENGLISH("en"),
    YORUBA("yo"),
    VIETNAMESE("vi");

    private final String code;

    Language(String code) {
        this.code = code;
    }

    /**
     * This returns the code rather than the constant's name, so concatenation yields "yo", not
     * "YORUBA".
     */
    @Override
    public String toString() {
        return code;
    }
}
