package au.com.melmeren.application.model.settings;

/**
 * The settings key of a tagged record. Nothing in the engine fills it, so it holds no fields.
 */
public class Preferences {
}
