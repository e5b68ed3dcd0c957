/*
 * Receives broadcasts for incoming SMS and phone state changes, and answers each with a fixed text
 * reply. For an SMS, it walks the message parts in the "pdus" extra and replies once to the
 * sender. For a call, the ringing state stores the caller's number in a static field. A later
 * idle-state broadcast reads that field to send the reply, so the two broadcasts must arrive in
 * that order.
 */
package com.example.application.mycallskipperapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class InterceptCall extends BroadcastReceiver {
    /**
     * Static so the number saved during the ringing broadcast is still there when the idle
     * broadcast arrives in a later onReceive call.
     */
    private static String incomingNumber;
  public void onReceive(Context context,Intent intent)
  {
      Bundle bundle;
      bundle=intent.getExtras();

//If action is of sms
      if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED"))
      {
          Toast.makeText(context,"An SMS received",Toast.LENGTH_LONG).show();
          // Each element of the array holds the raw bytes of one message part.
          Object[] pdus = (Object[]) bundle.get("pdus");
          for (int i = 0; i < pdus.length; i++) {
              SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdus[i]);
              String senderNum = msg.getOriginatingAddress();
              String messageBody=msg.getDisplayMessageBody();
              Toast.makeText(context,"New sms",Toast.LENGTH_LONG).show();
              // The reply waits for the last PDU, so a message split into parts does not get
              // several replies.
              if (i == pdus.length - 1) {
                  sendAutoReply(senderNum);
              }
          }



      }
//Else action is of Phone call
     else if (intent.getAction().equals("android.intent.action.PHONE_STATE"))
      {
          // Only the three TelephonyManager states tested below lead to any action.
          String state=bundle.getString(TelephonyManager.EXTRA_STATE);
          Toast.makeText(context,state,Toast.LENGTH_SHORT).show();

          if(state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
              // A call has been received
              Toast.makeText(context,"A Call has come",Toast.LENGTH_LONG).show();
              incomingNumber=bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

          }
          else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
              // A call has been connected
          }
          else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
              // A call has been disconnected

              Toast.makeText(context,"Number is busy",Toast.LENGTH_SHORT).show();
              // Sends to the number stored at the most recent ringing state.
              sendAutoReply(incomingNumber);

          }


      }
  }
    private void sendAutoReply(String senderNum) {

        SmsManager smsManager = SmsManager.getDefault();
        // The null intents mean no callback is requested for sent or delivered status.
        smsManager.sendTextMessage(senderNum, null, "Sorry i am busy now", null, null);
    }

}
