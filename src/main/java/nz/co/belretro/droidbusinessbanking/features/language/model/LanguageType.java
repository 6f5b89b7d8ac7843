/*
 * Two languages, each carrying the display name that getLanguage returns.
 */
package nz.co.belretro.droidbusinessbanking.features.language.model;

public enum LanguageType {
    ENGLISH("English"),
    TE_REO("Te Reo");

    private final String language;

    private LanguageType(String language) {
        this.language = language;
    }

    public final String getLanguage() {
        return this.language;
    }
}
