package com.lorrilio.view.utils;

/**
 * 贷款计算
 * 等额本息
 *
 *  F = A * [P * (1+P)的N次方]/[(1+P)的N次方-1]
		F = A * i * (1+i)的n次方/[(1+i)的n次方-1]
		公式描述:F=每月还款金额，A=贷款本金，P=月利率，N=还款月数
　　			A*i月还款利息= A * i *[(1+i)的n-1次方)/[(1+i)的n次方-1] =A*i*[(1+i)的n次方-(1+i)的n-1次方]/[(1+i)的n次方-1]
　　			第n月还款本金= A * i * (1+i)的n-1次方/[(1+i)的n次方-1]
　　			还款利息=F*N-A
　　			还款月数=N=log((F/(f-p*a)),(1+p)
　　			A贷款本金= F * [(1+p)的N次方-1]/[p*(1+p)的N次方]
 *
 *
 	F = A * (1/n + i)
		F = A * [1/n + i * (1-(m-1)/n)]
		公式描述:F=第M个月还款金额，A=贷款本金，P=月利率，N=还款月数，M=第M个月份
　　			A*i月还款利息=A*i*(1-(m-1)/n)
　　			第n月还款本金=A*(1/n)
　　			还款利息=A/2*i[n+1]
　　			剩余贷款金额=a*(1-m/n)
 */
public class CalculatorUtil {

    /**
     * 等额本息的月还款额
     * @param totalPrice 本金
     * @param P 月利率
     * @param N 月数
     * @return
     */
    public static double equalPrincipalAndInterestPayment(double totalPrice,double P,double N){
        // F = A*P*(1+P)^N/((1+P)^N-1). Example: A=120000, P=0.005, N=12 gives about 10328. With P
        // of 0 this is 0/0, so the result is NaN.
        double result = -1;
        try {
             result = (totalPrice*P*Math.pow(1+P,N))/(Math.pow(1+P,N)-1);
        }catch (Exception e){

        }
        return result;
    }

    /**
     * 等额本息：第M个月的利息
     * @param totalPrice 本金
     * @param P 月利率
     * @param N 月数
     * @param M 第M个月
     * @return
     */
    public static double equalPrincipalAndInterestPaymentInterest(double totalPrice,double P,double N,int M){
        double result = -1;
        try {
             // M counts from 1. For M=1 the fraction is 1, so interest is A*P (600 in the example
             // above). A month's interest plus that month's principal equals the monthly payment.
             result = totalPrice * P * (Math.pow(1+P,N)-Math.pow(1+P,M-1))/(Math.pow(1+P,N)-1);
        } catch (Exception e){

        }
        return result;
    }
    //第n月还款本金= A * i * (1+i)的n-1次方/[(1+i)的n次方-1]
    public static double equalPrincipalAndInterestPaymentPrincipal(double totalPrice,double P,double N,int M){
        double result = -1;
        try {
             // Grows by a factor of 1+P each month. For M=1 in the example it is about 10328-600 =
             // 9728.
             result = totalPrice*P*Math.pow(1+P,M-1)/(Math.pow(1+P,N)-1);
        }catch (Exception e){

        }
        return result;
    }

    /**
     * 等额本息：还款利息
     * @param totalPrice 本金
     * @param P 月利率
     * @param N 月数
     * @return
     */
    public static double equalPrincipalAndInterestPaymentTotalInterest(double totalPrice,double P,double N){
        double result = -1;
        try {
             // In the example, 10328*12 - 120000 is about 3936.
             result = equalPrincipalAndInterestPayment(totalPrice,P,N)*N-totalPrice;
        }catch (Exception e){

        }
        return result;
    }

    /**
     * 等额本金：当月还款金额
     * @param totalPrice 本金
     * @param P 月利率
     * @param N 月数
     * @param paidMoney 已还本金
     * @return
     */
    public static double equalPrincipalPayment(double totalPrice,double P,double N,double paidMoney){
        // paidMoney is principal already repaid, not total paid. Example: A=120000, N=12, P=0.005,
        // paid 10000 gives 10000 + 110000*0.005 = 10550.
        double element1 = totalPrice/N;
        double element2 = (totalPrice - paidMoney)*P;
        return element1 + element2;
    }

    /**
     * 当月还款金额
     * 支付本金: 贷款本金/还款月数
     * 支付利息: (贷款本金 - 已还本金) * 月利率
     * @param totalPrice 本金
     * @param P 月利率
     * @param N 月数
     * @param paidMoney 已还本金
     * @return
     */
    public static double equalPrincipalPaymentPaymentInterest(double totalPrice,double P,double N,double paidMoney){
        return equalPrincipalPayment(totalPrice,P,N,paidMoney);
    }

    /**
     *  每个月递减的还款额
     * @param totalPrice 本金
     * @param P 月利率
     * @param N 月数
     * @return
     */
    public static double equalPrincipalPaymentDecreasingMoney(double totalPrice,double P,double N){
        // The payment drops each month by the interest on one principal slice: 120000/12*0.005 =
        // 50.
        return (totalPrice / N) * P;
    }


    /**
     * 等额本金还款利息总额
     *   F= ((p/n) + (p*i) + (p/n)*(1+i)) /2
     * @param totalPrice 本金
     * @param P 月利率
     * @param N 月数
     * @return
     */
    public static double equalPrincipalPaymentTotalInterest(double totalPrice,double P,double N){
        // F is the average of the first payment (A/N + A*P) and the last (A/N*(1+P)). The example
        // gives (10600+10050)/2 = 10325 and total interest 3900, matching A/2*P*(N+1).
        double F = ((totalPrice / N) + (totalPrice * P) + (totalPrice / N) * (1 + P)) / 2;
        return F*N - totalPrice;
    }


    /**
     * 年利率转成月利率
     * @param yearRate
     * @return
     */
    public static double yearRate2monthRate(double yearRate){
        // Rates are fractions, since the formulas use 1+P. 0.06 a year becomes 0.005.
        return yearRate/12;
    }

}
