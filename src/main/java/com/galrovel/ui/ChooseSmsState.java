/*
 * Pairs one report entry with its selection flag for ChooseSmsActivity; the entry is public and
 * the flag package-visible.
 */
package com.galrovel.ui;

import com.galrovel.model.ReportEntry;

public final class ChooseSmsState
{
  public ReportEntry entry;
  boolean selected;
  private ChooseSmsActivity activity;
  
  public ChooseSmsState(ChooseSmsActivity paramChooseSmsActivity)
  {
    this.activity = paramChooseSmsActivity;
  }
}
