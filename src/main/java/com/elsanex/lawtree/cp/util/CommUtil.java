/*
 * Static helpers that trim decimal strings, do BigDecimal arithmetic on numeric strings, parse
 * doubles leniently, show a one-button dialog, and turn integer business-type codes into inbound
 * or outbound labels. The methods share no state and can be called in any order.
 */
package com.elsanex.lawtree.cp.util;

import android.app.Activity;

import com.velnetor.normallib.base.utils.StringUtil;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;

import java.math.BigDecimal;

public class CommUtil {
    /**
     * Empty input yields "0". Otherwise trailing zeros after a decimal point are stripped, e.g.
     * "12.500" becomes "12.5".
     */
    public static String subZeroAndDot(String s) {
        if (StringUtil.isEmpty(s)) {
            return "0";
        } else if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            // Drops a dot left bare by the previous step, e.g. "3.00" → "3." → "3".
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }

        return s;
    }

    /**
     * 功能：绝对值相减
     */
    public static BigDecimal subtractAbs(String subtrahend, String differenceNumber) {
        // Both strings must be valid decimals or the BigDecimal constructor throws
        // NumberFormatException; e.g. ("-5", "3") gives 5 − 3 = 2.
        BigDecimal s = new BigDecimal(subtrahend);
        BigDecimal d = new BigDecimal(differenceNumber);
        return s.abs().subtract(d.abs());
    }

    public static BigDecimal subtract(String left, String right) {
        // Signs are kept, unlike subtractAbs: ("-5", "3") gives -8.
        BigDecimal s = new BigDecimal(left);
        BigDecimal d = new BigDecimal(right);
        return s.subtract(d);
    }


    public static BigDecimal addAbs(String left, String right) {
        // Adds magnitudes, e.g. ("-2", "-3") gives 5.
        BigDecimal s = new BigDecimal(left);
        BigDecimal d = new BigDecimal(right);
        return s.abs().add(d.abs());
    }

    /**
     * 功能：绝对值
     * -
     * 备注: 数值前带有负号 的转化为 正数
     */
    public static BigDecimal Abs(String subtrahend) {
        // Throws NumberFormatException on a non-numeric string; "-7.5" becomes 7.5.
        BigDecimal s = new BigDecimal(subtrahend);
        return s.abs();
    }



    /**
     * 功能：转化为double类型，解析失败时返回0
     */
    public static double getDouble(String x) {
        // Stays 0 when parsing throws, which covers null, blank and non-numeric input.
        double result = 0.000d;
        try {
            result = Double.parseDouble(x);
        } catch (Exception e) {
        }
        return result;
    }

    public static void showDiaOne(Activity activity, String msg) {
        // Delegates to the DialogKit singleton with the caller's activity and message.
        DialogKit.INSTANCE.getOneDialog(activity, msg);
    }

    /**
     * Maps inbound codes 0–5, 7, 8, 11 and 12 to labels; 6, 9, 10 and any other value fall to
     * "其他".
     */
    public static String getBusinessType(int businessType) {
        String resultBusiness = "";
        switch (businessType) {
            case 0:
                resultBusiness = "物料初始化入库";
                break;
            case 1:
                resultBusiness = "生产入库";
                break;
            case 2:
                resultBusiness = "委外入库";
                break;
            case 3:
                resultBusiness = "采购入库";
                break;
            case 4:
                resultBusiness = "其他入库";
                break;
            case 5:
                resultBusiness = "废品入库";
                break;
            case 7:
                resultBusiness = "工序入库";
                break;
            case 8:
                resultBusiness = "采购入库（新增）";
                break;
            case 11:
                resultBusiness = "退料入库";
                break;
            case 12:
                resultBusiness = "补料入库";
                break;
            default:
                resultBusiness = "其他";
                break;
        }
        return resultBusiness;
    }

    /**
     * Outbound codes start at 1, so 0 maps to "其他" here, as do 6, 9, 10 and unknown values.
     */
    public static String getBusinessTypeOut(int businessType) {
        String resultBusiness = "";
        switch (businessType) {
            case 1:
                resultBusiness = "销售出库";
                break;
            case 2:
                resultBusiness = "生产出库";
                break;
            case 3:
                resultBusiness = "委外出库";
                break;
            case 4:
                resultBusiness = "其他出库";
                break;
            case 5:
                resultBusiness = "废品出库";
                break;
            case 7:
                resultBusiness = "工序出库";
                break;
            case 8:
                resultBusiness = "销售出库(新增)";
                break;
            case 11:
                resultBusiness = "退料出库";
                break;
            case 12:
                resultBusiness = "补料出库";
                break;
            default:
                resultBusiness = "其他";
                break;
        }
        return resultBusiness;
    }

}
