/*
 * Builds the request for the hidden-customer cognitive channel list from four fields of the
 * logged-in account, and returns the network call as a Maybe of strings for the caller to
 * subscribe to.
 */
package com.lorrilio.customer_hide.viewModle;

import android.app.Application;
import android.support.annotation.NonNull;

import com.lorrilio.base.NetViewModel;
import com.aldemex.xsxt.xsj.gw.App;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.HashMap;

public class HideCustomerVM extends NetViewModel {

  public HideCustomerVM(@NonNull Application application) {
    super(application);
  }

  public Maybe<ArrayList<String>> getAcknowledgeList() {
    HashMap<String, String> request = new HashMap<>();
    // userType is joined with "" to become the String value the map needs.
    request.put("userType", App.getInstance().getAccount().userType + "");
    request.put("agentCode", App.getInstance().getAccount().agentCode);
    request.put("proCode", App.getInstance().getAccount().pro_code);
    request.put("consultantId", App.getInstance().getAccount().consultantId);

    return netApi.getCustHiddenCognitiveChannelList(request);
  }

}
