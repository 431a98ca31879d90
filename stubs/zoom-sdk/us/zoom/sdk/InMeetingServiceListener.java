// Stand-in for the Zoom Meeting SDK class InMeetingServiceListener, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

import java.util.List;

/**
 * Declares exactly the callbacks the app's meeting screen overrides. The stand-in calls
 * onMeetingUserJoin, onMeetingLeaveComplete, onUserAudioStatusChanged(long),
 * onUserAudioTypeChanged and onUserVideoStatusChanged(long); the others are never called.
 */
public interface InMeetingServiceListener {

    /**
     * Has no constants in this stub, so no value can ever be passed, unlike the SDK's enum, whose
     * constants report a user's video state.
     */
    enum VideoStatus {
    }

    /**
     * Also empty here, while the SDK's enum lists a user's audio states such as muted and unmuted.
     */
    enum AudioStatus {
    }

    enum RecordingStatus {
    }

    void onMeetingLeaveComplete(long result);

    void onMeetingSecureKeyNotification(byte[] data);

    void onMeetingFail(int errorCode, int internalErrorCode);

    void onWebinarNeedRegister();

    void onMeetingActiveVideo(long userId);

    void onMeetingCoHostChanged(long userId);

    void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand);

    void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error);

    void onUserNetworkQualityChanged(long userId);

    void onMeetingNeedColseOtherMeeting(InMeetingEventHandler handler);

    void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName,
            InMeetingEventHandler handler);

    void onMeetingUserUpdated(long userId);

    void onMeetingHostChanged(long userId);

    void onMeetingUserJoin(List<Long> userList);

    void onMeetingUserLeave(List<Long> userList);

    void onMyAudioSourceTypeChanged(int type);

    void onHostAskUnMute(long userId);

    void onSpotlightVideoChanged(boolean on);

    void onHostAskStartVideo(long userId);

    void onUserVideoStatusChanged(long userId);

    void onUserVideoStatusChanged(long userId, VideoStatus status);

    void onFreeMeetingReminder(boolean arg0, boolean arg1, boolean arg2);

    void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType type, String message);

    void onFreeMeetingUpgradeToGiftFreeTrialStart();

    void onFreeMeetingUpgradeToGiftFreeTrialStop();

    void onFreeMeetingUpgradeToProMeeting();

    void onClosedCaptionReceived(String message);

    void onRecordingStatus(RecordingStatus status);

    void onChatMessageReceived(InMeetingChatMessage msg);

    void onSilentModeChanged(boolean silent);

    void onSinkAllowAttendeeChatNotification(int value);

    void onSinkAttendeeChatPriviledgeChanged(int value);

    void onUserAudioTypeChanged(long userId);

    void onUserNameChanged(long userId, String name);

    void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler);

    void onUserAudioStatusChanged(long userId);

    void onUserAudioStatusChanged(long userId, AudioStatus status);

    void onActiveVideoUserChanged(long userId);

    void onActiveSpeakerVideoUserChanged(long userId);
}
