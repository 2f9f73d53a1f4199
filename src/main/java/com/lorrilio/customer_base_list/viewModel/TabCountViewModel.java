/*
 * ViewModel holding one PublishSubject that carries tab totals as TabCount pairs of tab index and
 * count.
 */
package com.lorrilio.customer_base_list.viewModel;

import android.arch.lifecycle.ViewModel;

import io.reactivex.subjects.PublishSubject;

public class TabCountViewModel extends ViewModel {

  public static class TabCount{
    public int tabIndex;
    public int count;

    public TabCount(int tabIndex, int count) {
      this.tabIndex = tabIndex;
      this.count = count;
    }
  }

  /**
   * A PublishSubject replays nothing, so subscribers only get counts emitted after they subscribe.
   */
  private PublishSubject<TabCount> totalSubject = PublishSubject.create();

  public PublishSubject<TabCount> totalSubject() {
    return totalSubject;
  }
}
