/*
 * Robolectric tests that broadcast system intents into the app and check the automatic "busy" SMS
 * reply it sends. Each test drives broadcasts through send, which reports the last text message
 * recorded by the shadow SmsManager.
 */
package com.example.application.mycallskipperapp;

import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import java.util.HexFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

@RunWith(RobolectricTestRunner.class)
public class InterceptCallTest {
    private TextSmsParams send(Intent intent) {
        // Clearing first makes a null result mean this broadcast sent nothing, not that an earlier
        // one did.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Broadcast receivers run on the main looper, so idling it delivers the intent before the
        // result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    private Intent call(String state) {
        return new Intent("android.intent.action.PHONE_STATE").putExtra(EXTRA_STATE, state);
    }

    @Test
    public void repliesToSmsSender() {
        // GSM SMS-DELIVER from 5551234567, text "hi"
        TextSmsParams reply = send(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus",
                new Object[] {HexFormat.of().parseHex("00040A81551532547600006221611000000002E834")}));
        assertEquals("5551234567", reply.getDestinationAddress());
        assertEquals("Sorry i am busy now", reply.getText());
    }

    @Test
    public void repliesToCallerWhenCallEnds() {
        // Neither ringing nor answering triggers a reply; the number given while ringing must be
        // kept for later.
        assertNull(send(call(EXTRA_STATE_RINGING).putExtra(EXTRA_INCOMING_NUMBER, "5550001")));
        assertNull(send(call(EXTRA_STATE_OFFHOOK)));
        // The reply goes out only on the return to idle, addressed to the number from the ringing
        // broadcast.
        TextSmsParams reply = send(call(EXTRA_STATE_IDLE));
        assertEquals("5550001", reply.getDestinationAddress());
        assertEquals("Sorry i am busy now", reply.getText());
    }
}
