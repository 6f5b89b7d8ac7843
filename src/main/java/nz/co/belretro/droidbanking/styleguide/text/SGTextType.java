/*
 * Lists the style-guide text categories, each tied to a style resource that SGTextView applies as
 * its text appearance and then reads for underline, letter spacing and font. INVALID means no
 * type: SGTextView.getTextType returns it by default, and init then skips the typed appearance.
 */
package nz.co.belretro.droidbanking.styleguide.text;

import androidx.annotation.StyleRes;

import nz.co.belretro.droidbusinessbanking.R;

public enum SGTextType {
    SGTextAccountNumbers(R.style.SGTextAccountNumbers),
    SGTextConditions(R.style.SGTextConditions),
    SGTextDataHeader(R.style.SGTextDataHeader),
    SGTextDescription(R.style.SGTextDescription),
    SGTextDescriptionSmall(R.style.SGTextDescriptionSmall),
    SGTextDetails(R.style.SGTextDetails),
    SGTextExternalLink(R.style.SGTextExternalLink),
    SGTextHeader(R.style.SGTextHeader),
    SGTextHeaderMedium(R.style.SGTextHeaderMedium),
    SGTextHeaderSmall(R.style.SGTextHeaderSmall),
    SGTextHeroHeader(R.style.SGTextHeroHeader),
    SGTextHint(R.style.SGTextHint),
    SGTextIntro(R.style.SGTextIntro),
    SGTextLabel(R.style.SGTextLabel),
    SGTextLink(R.style.SGTextLink),
    SGTextLinkRegular(R.style.SGTextLinkRegular),
    SGTextListHeader(R.style.SGTextListHeader),
    SGTextName(R.style.SGTextName),
    SGTextStatus(R.style.SGTextStatus),
    SGTextStatusError(R.style.SGTextStatusError),
    SGTextSubHeader(R.style.SGTextSubHeader),
    SGTextSubHeroHeader(R.style.SGTextSubHeroHeader),
    SGTextValue(R.style.SGTextValue),
    SGTextDetailsBulletItem(R.style.SGTextDetailsBulletItem),
    /**
     * INVALID still carries the default style, so getStyle on it returns a real style resource
     * rather than zero.
     */
    INVALID(R.style.SGTextDefault);

    private final int style;

    SGTextType(@StyleRes int style) {
        this.style = style;
    }

    public final int getStyle() {
        return style;
    }
}
