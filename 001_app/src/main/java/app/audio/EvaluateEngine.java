package app.audio;

import app.config.access.StoreFactory;

/**
 * Carries no state or behaviour of its own; the evaluate stub creates one per instance.
 */
public final class EvaluateEngine extends StoreFactory {
}
