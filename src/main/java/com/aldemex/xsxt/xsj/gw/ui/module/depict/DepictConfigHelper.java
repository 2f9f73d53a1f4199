/*
 * Singleton with no state of its own, turning questionnaire data from the server into the lists
 * the depict screens show. Questionnaires are filtered by status. Depict configs are filtered by
 * customer and housing type. Each tree-shaped config (format "1") is expanded into the chain of
 * questions reached through its selected options. updateDepictConfigList swaps an edited answer
 * and replaces the follow-up questions behind it. The completion counters and the
 * InfoTreeListEntity conversion reuse that same parse, either synchronously or as a task on
 * ThreadUtils' single executor that reports through the callback.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.depict;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.aldemex.libutils.GsonUtils;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.StringUtils;
import com.aldemex.libutils.ThreadUtils;
import com.aldemex.xsxt.xsj.gw.data.entity.InfoTreeListEntity;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireDetailRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireListRes;
import com.aldemex.xsxt.xsj.gw.ui.module.depict.dialog.RegionSelectDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DepictConfigHelper {
  private static final String TAG = "DepictConfigHelper";
  /**
   * volatile makes the double-checked lock in getInstance publish a fully built instance to other
   * threads.
   */
  private static volatile DepictConfigHelper sInstance;

  private DepictConfigHelper() {
  }

  public static DepictConfigHelper getInstance() {
    if (sInstance == null) {
      synchronized (DepictConfigHelper.class) {
        if (sInstance == null) {
          sInstance = new DepictConfigHelper();
        }
      }
    }
    return sInstance;
  }

  /**
   * 过滤状态正常的列表
   */
  @NonNull
  public List<QuestionnaireListRes> filterQuestionnaireList(@Nullable List<QuestionnaireListRes> originList) {
    return filterQuestionnaireListInternal(originList, true);
  }

  /**
   * 只保留 [status = 2] 或已选择选项的问卷
   */
  @NonNull
  public List<QuestionnaireListRes> filterQuestionnaireListOnAlreadyStarted(@Nullable List<QuestionnaireListRes> originList) {
    return filterQuestionnaireListInternal(originList, false);
  }

  /**
   * An entry is kept when status is 2 or optionSelected is 1; with addCurrStatusCheckRule, status
   * 1 also qualifies. Example: status 1 with optionSelected 0 passes filterQuestionnaireList but
   * not the OnAlreadyStarted variant. Null or empty input yields a new empty list.
   */
  @NonNull
  private List<QuestionnaireListRes> filterQuestionnaireListInternal(@Nullable List<QuestionnaireListRes> originList, boolean addCurrStatusCheckRule) {

    List<QuestionnaireListRes> list = new ArrayList<>();
    if (!ListUtils.isEmpty(originList)) {
      //1-开启, 2-关闭
      for (int i = 0; i < originList.size(); i++) {
        QuestionnaireListRes bean = originList.get(i);
        boolean judgeCustomTaskEndRule = bean.status == 2 || bean.optionSelected == 1;
        if (addCurrStatusCheckRule) {
          judgeCustomTaskEndRule = bean.status == 1 || judgeCustomTaskEndRule;
        }
        if (judgeCustomTaskEndRule) {
          list.add(bean);
        }
      }
    }
    return list;
  }

  /**
   * 解析网络数据
   */
  @NonNull
  public List<QuestionnaireDetailRes.DepictConfig> parseNetworkDepictConfigList(@Nullable List<QuestionnaireDetailRes.DepictConfig> originList, @Nullable String currCustomerType, @Nullable String housingType) {

    // Filtering by customer type runs first, then housing type. Output keeps input order, with
    // each format "1" config replaced in place by its flattened chain.
    List<QuestionnaireDetailRes.DepictConfig> list = new ArrayList<>();
    if (!ListUtils.isEmpty(originList)) {
      //过滤客户类型和物业类型
      List<QuestionnaireDetailRes.DepictConfig> repackList1 = filterDepictConfigListWithHousingType(filterDepictConfigListWithCustomerType(originList, currCustomerType), housingType);
      //根据层级组装数据
      for (int i = 0; i < repackList1.size(); i++) {
        QuestionnaireDetailRes.DepictConfig depictConfig = repackList1.get(i);
        if ("1".equals(depictConfig.format)) {
          // Passing the config's own id as parentId makes the root options those whose parentId
          // equals the config id. A null result (no matching option) contributes nothing.
          QuestionnaireDetailRes.DepictConfig assembledDepictConfig = parserNetworkDepictConfig(depictConfig, depictConfig.id);
          list.addAll(recursionAssembledDepictConfigList(assembledDepictConfig));
        } else {
          list.add(depictConfig);
        }
      }
    }
    return list;
  }

  /**
   * 过滤客戶類型
   */
  @NonNull
  private List<QuestionnaireDetailRes.DepictConfig> filterDepictConfigListWithCustomerType(@Nullable List<QuestionnaireDetailRes.DepictConfig> originList, @Nullable String currCustomerType) {

    List<QuestionnaireDetailRes.DepictConfig> repackList = new ArrayList<>();
    if (!ListUtils.isEmpty(originList)) {
      for (int i = 0; i < originList.size(); i++) {
        QuestionnaireDetailRes.DepictConfig depictConfig = originList.get(i);
        //当前客户类型
        List<String> customerTypes = StringUtils.unpack(depictConfig.customerType, ",");
        // Only an exact match inside the comma-separated customerType keeps a config. Example:
        // "A,B" with current type "B" is kept; with "C" it is dropped.
        if (customerTypes.contains(currCustomerType)) {
          repackList.add(depictConfig);
        }
      }
    }
    return repackList;
  }

  /**
   * 过滤物业类型
   */
  @NonNull
  private List<QuestionnaireDetailRes.DepictConfig> filterDepictConfigListWithHousingType(@Nullable List<QuestionnaireDetailRes.DepictConfig> originList, @Nullable String housingType) {

    List<QuestionnaireDetailRes.DepictConfig> repackList = new ArrayList<>();
    if (!ListUtils.isEmpty(originList)) {
      for (int i = 0; i < originList.size(); i++) {
        QuestionnaireDetailRes.DepictConfig depictConfig = originList.get(i);
        //当前物业类型
        List<String> housingTypes = StringUtils.unpack(depictConfig.housingType, ",");
        // The housing filter applies only when both the wanted type and the config's list are
        // non-empty; otherwise the config passes. Example: config "1,3" with housing "2" is
        // dropped, and a config with no housingType always stays.
        if (!TextUtils.isEmpty(housingType) && !ListUtils.isEmpty(housingTypes)) {
          if (housingTypes.contains(housingType)) {
            repackList.add(depictConfig);
          }
        } else {
          repackList.add(depictConfig);
        }
      }
    }
    return repackList;
  }

  /**
   * 组装层级数据
   */
  private QuestionnaireDetailRes.DepictConfig parserNetworkDepictConfig(QuestionnaireDetailRes.DepictConfig originBean, @NonNull String parentId) {

    //深度复制备份数据，原 list 不能修改
    QuestionnaireDetailRes.DepictConfig repackBean = GsonUtils.deepObj(originBean, QuestionnaireDetailRes.DepictConfig.class);

    // The options form a flat list linked by parentId. Each call works on a fresh Gson deep copy
    // of originBean, so every nesting level owns separate option objects.
    List<QuestionnaireDetailRes.DepictConfig.DepictCfgOption> originOptionList = repackBean.depictCfgOptionList;
    if (!ListUtils.isEmpty(originOptionList)) {
      //过滤出当前父级下面的子级数据,并递归赋值
      List<QuestionnaireDetailRes.DepictConfig.DepictCfgOption> optionList = new ArrayList<>();
      for (int i = 0; i < originOptionList.size(); i++) {
        QuestionnaireDetailRes.DepictConfig.DepictCfgOption option = originOptionList.get(i);
        if (parentId.equals(option.parentId)) {
          // The recursion restarts from originBean's full option list with this option's id as the
          // parent. It ends where an option has no children, because that call returns null.
          // Example: options A and B under cfg and A1 under A give A a related config holding A1,
          // and B none.
          option.relatedDepictConfig = parserNetworkDepictConfig(originBean, option.id);
          optionList.add(option);
        }
      }
      //向上更新服务端返回数据
      if (!ListUtils.isEmpty(optionList)) {

        // The first option whose id is in the original's option id list becomes this level's
        // answer. If none matches, the else branch leaves optionIds and values as "".
        for (int i = 0; i < optionList.size(); i++) {
          QuestionnaireDetailRes.DepictConfig.DepictCfgOption option = optionList.get(i);
          List<String> optionIdList = originBean.getOptionIdList();
          if (optionIdList.contains(option.id)) {
            repackBean.optionIds = option.id;
            repackBean.values = option.value;
            break;
          } else {
            repackBean.optionIds = "";
            repackBean.values = "";
          }
        }

        // A nested config takes its id from the parent option's id. recursionDeleteDepictConfig
        // relies on this to find follow-up questions by matching config ids against an old
        // optionIds value.
        QuestionnaireDetailRes.DepictConfig.DepictCfgOption firstOption = optionList.get(0);
        repackBean.id = firstOption.parentId;
        repackBean.name = firstOption.parentTitleName;
        if (firstOption.required != null) {
          repackBean.required = firstOption.required;
        }
        repackBean.depictCfgOptionList = optionList;

        return repackBean;
      }
    } else {
      // A config with no options survives only at the root call, where parentId is its own id.
      if (originBean.id.equals(parentId)) {
        return repackBean;
      }
    }
    return null;
  }

  /**
   * 递归组装 DepictConfigList
   */
  @NonNull
  private List<QuestionnaireDetailRes.DepictConfig> recursionAssembledDepictConfigList(QuestionnaireDetailRes.DepictConfig assembledOriginBean) {

    // Flattens depth first: the config itself, then for each selected option the flattened related
    // config. Example: cfg answered A, whose related config is answered A1, gives [cfg, configA],
    // since A1 has no related config. Null input gives an empty list.
    List<QuestionnaireDetailRes.DepictConfig> depictConfigList = new ArrayList<>();
    if (assembledOriginBean != null) {
      depictConfigList.add(assembledOriginBean);//添加当前父级 bean

      List<QuestionnaireDetailRes.DepictConfig.DepictCfgOption> depictCfgOptionList = assembledOriginBean.depictCfgOptionList;
      for (int i = 0; depictCfgOptionList != null && i < depictCfgOptionList.size(); i++) {
        QuestionnaireDetailRes.DepictConfig.DepictCfgOption depictCfgOptionBean = depictCfgOptionList.get(i);
        String optionId = depictCfgOptionBean.id;
        List<String> optionIdList = assembledOriginBean.getOptionIdList();
        if (optionIdList.contains(optionId)) {
          depictConfigList.addAll(recursionAssembledDepictConfigList(depictCfgOptionBean.relatedDepictConfig));
        }
      }
    }
    return depictConfigList;
  }

  /**
   * 更新相关联层级的问卷数据
   * 修改问卷选项后，如果选项数据有变化，根据当前选中层级的选项更新并联动其后面层级的问卷列表
   */
  @NonNull
  public List<QuestionnaireDetailRes.DepictConfig> updateDepictConfigList(@Nullable List<QuestionnaireDetailRes.DepictConfig> originList, int currentPosition, @NonNull QuestionnaireDetailRes.DepictConfig currentBean) {
    // Works on a deep copy. When the answer at currentPosition changed, the bean is replaced, the
    // questions hanging off the old answer are removed, and those of the new answer are inserted
    // right after it. An unchanged answer returns the copy as is, and an empty list returns a new
    // empty list. currentBean.optionIds must be non-null.
    List<QuestionnaireDetailRes.DepictConfig> repackList = new ArrayList<>();
    //深度复制备份数据，原 list 不能修改
    List<QuestionnaireDetailRes.DepictConfig> repackList1 = GsonUtils.deepList(originList, QuestionnaireDetailRes.DepictConfig.class);
    if (!ListUtils.isEmpty(repackList1)) {
      QuestionnaireDetailRes.DepictConfig depictConfig = repackList1.get(currentPosition);
      String currentId = depictConfig.optionIds;
      if (!currentBean.optionIds.equals(currentId)) {//选项有变化
        //当前参数设置
        repackList1.set(currentPosition, currentBean);
        //递归修改后面的层级关系
        List<QuestionnaireDetailRes.DepictConfig> depictConfigs = recursionDeleteDepictConfig(repackList1, currentPosition, currentId);
        // The removed objects were collected from repackList1 itself, scanning from
        // currentPosition onward.
        repackList1.removeAll(depictConfigs);
        List<QuestionnaireDetailRes.DepictConfig> relatedDepictConfigList = getRelatedDepictConfigList(currentBean);
        // getRelatedDepictConfigList needs currentBean's options to carry relatedDepictConfig, as
        // built by parserNetworkDepictConfig.
        repackList1.addAll(currentPosition + 1, relatedDepictConfigList);
      }
      repackList = repackList1;
    }
    return repackList;
  }

  /**
   * 递归删除相关联层级问卷
   * 当前被修改，后面相关联的问卷删除
   */
  @NonNull
  private List<QuestionnaireDetailRes.DepictConfig> recursionDeleteDepictConfig(List<QuestionnaireDetailRes.DepictConfig> originList, int currentPosition, @Nullable String currentId) {
    // Collects each config from currentPosition on whose id equals currentId, then recurses from
    // that index with the config's own optionIds. This follows the chain of follow-up questions.
    // Example: [cfg answered A, configA answered A1, configA1] with the old answer A collects
    // configA and then configA1. Each config id must be non-null.
    List<QuestionnaireDetailRes.DepictConfig> depictConfigList = new ArrayList<>();
    for (int i = currentPosition; i < originList.size(); i++) {
      QuestionnaireDetailRes.DepictConfig depictConfigBean = originList.get(i);
      String id = depictConfigBean.id;
      if (id.equals(currentId)) {
        depictConfigList.add(depictConfigBean);
        String optionIds = depictConfigBean.optionIds;
        depictConfigList.addAll(recursionDeleteDepictConfig(originList, i, optionIds));
      }
    }
    return depictConfigList;
  }

  /**
   * 获取相关联层级的选项问卷  初始化数据
   */
  @NonNull
  private List<QuestionnaireDetailRes.DepictConfig> getRelatedDepictConfigList(QuestionnaireDetailRes.DepictConfig originBean) {
    // Same flattening as recursionAssembledDepictConfigList, but without the bean itself, so only
    // the follow-up questions of its selected options are returned.
    List<QuestionnaireDetailRes.DepictConfig> depictConfigList = new ArrayList<>();
    if (originBean != null) {
      List<QuestionnaireDetailRes.DepictConfig.DepictCfgOption> depictCfgOptionList = originBean.depictCfgOptionList;
      if (!ListUtils.isEmpty(depictCfgOptionList)) {
        for (int i = 0; i < depictCfgOptionList.size(); i++) {
          QuestionnaireDetailRes.DepictConfig.DepictCfgOption depictCfgOptionBean = depictCfgOptionList.get(i);
          String optionId = depictCfgOptionBean.id;
          List<String> optionIdList = originBean.getOptionIdList();
          if (optionIdList.contains(optionId)) {
            depictConfigList.addAll(recursionAssembledDepictConfigList(depictCfgOptionBean.relatedDepictConfig));
          }
        }
      }
    }
    return depictConfigList;
  }

  /**
   * 获取 optionIds 中的相关问卷的id cfgId
   */
  public String getCfgId(QuestionnaireDetailRes.DepictConfig mOriginBean) {
    //depictCfgCommand.cfgId子选项的id属于哪个被选中选项的depictCfgId（禁用、必填、可见）
    String cfgId = mOriginBean.id;
    // The depictCfgId of the first selected option in list order wins. With no options or no
    // selection, the config's own id is returned.
    List<QuestionnaireDetailRes.DepictConfig.DepictCfgOption> depictCfgOptionList = mOriginBean.depictCfgOptionList;
    if (!ListUtils.isEmpty(depictCfgOptionList)) {
      for (int i = 0; i < depictCfgOptionList.size(); i++) {
        QuestionnaireDetailRes.DepictConfig.DepictCfgOption depictCfgOptionBean = depictCfgOptionList.get(i);
        List<String> optionIdList = mOriginBean.getOptionIdList();
        if (optionIdList.contains(depictCfgOptionBean.id)) {
          cfgId = depictCfgOptionBean.depictCfgId;
          break;
        }
      }
    }
    return cfgId;
  }

  //***********************************************************************************************

  /**
   * 根据层级组装 DepictCfgOption 相关数据
   */
  @NonNull
  public List<QuestionnaireDetailRes.DepictConfig.DepictCfgOption> parseList2TreeList(@NonNull List<QuestionnaireDetailRes.DepictConfig.DepictCfgOption> originList) {

    // The root sentinel "-1" with level -1 makes options whose parentId is "-1" level 0. Options
    // with a null parentId are also returned at the top, without level or subItems.
    List<QuestionnaireDetailRes.DepictConfig.DepictCfgOption> repackList = parseList2TreeList(originList, "-1", -1);
    return repackList;
  }

  /**
   * 根据层级组装 DepictCfgOption 相关数据
   */
  @NonNull
  private List<QuestionnaireDetailRes.DepictConfig.DepictCfgOption> parseList2TreeList(@Nullable List<QuestionnaireDetailRes.DepictConfig.DepictCfgOption> originList, @NonNull String originParentId, int originLevel) {

    List<QuestionnaireDetailRes.DepictConfig.DepictCfgOption> repackList = new ArrayList<>();
    if (!ListUtils.isEmpty(originList)) {
      for (int i = 0; i < originList.size(); i++) {
        QuestionnaireDetailRes.DepictConfig.DepictCfgOption depictCfgOptionBean = originList.get(i);
        String parentId = depictCfgOptionBean.parentId;
        String id = depictCfgOptionBean.id;
        // Options with a null parentId are added on the top-level call only, not to nested
        // subItems lists.
        if (parentId == null && originLevel == -1) {//判断是否是最父级
          repackList.add(depictCfgOptionBean);
        } else {//有父级别的递归赋值
          // A matching option gets level originLevel + 1 and its children are built by rescanning
          // the whole input. Level and subItems are set on the input objects themselves. Example:
          // X under "-1" gets level 0, and Y under X gets level 1 inside X's subItems.
          if (originParentId.equals(parentId)) {
            int recursLevel = originLevel + 1;//递归层级 +1
            depictCfgOptionBean.setLevel(recursLevel);
            repackList.add(depictCfgOptionBean);

            List<QuestionnaireDetailRes.DepictConfig.DepictCfgOption> subItems = parseList2TreeList(originList, id, recursLevel);
            // Only nested lists get head and tail flags; the top-level list returned to callers is
            // never marked.
            markHeadAndTail(subItems);

            depictCfgOptionBean.setSubItems(subItems);
          }
        }
      }
    }
    return repackList;
  }

  /**
   * A single-element list gets both flags, and an empty list gets none. Flags already set are
   * never cleared.
   */
  private void markHeadAndTail(List<QuestionnaireDetailRes.DepictConfig.DepictCfgOption> subItems) {
    for (int i = 0; i < subItems.size(); i++) {
      QuestionnaireDetailRes.DepictConfig.DepictCfgOption depictCfgOption = subItems.get(i);
      if (i == 0) {
        depictCfgOption.setHead(true);
      }
      if (i == subItems.size() - 1) {
        depictCfgOption.setTail(true);
      }
    }
  }

  //******************************************************************************************

  /**
   * 计算完成总数和完成度
   */
  public void calculateDoneTotalAndCountWithQuestionnaireListOnAsync(@Nullable List<QuestionnaireListRes> originList, @Nullable String originCustomerType, @Nullable String originHousingType, @Nullable CalculateDoneTotalAndCountCallBack callBack) {
    // Null or empty input never calls the callback. Each questionnaire's counts are added
    // together. Because the per-list calculation calls back synchronously, the sums are complete
    // before doInBackground returns.
    if (!ListUtils.isEmpty(originList)) {

      ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Integer[]>() {
        @Override
        public Integer[] doInBackground() {
          // AtomicInteger serves as a mutable holder the lambda can capture. A questionnaire with
          // an empty config list adds nothing, since its callback never fires.
          AtomicInteger doneCountSum = new AtomicInteger();
          AtomicInteger totalCountSum = new AtomicInteger();
          for (QuestionnaireListRes resBean : originList) {
            calculateDoneTotalAndCountWithQuestionnaireListRes(resBean, originCustomerType, originHousingType, (doneCount, totalCount) -> {
              doneCountSum.addAndGet(doneCount);
              totalCountSum.addAndGet(totalCount);
            });
          }
          return new Integer[]{doneCountSum.get(), totalCountSum.get()};
        }

        @Override
        public void onSuccess(Integer[] result) {
          int doneCount = result[0];
          int totalCount = result[1];
          if (callBack != null) {
            callBack.onCalculateResult(doneCount, totalCount);
          }
        }
      });
    }
  }

  /**
   * 计算单个问卷的完成总数和完成度
   */
  public void calculateDoneTotalAndCountWithQuestionnaireListRes(@Nullable QuestionnaireListRes originBean, @Nullable String originCustomerType, @Nullable String originHousingType, @Nullable CalculateDoneTotalAndCountCallBack callBack) {
    if (originBean != null) {
      // questionnaireInfoVo must be non-null for any non-null questionnaire.
      List<QuestionnaireDetailRes.DepictConfig> depictConfigList = originBean.questionnaireInfoVo.depictConfigList;
      calculateDoneTotalAndCountWithDepictConfigList(depictConfigList, originCustomerType, originHousingType, callBack);
    }
  }

  /**
   * 计算完成总数和完成度,多个问卷
   */
  public void calculateDoneTotalAndCountWithDepictConfigListOnAsync(@Nullable List<QuestionnaireDetailRes.DepictConfig> originList, @Nullable String originCustomerType, @Nullable String originHousingType, @Nullable CalculateDoneTotalAndCountCallBack callBack) {

    if (!ListUtils.isEmpty(originList)) {

      ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Integer[]>() {
        @Override
        public Integer[] doInBackground() {
          // set rather than add is enough because the calculation calls back exactly once for a
          // non-empty list.
          AtomicInteger doneCountHolder = new AtomicInteger();
          AtomicInteger totalCountHolder = new AtomicInteger();

          calculateDoneTotalAndCountWithDepictConfigList(originList, originCustomerType, originHousingType, (doneCount, totalCount) -> {
            doneCountHolder.set(doneCount);
            totalCountHolder.set(totalCount);
          });

          return new Integer[]{doneCountHolder.get(), totalCountHolder.get()};
        }

        @Override
        public void onSuccess(Integer[] result) {
          int doneCount = result[0];
          int totalCount = result[1];
          if (callBack != null) {
            callBack.onCalculateResult(doneCount, totalCount);
          }
        }
      });
    }
  }

  /**
   * 计算完成总数和完成度,多个问卷
   */
  public void calculateDoneTotalAndCountWithDepictConfigList(@Nullable List<QuestionnaireDetailRes.DepictConfig> originList, @Nullable String originCustomerType, @Nullable String originHousingType, @Nullable CalculateDoneTotalAndCountCallBack callBack) {
    // Counts over the filtered, flattened configs. Example: three configs with deleteFlag "0", two
    // of them answered, plus one with deleteFlag "1" give done 2 and total 3.
    if (!ListUtils.isEmpty(originList)) {
      List<QuestionnaireDetailRes.DepictConfig> repackList1 = DepictConfigHelper.getInstance().parseNetworkDepictConfigList(originList, originCustomerType, originHousingType);
      int doneCount = 0;
      int totalCount = 0;
      for (int j = 0; j < repackList1.size(); j++) {
        QuestionnaireDetailRes.DepictConfig depictConfig = repackList1.get(j);
        // deleteFlag must be non-null. A config counts as done when optionIds is non-empty.
        if (depictConfig.deleteFlag.equals("0")) {
          if (!TextUtils.isEmpty(depictConfig.optionIds)) {
            doneCount++;
          }
          totalCount++;
        }
      }
      if (callBack != null) {
        callBack.onCalculateResult(doneCount, totalCount);
      }
    }
  }

  /**
   * 客户画像 数据转化
   */
  @NonNull
  public List<InfoTreeListEntity> convertQuestionnaireListResList2InfoTreeListEntityList(@Nullable List<QuestionnaireListRes> originList, @Nullable String originCustomerType, @Nullable String originHousingType) {
    // One entity per questionnaire, in input order; null elements are not skipped.
    List<InfoTreeListEntity> repackList = new ArrayList<>();
    if (!ListUtils.isEmpty(originList)) {
      for (QuestionnaireListRes bean : originList) {
        InfoTreeListEntity infoTreeListEntity = convertQuestionnaireListRes2InfoTreeListEntity(bean, originCustomerType, originHousingType);
        repackList.add(infoTreeListEntity);
      }
    }
    return repackList;
  }

  /**
   * Builds a top entity named after the questionnaire, with one child per filtered, flattened
   * config holding its name and answer values. questionnaireInfoVo must be non-null.
   */
  @NonNull
  public InfoTreeListEntity convertQuestionnaireListRes2InfoTreeListEntity(QuestionnaireListRes originBean, @Nullable String originCustomerType, @Nullable String originHousingType) {
    //当前为顶层
    InfoTreeListEntity soleEntity = new InfoTreeListEntity(originBean.name, true, true);
    List<QuestionnaireDetailRes.DepictConfig> originList = originBean.questionnaireInfoVo.depictConfigList;
    List<QuestionnaireDetailRes.DepictConfig> repackList1 = DepictConfigHelper.getInstance().parseNetworkDepictConfigList(originList, originCustomerType, originHousingType);
    if (!ListUtils.isEmpty(repackList1)) {
      for (QuestionnaireDetailRes.DepictConfig depictConfigBean : repackList1) {
        String name = depictConfigBean.name;
        String values = depictConfigBean.values;
        // Values of format "8" configs pass through RegionSelectDialogFragment.Utils.getAddress
        // before display.
        if ("8".equals(depictConfigBean.format)) {
          values = RegionSelectDialogFragment.Utils.getAddress(values);
        }
        soleEntity.addSubItem(new InfoTreeListEntity(name, values));
      }
    }
    return soleEntity;
  }

  /**
   * The synchronous methods call it inline. The async ones call it from onSuccess. It is never
   * called when the input is empty.
   */
  public interface CalculateDoneTotalAndCountCallBack {
    void onCalculateResult(int doneCount, int totalCount);
  }
}
