/*
 * Pairs one SMS message with its selection flag for InterceptSmsActivity; both are package-visible
 * and start as null and false.
 */
package com.galrovel.ui;

import com.galrovel.model.SmsMessage2;

public final class InterceptSmsState
{
  SmsMessage2 sms;
  boolean selected;
  private InterceptSmsActivity activity;
  
  public InterceptSmsState(InterceptSmsActivity paramInterceptSmsActivity)
  {
    this.activity = paramInterceptSmsActivity;
  }
}
