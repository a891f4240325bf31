package app.download.helper.apk.parser;

/**
 * An archive or its manifest could not be read.
 */
public class ParseException extends RuntimeException {
    public ParseException(String message) {
        super(message);
    }
}
