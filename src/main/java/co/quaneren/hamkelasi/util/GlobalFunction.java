/*
 * Holds helpers behind a lazily created shared instance. getHtmlLayout turns an html fragment into
 * a complete right-to-left page.
 */
package co.quaneren.hamkelasi.util;

public class GlobalFunction {

    private static GlobalFunction instance;

    public static GlobalFunction getInstance() {
        if (instance == null) instance = new GlobalFunction();
        return instance;
    }

    // Wraps a content's html in a right-to-left page in the app's font and colours
    public String getHtmlLayout(String html, String textColor, String linkColor) {
        // Both colours are inserted as given, so they must already be valid CSS values such as
        // #333333. The font URL is relative, so it resolves only against a base where
        // fonts/IRANSansMobile.ttf exists.
        return "<html dir=\"rtl\"><head><meta charset=\"utf-8\"><style>"
                + "@font-face{font-family:IRANSans;src:url('fonts/IRANSansMobile.ttf')}"
                + "body{font-family:IRANSans;color:" + textColor + "}"
                + "a{color:" + linkColor + "}img{max-width:100%}"
                + "</style></head><body>" + html + "</body></html>";
    }
}
