/*
 * Computes loan repayment figures on a background thread for a bank part and a gjj part, fills one
 * CalculatorInfo and hands it to the callback on the UI thread. For each part with a positive
 * principal it asks CalculatorUtil for the 等额本息 monthly payment, total interest and total
 * repayment, and the 等额本金 payment, total interest, total and monthly decrease. Each of these
 * values is rounded by OtherUtils.doubleTwDecimal. When both parts exist with equal terms, the gjj
 * figures are added into the bank fields as one plan; with different terms they go to separate
 * gjj_ fields. A rounded value of -1 at any step returns the partly filled result at once.
 */
package com.lorrilio.asyncTask;

import android.content.Context;

import com.lorrilio.bean.CalculatorInfo;
import com.lorrilio.imp.CalculatorCallBack;
import com.lorrilio.view.utils.CalculatorUtil;
import com.lorrilio.view.utils.OtherUtils;

public class CalculatorTask extends AsyncDialog<Void, Void, CalculatorInfo>{

    private double bank_principal = 0;//商业贷款本金
    private double bank_payMonths = 0;//商业贷款还款月数
    private double bank_monthRate = 0;//商业贷款月利率

    private double gjj_principal = 0;//公积金贷款本金
    private double gjjpayMonths = 0;//公积金贷款还款月数
    private double gjjmonthRate = 0;//公积金贷款月利率
    private CalculatorCallBack callBack;

    /**
     * Parameter order groups by kind, not by loan: both principals, then both month counts, then
     * both monthly rates.
     */
    public CalculatorTask(Context context, String menssage, CalculatorCallBack callBack, double bank_principal, double gjj_principal, double bank_payMonths, double gjjpayMonths, double bank_monthRate, double gjjmonthRate) {

        super(context, menssage);
        this.bank_principal = bank_principal;
        this.bank_payMonths = bank_payMonths;
        this.bank_monthRate = bank_monthRate;


        this.gjj_principal = gjj_principal;
        this.gjjpayMonths = gjjpayMonths;
        this.gjjmonthRate = gjjmonthRate;
        this.callBack =  callBack;
    }

    /**
     * isGJJconut is never read; it only separates this signature from the gjj-only constructor,
     * which otherwise has the same parameter types.
     */
    public CalculatorTask(Context context, String menssage,CalculatorCallBack callBack, double bank_principal,  double bank_payMonths, double bank_monthRate,boolean isGJJconut) {
        // Bank-only: the gjj principal is 0, so the gjj block is skipped entirely.
        this(context, menssage, callBack,bank_principal, 0,bank_payMonths, 0, bank_monthRate, 0);
    }

    public CalculatorTask(Context context, String menssage, CalculatorCallBack callBack, double gjj_principal, double gjjpayMonths, double gjjmonthRate) {
        // Gjj-only: bank_principal is 0, so the bank block is skipped, and the gjj block takes its
        // else branch, adding its figures onto the debx_/debj_ fields rather than the gjj_ fields.
        this(context, menssage, callBack,0,gjj_principal,0, gjjpayMonths, 0,  gjjmonthRate);
    }

