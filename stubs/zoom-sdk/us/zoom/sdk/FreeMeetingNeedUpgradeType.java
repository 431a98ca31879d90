// Stand-in for the Zoom Meeting SDK class FreeMeetingNeedUpgradeType, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

/** Only named as a callback parameter type by the app; no constant is used. */
public enum FreeMeetingNeedUpgradeType {
}
