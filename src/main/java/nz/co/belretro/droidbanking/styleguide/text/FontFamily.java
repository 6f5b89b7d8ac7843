/*
 * Names the SerranoPro weights and their italic variants, each paired with a name string that
 * getFont returns. The shown code only stores and returns the string.
 */
package nz.co.belretro.droidbanking.styleguide.text;

public enum FontFamily {
    SERRANOPRO_BOLD("SerranoPro-Bold"),
    SERRANOPRO_BOLDITALIC("SerranoPro-BoldItalic"),
    SERRANOPRO_BLACK("SerranoPro-Black"),
    SERRANOPRO_BLACKITALIC("SerranoPro-BlackItalic"),
    SERRANOPRO_REGULAR("SerranoPro-Regular"),
    SERRANOPRO_REGULARITALIC("SerranoPro-RegularItalic"),
    SERRANOPRO_SEMIBOLD("SerranoPro-Semibold"),
    SERRANOPRO_SEMIBOLDITALIC("SerranoPro-SemiboldItalic");

    private final String font;

    private FontFamily(String fontname) {
        this.font = fontname;
    }

    public final String getFont() {
        return font;
    }
}