    @Override
    protected CalculatorInfo onTaskLoading(Void... voids) {
        CalculatorInfo resultMode = new CalculatorInfo();
        // The inputs are copied into the result so the caller receives them alongside the computed
        // figures.
        resultMode.bank = bank_principal;
        resultMode.gjj = gjj_principal;
        resultMode.bank_months = bank_payMonths;
        resultMode.gjj_months = gjjpayMonths;
        if(bank_principal > 0){
            // 等额本息月月供
            double a = CalculatorUtil.equalPrincipalAndInterestPayment(bank_principal, bank_monthRate,bank_payMonths);
            resultMode.debx_yuehuang = OtherUtils.doubleTwDecimal(a);
            // A rounded value of -1 is treated as a stop signal; every later field keeps whatever
            // CalculatorInfo initialises it to.
            if(resultMode.debx_yuehuang == -1){
                return resultMode;
            }
            // 等额本息总利息
            a = CalculatorUtil.equalPrincipalAndInterestPaymentTotalInterest(bank_principal, bank_monthRate,bank_payMonths);
            resultMode.debx_lixi = OtherUtils.doubleTwDecimal(a);
            if(resultMode.debx_lixi == -1){
                return resultMode;
            }

            //等额本息还款总额
            resultMode.debx_heji =  OtherUtils.doubleTwDecimal(resultMode.debx_lixi+bank_principal);
            if(resultMode.debx_heji == -1){
                return resultMode;
            }

            // 等额本金月月供
            a = CalculatorUtil.equalPrincipalPayment(bank_principal, bank_monthRate,bank_payMonths,0);
            resultMode.debj_yuehuang = OtherUtils.doubleTwDecimal(a);
            if(resultMode.debj_yuehuang == -1){
                return resultMode;
            }

            // 等额本金总利息
            a = CalculatorUtil.equalPrincipalPaymentTotalInterest(bank_principal, bank_monthRate,bank_payMonths);
            resultMode.debj_lixi = OtherUtils.doubleTwDecimal(a);
            if(resultMode.debj_lixi == -1){
                return resultMode;
            }
            //等额本金还款总额
            resultMode.debj_heji =  OtherUtils.doubleTwDecimal(resultMode.debj_lixi+bank_principal);
            if(resultMode.debj_heji == -1){
                return resultMode;
            }

            // 等额本金月递减额
            a = CalculatorUtil.equalPrincipalPaymentDecreasingMoney(bank_principal, bank_monthRate,bank_payMonths);
            resultMode.debj_yue_dijian = OtherUtils.doubleTwDecimal(a);
            if(resultMode.debj_yue_dijian == -1){
                return resultMode;
            }
        }
        if(gjj_principal > 0){
            // Separate gjj_ fields are filled only when a bank part exists and its term differs,
            // e.g. bank 240 months and gjj 360 months; with both at 240, or with no bank part, the
            // else branch merges the figures.
            if(bank_principal > 0 && bank_payMonths != gjjpayMonths){
                // 等额本息月月供
                double a = CalculatorUtil.equalPrincipalAndInterestPayment(gjj_principal, gjjmonthRate,gjjpayMonths);
                resultMode.gjj_debx_yuehuang = OtherUtils.doubleTwDecimal(a);
                if(resultMode.gjj_debx_yuehuang == -1){
                    return resultMode;
                }
                // 等额本息总利息
                a = CalculatorUtil.equalPrincipalAndInterestPaymentTotalInterest(gjj_principal, gjjmonthRate,gjjpayMonths);
                resultMode.gjj_debx_lixi = OtherUtils.doubleTwDecimal(a);
                if(resultMode.gjj_debx_lixi == -1){
                    return resultMode;
                }
                //等额本息还款总额
                resultMode.gjj_debx_heji =  OtherUtils.doubleTwDecimal(resultMode.gjj_debx_lixi+gjj_principal);
                if(resultMode.gjj_debx_heji == -1){
                    return resultMode;
                }

                // 等额本金月月供
                a = CalculatorUtil.equalPrincipalPayment(gjj_principal, gjjmonthRate,gjjpayMonths,0);
                resultMode.gjj_debj_yuehuang = OtherUtils.doubleTwDecimal(a);
                if(resultMode.gjj_debj_yuehuang == -1){
                    return resultMode;
                }

                // 等额本金总利息
                a = CalculatorUtil.equalPrincipalPaymentTotalInterest(gjj_principal, gjjmonthRate,gjjpayMonths);
                resultMode.gjj_debj_lixi = OtherUtils.doubleTwDecimal(a);
                if(resultMode.gjj_debj_lixi == -1){
                    return resultMode;
                }
                //等额本金还款总额
                resultMode.gjj_debj_heji =  OtherUtils.doubleTwDecimal(resultMode.gjj_debj_lixi+gjj_principal);
                if(resultMode.gjj_debj_heji == -1){
                    return resultMode;
                }

                // 等额本金月递减额
                a = CalculatorUtil.equalPrincipalPaymentDecreasingMoney(gjj_principal, gjjmonthRate,gjjpayMonths);
                resultMode.gjj_debj_yue_dijian = OtherUtils.doubleTwDecimal(a);
                if(resultMode.gjj_debj_yue_dijian == -1){
                    return resultMode;
                }
            }else{
                // 等额本息月月供
                double a = resultMode.debx_yuehuang;
                // The gjj monthly payment is added to the already rounded bank payment and the sum
                // is rounded again.
                a += CalculatorUtil.equalPrincipalAndInterestPayment(gjj_principal, gjjmonthRate,gjjpayMonths);
                resultMode.debx_yuehuang = OtherUtils.doubleTwDecimal(a);
                if(resultMode.debx_yuehuang == -1){
                    return resultMode;
                }
                // 等额本息总利息
                a = OtherUtils.doubleTwDecimal(CalculatorUtil.equalPrincipalAndInterestPaymentTotalInterest(gjj_principal, gjjmonthRate,gjjpayMonths));
                resultMode.debx_lixi += a;
                if(resultMode.debx_lixi == -1){
                    return resultMode;
                }
                //等额本息还款总额
                resultMode.debx_heji =  OtherUtils.doubleTwDecimal(resultMode.debx_heji + gjj_principal + a);
                if(resultMode.debx_heji == -1){
                    return resultMode;
                }

                // 等额本金月月供
                a = CalculatorUtil.equalPrincipalPayment(gjj_principal, gjjmonthRate,gjjpayMonths, 0);
                // Bank and gjj equal-principal payments are summed, then the sum is rounded; the
                // following fields combine the same way.
                resultMode.debj_yuehuang = OtherUtils.doubleTwDecimal(resultMode.debj_yuehuang + a);
                if(resultMode.debj_yuehuang == -1){
                    return resultMode;
                }

                // 等额本金总利息
                a = OtherUtils.doubleTwDecimal(CalculatorUtil.equalPrincipalPaymentTotalInterest(gjj_principal, gjjmonthRate,gjjpayMonths));
                resultMode.debj_lixi = OtherUtils.doubleTwDecimal(resultMode.debj_lixi + a);
                if(resultMode.debj_lixi == -1){
                    return resultMode;
                }
                //等额本金还款总额
                resultMode.debj_heji =  OtherUtils.doubleTwDecimal(resultMode.debj_heji + gjj_principal + a);
                if(resultMode.debj_heji == -1){
                    return resultMode;
                }

                // 等额本金月递减额
                a = CalculatorUtil.equalPrincipalPaymentDecreasingMoney(gjj_principal, gjjmonthRate,gjjpayMonths);
                resultMode.debj_yue_dijian = OtherUtils.doubleTwDecimal(resultMode.debj_yue_dijian + a);
                if(resultMode.debj_yue_dijian == -1){
                    return resultMode;
                }
            }
        }

        return resultMode;
    }

    @Override
    protected void onTaskCompleted(CalculatorInfo results) {
        // Runs on the UI thread, and only when the task was not cancelled.
        callBack.callback(results);
    }
}
