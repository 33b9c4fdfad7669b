package app.brinomex;

/**
 * Called once a trim or extraction task has finished, whether or not it succeeded; succeeded tells
 * which.
 */
public interface TrimCompleteCallback {
    void onComplete(boolean succeeded);
}
