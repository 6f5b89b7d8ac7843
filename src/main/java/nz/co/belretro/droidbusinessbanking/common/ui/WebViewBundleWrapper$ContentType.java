package nz.co.belretro.droidbusinessbanking.common.ui;

/**
 * Reordering changes each constant's ordinal, and renaming changes its name() value.
 */
public enum WebViewBundleWrapper$ContentType {HtmlFile, Url, Text}
