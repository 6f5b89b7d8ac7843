/*
 * Input formatter that returns an empty string for null or empty input, and null for any other
 * text.
 */
package logon.setpassword;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGBaseCellFormModel;

public final class NullIfEmptyFormatter implements SGBaseCellFormModel.InputFormatter {
    public static final NullIfEmptyFormatter INSTANCE = new NullIfEmptyFormatter();

    @Override
    public final String format(String str) {
        return (str == null || str.length() == 0 ? 1 : 0) != 0 ? "" : null;
    }
}
