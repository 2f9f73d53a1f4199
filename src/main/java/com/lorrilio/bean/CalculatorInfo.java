package com.lorrilio.bean;

import com.lorrilio.data.RequestBody;

import java.io.Serializable;

/**
 * Holds loan amounts, terms and both repayment results. Each gjj_ field mirrors the unprefixed
 * field with the same meaning. Strings start empty and numbers start at zero, never null.
 */
public class CalculatorInfo extends RequestBody implements Serializable{
    /**
     * Changing this makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -8104141096903867327L;
    public String pay_type = "";// 等额本息
    public String context = "";// 最后计算结果文字

    public double bank = 0;// 总金额 m
    public double gjj = 0;// 公积金金额
    public double bank_months = 0;// 银行总的贷款月数 n
    public double gjj_months = 0;// 公积金总的贷款月数
    public double debx_heji = 0;// 等额本息合计
    public double debx_lixi = 0;// 等额本息累计利息
    public double debx_yuehuang = 0;// 等额本息月还
    public double debj_heji = 0;// 等额本金合计
    public double debj_lixi = 0;// 等额本金累计利息
    public double debj_yuehuang = 0;// 等额本金月还
    public double debj_yue_dijian = 0;// 等额本金月递减

    public String gjj_pay_type = "";// 等额本息
    public String gjj_context = "";// 最后计算结果文字

    public double gjj_debx_heji = 0;// 公积金等额本息合计
    public double gjj_debx_lixi = 0;// 公积金等额本息累计利息
    public double gjj_debx_yuehuang = 0;// 公积金等额本息月还
    public double gjj_debj_heji = 0;// 公积金等额本金合计
    public double gjj_debj_lixi = 0;// 公积金等额本金累计利息
    public double gjj_debj_yuehuang = 0;// 公积金等额本金月还
    public double gjj_debj_yue_dijian = 0;// 公积金等额本金月递减

}
