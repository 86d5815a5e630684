/*
 * Empty class with no members, fields or methods.
 */
package rfss.gui.preferences;

class PreferencesFrame$1
{}
