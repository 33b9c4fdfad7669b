/*
 * Creates one instance in a static initializer, saving any construction error so getInstance can
 * rethrow it wrapped in InitFailureException. ensureDetailsParsed parses an AbstractBox's details
 * only if isParsed reports false, and rejects any other target.
 */
package app.channel;

import com.coremedia.iso.boxes.AbstractBox;

import errors.InitFailureException;
import parsing.BoxWrapper;

public final class DetailParseHelper{
    public static final DetailParseHelper INSTANCE;

    public static DetailParseHelper getInstance() {
        if (INSTANCE == null) {
            throw new InitFailureException(initError);
        }
        return INSTANCE;

    }

    public static Throwable initError;

    static {

        DetailParseHelper tmp;
        try {
            tmp = new DetailParseHelper();
        } catch (Throwable t) {
            initError = t;
            tmp = null;
        }
        INSTANCE = tmp;

    }

    public static void ensureDetailsParsed(BoxWrapper param) {
        // Any target that is not an AbstractBox fails with a RuntimeException.
        if (param.target instanceof AbstractBox) {
            if (!((AbstractBox) param.target).isParsed()) {
                ((AbstractBox) param.target).parseDetails();
            }
        } else {
            throw new RuntimeException("Only methods in subclasses of " + AbstractBox.class.getName() + " can  be annotated with DoNotParseDetail");
        }
    }
}
