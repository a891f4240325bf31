package app.download.helper.apk.parser;

/**
 * The parser was used in a state that does not allow the call; the message names the parser's
 * current event.
 */
public class ParserStateException extends Exception {
    public ParserStateException(String message, BinaryXmlParser parser, Throwable cause) {
        super(parser != null ? message + " (event " + parser.eventType + ")" : message, cause);
    }
}
