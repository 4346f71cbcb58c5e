/*
 * Empty type; AudioEvaluateStub creates one per stub and calls nothing on it.
 */
package app.audio;

public final class EvaluateEngine {
}
