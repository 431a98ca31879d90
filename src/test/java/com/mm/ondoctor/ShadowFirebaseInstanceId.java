// Stand-in for the device's Play services token service, for Robolectric (README: Stand-ins). The real
// FirebaseInstanceId asks Play services, which this host lacks, for the app's push registration token; here the
// device answers with one token per process, as a registered device would.
package com.mm.ondoctor;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {

    private static final String ID = UUID.randomUUID().toString();
    public static final String TOKEN = "device-token-" + ID;

    @Implementation
    public static FirebaseInstanceId getInstance() {
        return Shadow.newInstanceOf(FirebaseInstanceId.class);
    }

    @Implementation
    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return ID;
            }

            @Override
            public String getToken() {
                return TOKEN;
            }
        });
    }
}
