/*
 * Consumer that writes each received Integer into the activity title inside parentheses, e.g. 5
 * gives a title ending in "( 5 )".
 */
package com.lorrilio.customer_hide;

import io.reactivex.functions.Consumer;

// Shows the hidden-customer count in the activity title
class TitleCountConsumer implements Consumer<Integer>{
  final HideCustomerActivity activity;

  TitleCountConsumer(HideCustomerActivity activity) {
    this.activity = activity;
  }

  @Override public void accept(Integer integer) throws Exception {
    activity.setTitleText("隐号客户( " + integer + " )");
  }
}
