package co.quaneren.hamkelasi.util;

/**
 * Values of the Accept and Content-Type headers sent to the server
 */
public enum RequestHeader {
    Accept("application/json"),
    Content_Type("application/json");

    private final String value;

    RequestHeader(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
