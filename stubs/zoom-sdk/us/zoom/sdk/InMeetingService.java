// Stand-in for the Zoom Meeting SDK class InMeetingService, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the current meeting: its users (only the local user, as there is no meeting server),
 * my user id, the audio and video controllers, and the registered listeners. The meeting service
 * fills it on entering a meeting and clears it on leaving.
 */
public class InMeetingService {

    private final List<InMeetingServiceListener> listeners = new ArrayList<>();
    private final Map<Long, InMeetingUserInfo> users = new LinkedHashMap<>();
    private final InMeetingAudioController audioController = new InMeetingAudioController(this);
    private final InMeetingVideoController videoController = new InMeetingVideoController(this);
    private long nextUserId = 1;
    private long myUserId;

    InMeetingService() {
    }

    /** Adding a listener that is already registered does nothing. */
    public void addListener(InMeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(InMeetingServiceListener listener) {
        listeners.remove(listener);
    }

    /** A copy of the user ids in the meeting, in join order; empty outside a meeting. */
    public List<Long> getInMeetingUserList() {
        return new ArrayList<>(users.keySet());
    }

    /** Null outside a meeting. */
    public InMeetingUserInfo getMyUserInfo() {
        return users.get(myUserId);
    }

    /** Null when no user with that id is in the meeting. */
    public InMeetingUserInfo getUserInfoById(long userId) {
        return users.get(userId);
    }

    /** The stand-in joins and starts plain meetings only, never webinars. */
    public boolean isWebinarMeeting() {
        return false;
    }

    public InMeetingAudioController getInMeetingAudioController() {
        return audioController;
    }

    public InMeetingVideoController getInMeetingVideoController() {
        return videoController;
    }

    boolean isInMeeting() {
        return myUserId != 0;
    }

    long getMyUserId() {
        return myUserId;
    }

    /** Each meeting gives the local user a new id. */
    void enterMeeting(InMeetingUserInfo.InMeetingUserRole myRole, boolean audioConnected,
            boolean videoMuted) {
        users.clear();
        myUserId = nextUserId++;
        users.put(myUserId, new InMeetingUserInfo(myUserId, myRole));
        audioController.reset(audioConnected);
        videoController.reset(videoMuted);
    }

    void leaveMeeting() {
        users.clear();
        myUserId = 0;
        audioController.reset(false);
        videoController.reset(false);
    }

    void notifyMyUserJoined() {
        for (InMeetingServiceListener listener : listenersCopy()) {
            List<Long> joined = new ArrayList<>();
            joined.add(myUserId);
            listener.onMeetingUserJoin(joined);
        }
    }

    /** 0: the leave finished normally. */
    void notifyLeaveComplete() {
        for (InMeetingServiceListener listener : listenersCopy()) {
            listener.onMeetingLeaveComplete(0);
        }
    }

    void notifyMyAudioStatusChanged() {
        final long userId = myUserId;
        ZoomSDK.runOnMainThread(() -> {
            for (InMeetingServiceListener listener : listenersCopy()) {
                listener.onUserAudioStatusChanged(userId);
            }
        });
    }

    void notifyMyAudioTypeChanged() {
        final long userId = myUserId;
        ZoomSDK.runOnMainThread(() -> {
            for (InMeetingServiceListener listener : listenersCopy()) {
                listener.onUserAudioTypeChanged(userId);
            }
        });
    }

    void notifyMyVideoStatusChanged() {
        final long userId = myUserId;
        ZoomSDK.runOnMainThread(() -> {
            for (InMeetingServiceListener listener : listenersCopy()) {
                listener.onUserVideoStatusChanged(userId);
            }
        });
    }

    private List<InMeetingServiceListener> listenersCopy() {
        return new ArrayList<>(listeners);
    }
}
