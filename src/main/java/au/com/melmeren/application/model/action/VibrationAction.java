package au.com.melmeren.application.model.action;

import au.com.melmeren.rules.base.BaseRule;

/**
 * Vibrates the device.
 */
public class VibrationAction extends BaseRule {
}
