/*
 * Abstract paged view model whose public String fields serve as list filters, set directly or
 * through the setters. assembleParams turns them into request parameters for subclass requests,
 * adding the account's proCode and userType, so a field's name is also its parameter key and
 * renaming one changes the request.
 */
package com.lorrilio.customer_base_list.base;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lorrilio.base.PagerViewModel;
import com.lorrilio.bean.AccountInfo;
import com.aldemex.xsxt.xsj.gw.App;

import java.lang.reflect.Field;
import java.util.HashMap;

public abstract class BaseCustomerListModel extends PagerViewModel {
  public String sort;
  public String teamId;
  public String lastTeamId;
  public String lastConsultantId;
  public String order;
  public String agentCode;
  public String consultantId;
  public String type;
  public String visitTime;//到访时间
  public String agentTeamId;
  public String visitUserType;
  public String visitStatus;
  public String cognitivePathwayValue;
  public String tag;
  public BaseCustomerListModel(@NonNull Application application) {
    super(application);
  }

  // Collects the account info plus every non-empty public String field as request params
  protected HashMap<String, String> assembleParams(){
    HashMap<String, String> params = new HashMap<>();
    AccountInfo account = App.getInstance().getAccount();
    params.put("proCode", account.pro_code);
    params.put("userType", "" + account.userType);

    // getFields returns every public field, including public ones inherited from superclasses; a
    // non-String value fails the cast, is caught and left null, so it is skipped. Example:
    // visitStatus "1" and tag "" give visitStatus=1 and no tag entry.
    Field[] fields = getClass().getFields();
    String fieldName;
    for(Field field : fields){
      fieldName = field.getName();
      String value = null;
      try {
        field.setAccessible(true);
        value = (String) field.get(this);
      } catch (Exception e) {

      }

      if(!TextUtils.isEmpty(value)){
        params.put(fieldName, value);
      }
    }
    return params;
  }

  /**
   * Setters only assign; the values are used from the next assembleParams call.
   */
  public void setSort(String sort) {
    this.sort = sort;
  }

  public void setTeamId(String teamId) {
    this.teamId = teamId;
  }

  public void setLastTeamId(String lastTeamId) {
    this.lastTeamId = lastTeamId;
  }

  public void setLastConsultantId(String lastConsultantId) {
    this.lastConsultantId = lastConsultantId;
  }

  public void setOrder(String order) {
    this.order = order;
  }

  public void setAgentCode(String agentCode) {
    this.agentCode = agentCode;
  }

  public void setConsultantId(String consultantId) {
    this.consultantId = consultantId;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setVisitTime(String visitTime) {
    this.visitTime = visitTime;
  }

  public void setVisitUserType(String visitUserType) {
    this.visitUserType = visitUserType;
  }

  public void setAgentTeamId(String agentTeamId) {
    this.agentTeamId = agentTeamId;
  }
}
