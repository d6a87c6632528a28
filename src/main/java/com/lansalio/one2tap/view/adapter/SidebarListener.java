/*
 * Callbacks the sidebar adapter fires on taps; onSectionClick receives the section's list index,
 * not its adapter position.
 */
package com.lansalio.one2tap.view.adapter;

public interface SidebarListener {

  void onSectionClick(int pos);

  void onEditSectionsClick();

  void onSendFeedbackClick();

  void onAboutClick();

  void onBenefitsClick();

  void onDigitalCardClick();

  void onPuzzleClick();

  void onDigitalEditionClick();

  void onSubscriptionClick();
}
