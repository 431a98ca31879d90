// Stand-in for the chat SDK's channel-rename task com.beltabex.mobicomkit.uiwidgets.async.BeltabexChannelNameUpdateTask, written from this app's callers.
package com.beltabex.mobicomkit.uiwidgets.async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Renames a chat group. The new names are kept in memory for this process; nothing goes over the
 * network. The listener hears the result on the main thread. The Context may be null (callers pass
 * Fragment.getContext()); it is only handed back to the listener.
 */
public class BeltabexChannelNameUpdateTask extends AsyncTask<Void, Void, Boolean> {

    private static final Map<Integer, String> CHANNEL_NAMES = new ConcurrentHashMap<>();

    private final Context context;
    private final int groupId;
    private final String name;
    private final ChannelNameUpdateListener listener;

    public BeltabexChannelNameUpdateTask(Context context, int groupId, String name,
                                         ChannelNameUpdateListener listener) {
        this.context = context;
        this.groupId = groupId;
        this.name = name;
        this.listener = listener;
    }

    /** The name the group was last renamed to in this process, or null. */
    public static String getChannelName(int groupId) {
        return CHANNEL_NAMES.get(groupId);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        CHANNEL_NAMES.put(groupId, name);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean updated) {
        if (listener == null) {
            return;
        }
        if (updated) {
            listener.onSuccess(name, context);
        } else {
            listener.onFailure("A chat group needs a name", new IllegalArgumentException("empty name"), context);
        }
    }

    public interface ChannelNameUpdateListener {
        void onSuccess(String response, Context context);

        void onFailure(String response, Exception e, Context context);
    }
}
