package unnamed;

import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * Tokenizer for the text files of a schedule archive: every non-empty line is
 * one word token, kept whole with its spaces.
 */
public class ArchiveTokenizer extends StreamTokenizer {
    public ArchiveTokenizer(Reader reader) {
        super(reader);
        resetSyntax();
        wordChars(0, 255);
        whitespaceChars('\n', '\n');
        whitespaceChars('\r', '\r');
    }
}
