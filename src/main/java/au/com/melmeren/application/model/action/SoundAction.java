package au.com.melmeren.application.model.action;

import au.com.melmeren.rules.base.BaseRule;

/**
 * Plays the notification sound.
 */
public class SoundAction extends BaseRule {
}
