/*
 * The three outcomes a choice dialog can report: positive button, negative button, or cancelled.
 */
package enums;

/**
 * The answer a choice dialog reports to its caller.
 */
public enum DialogResult {
    KEY_POSITIVE_BUTTON,
    KEY_NEGATIVE_BUTTON,
    KEY_CANCEL
}
