/*
 * Groups link constants: four-byte arrays, two enums and many empty nested classes that carry no
 * members and only reserve names under RbmLinkType.
 */
package jp.selvedex.prosv.android.rbm.nativeio;

public final class RbmLinkType {
	/**
	 * final fixes only the array reference, so callers must not write into these shared public
	 * arrays, since every user sees the same elements.
	 */
	public static final byte[] magicNumber = { 120, 86, 52, 18 };

	public static final byte[] magicNumberAlt = { 120, 86, 52, 18 };

	/**
	 * These four bytes equal RbmWiredLinkType.intToByteArray(1, false), with the low byte first;
	 * valueThree likewise equals intToByteArray(3, false).
	 */
	public static final byte[] valueOne = { 1, 0, 0, 0 };

	public static final byte[] valueThree = { 3, 0, 0, 0 };

	/**
	 * Declares no members, like the other empty nested classes here; they can be referenced as
	 * types but hold no values.
	 */
	public static final class AppType {
	}

	public static final class DBType {
	}

	public static final class DevieSreachResult {
	}

	public static final class DeviceKind {
	}

	public static final class BrowseKind {
	}

	public static final class CategoryKind {
	}

	public static final class CDJRenewMode {
	}

	/**
	 * ordinal() follows the listed order with ANDROID at 0, so inserting a constant shifts the
	 * ordinal of every constant after it.
	 */
	public static enum DeviceType {
		ANDROID, CDJ_2000NXS, XDJ_AERO, XDJ_RX, XDJ_RX2, XDJ_RR, XDJ_XZ;
	}

	public static final class DragAndDropType {
	}

	public static final class LinkExportMax {
	}

	public static final class RBModeState {
	}

	public static final class LNK_SYNCMASTERMODE {
	}

	public static final class LNK_SYNCSTATUS {
	}

	public static final class MobileDeviceType {
	}

	public static final class NetworkStatus {
	}

	public static final class PlayerMax {
	}

	public static final class PlayerNo {
	}

	public static final class ProductName {
	}

	/**
	 * NONE comes first and so has ordinal 0, followed by WIFI and WIRED.
	 */
	public static enum ConnectionType {
		NONE, WIFI, WIRED;
	}

	public static final class CueLoopListDispValues {
	}

	public static final class WaveFormColorValues {
	}

	public static final class WaveDispStyleValues {
	}

	public static final class KeyCategoryDispStyleValues {
	}

	public static final class DevSettingIds {
	}

	public static final class JogDisplayModeValues {
	}

	public static final class VinylSpeedAdjustValues {
	}

	public static final class PhaseMeterStyleValues {
	}

	public static final class NeedleLockValues {
	}

	public static final class HotCueAutoLoadValues {
	}

	public static final class QuantizeBeatValues {
	}

	public static final class TempoRangeValues {
	}

	public static final class JogModeValues {
	}

	public static final class TimeModeValues {
	}

	public static final class MidiChannelValues {
	}

	public static final class filePlayModeValues {
	}

	public static final class EjectLoadLockValues {
	}

	public static final class DiscSlotBrightnessValues {
	}

	public static final class HidSettingValues {
	}

	public static final class PlaylistViewValues {
	}

	public static final class TrackInfoTypeValues {
	}

	public static final class JogRingBrightnessValues {
	}

	public static final class LanguageValues {
	}

	public static final class AutoCueLevelValues {
	}

	public static final class LcdBrightnessValues {
	}

	public static final class MySettingBool {
	}

	public static final class MySetting2Ids {
	}

	public static final class MySettingIds {
	}

	public static final class RemoteReasonCode {
	}

	public static final class RemoteReqResType {
	}

	public static final class RBDisconnectReason {
	}

	public static final class ReasonCode {
	}

	public static final class FileTransStatus {
	}

	public static final class LoadStatus {
	}

	public static final class PlayState {
	}

	public static final class LinkAPIMode {
	}
}
