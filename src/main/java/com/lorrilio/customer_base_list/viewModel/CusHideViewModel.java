/*
 * Hidden-customer list view model: each request sends the assembleParams filters through
 * mixPagerParams to getCustHiddenList.
 */
package com.lorrilio.customer_base_list.viewModel;

import android.app.Application;
import android.support.annotation.NonNull;

import com.lorrilio.base.PagerResult;
import com.lorrilio.customer_base_list.base.BaseCustomerListModel;

import io.reactivex.Maybe;

import java.util.HashMap;

public class CusHideViewModel extends BaseCustomerListModel {
  public CusHideViewModel(@NonNull Application application) {
    super(application);
  }
  @Override protected Maybe<PagerResult> createReqObservable() {
    HashMap<String, String> params = assembleParams();
    // The cast goes through the raw Maybe type so the API result fits the declared
    // Maybe<PagerResult>.
    return (Maybe<PagerResult>) (Maybe) netApi.getCustHiddenList(mixPagerParams(params));
  }
}
