/*
 * Lists three screens: settings, the PDF reader and home.
 */
package app.pdfreader.ads;

public enum Screen {
    SETTINGS,
    PDF_READER,
    HOME;
}
