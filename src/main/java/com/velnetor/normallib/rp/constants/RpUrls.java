/*
 * Server endpoint addresses, each built by appending a relative path to a shared base address.
 * Interface fields are implicitly static and final, so every address is computed once, when the
 * interface is first initialized. If JrmfClient.getBaseUrl() changes after that, these values keep
 * the old base. Red-envelope endpoints use the app/v1/redEnvelope/yunxin/ prefix, while transfer
 * endpoints use api/v2/transfer/.
 */
package com.velnetor.normallib.rp.constants;

import com.velnetor.normallib.JrmfClient;

public interface RpUrls {
    // 域名
    String baseUrl              = JrmfClient.getBaseUrl();
    /**
     * Paths are appended with no separator, so baseUrl must end with a slash; without one, the
     * last segment of the base and the path run together.
     */
    String ifWalletUrl          = baseUrl + "app/v1/redEnvelope/yunxin/ifWallet.shtml";
    //协议
    String agreementUrl         = baseUrl + "static/protocol/agreement.html";
    //红包流转详情
    String briberyDetailUrl     = baseUrl + "h5/v1/redEnvelope/briberyMoneyDetail.shtml";
    /**
     * This sign endpoint belongs to the red-envelope flow; the transfer flow has its own,
     * transferJdpaySignUrl, under the api/v2/transfer/ prefix.
     */
    String jdpaySignUrl         = baseUrl+"app/v1/redEnvelope/yunxin/jdpaySign.shtml";
    // 发单聊红包
    String singleUrl            = baseUrl + "app/v1/redEnvelope/yunxin/single.shtml";
    // 发群聊红包
    String groupUrl             = baseUrl + "app/v1/redEnvelope/yunxin/group.shtml";
    // 发红包支付
    String payUrl               = baseUrl + "app/v1/redEnvelope/yunxin/pay.shtml";
    // 发红包获取验证码
    String vailCardSendCodeUrl  = baseUrl + "app/v1/redEnvelope/yunxin/vailCardSendCode.shtml";
    // 验证验证码
    String bindCardVailCodeUrl  = baseUrl + "app/v1/redEnvelope/yunxin/bindCardVailCode.shtml";
    // 获取支持银行卡列表
    String bankListUrl          = baseUrl + "app/v1/redEnvelope/yunxin/banklist.shtml";
    /**
     * Shares the yunxin prefix with the card and bank-list endpoints around it.
     */
    String certifyUrl           = baseUrl + "app/v1/redEnvelope/yunxin/certify.shtml";
    /**
     * Uses the same prefix as certifyUrl; only the final path segment differs.
     */
    String vailBankInfoUrl      = baseUrl + "app/v1/redEnvelope/yunxin/vailBankInfo.shtml";
    // 设置交易密码
    String setTranPwdUrl        = baseUrl + "app/v1/redEnvelope/yunxin/setTranPwd.shtml";
    // 重置交易密码发送验证码
    String resetTranPwdSendCodeUrl = baseUrl + "app/v1/redEnvelope/yunxin/resetTranPwdSendCode.shtml";
    /**
     * These three endpoints sit in the trade-password group between the reset send-code and reset
     * endpoints.
     */
    String findTranPwdValiCodeUrl   = baseUrl + "app/v1/redEnvelope/yunxin/findTranPwdValiCode.shtml";
    String findTranPwdByInfoUrl     = baseUrl + "app/v1/redEnvelope/yunxin/findTranPwdByInfo.shtml";
    String findTranPwdValiInfoUrl   = baseUrl + "app/v1/redEnvelope/yunxin/findTranPwdValiInfo.shtml";
    // 重置交易密码
    String resetTranPwdUrl      = baseUrl + "app/v1/redEnvelope/yunxin/resetTranPwd.shtml";
    // 修改交易密码
    String modifyTranPwdUrl     = baseUrl + "app/v1/redEnvelope/yunxin/modifyTranPwd.shtml";
    // 更新用户信息
    String updateUserInfoUrl    = baseUrl + "app/v1/redEnvelope/yunxin/updateUserInfo.shtml";
    // 获取红包信息
    String getRedInfoUrl        = baseUrl + "app/v1/redEnvelope/yunxin/getRedInfo.shtml";
    // 获取群聊红包抢红包页面
    String groupGrabIndexUrl    = baseUrl + "app/v1/redEnvelope/yunxin/groupGrab/index.shtml";
    // 获取单聊红包抢红包页面
    String singleGrabIndexUrl   = baseUrl + "app/v1/redEnvelope/yunxin/singleGrab/index.shtml";
    // 抢群聊红包
    String groupGrabUrl         = baseUrl + "app/v1/redEnvelope/yunxin/groupGrab/grab.shtml";
    // 抢单聊红包
    String singleGrabUrl        = baseUrl + "app/v1/redEnvelope/yunxin/singleGrab/grab.shtml";
    // 抢红包详情页面
    String grabDetailUrl        = baseUrl + "app/v1/redEnvelope/yunxin/grab/detail.shtml";
    // 抢红包详情分页记录
    String grabDetailByPageUrl  = baseUrl + "app/v1/redEnvelope/yunxin/grab/detailByPage.shtml";
    // 个人发红包记录
    String sendHistoryUrl       = baseUrl + "app/v1/redEnvelope/yunxin/sendHistory.shtml";
    // 个人接收红包记录
    String receiveHistoryUrl    = baseUrl + "app/v1/redEnvelope/yunxin/receiveHistory.shtml";
    // 个人红包交易记录
    String tradeHistoryUrl      = baseUrl + "app/v1/redEnvelope/yunxin/tradeHistory.shtml";
    // 获取转账信息
    String getTransferInfoUrl   = baseUrl +"api/v2/transfer/getTransferInfo.shtml";
    // 确认转账信息
    String confirmTransferInfoUrl = baseUrl +"api/v2/transfer/confirmTransferInfo.shtml";
    // 获取转账详情
    String transferDetailUrl    = baseUrl+"api/v2/transfer/transferDetail.shtml";
    // 转账退回
    String transferBackUrl     = baseUrl+"api/v2/transfer/transferBack.shtml";
    // 转账确认
    String transferConfirmUrl   = baseUrl+"api/v2/transfer/transferConfirm.shtml";
    /**
     * The transfer counterpart of jdpaySignUrl; only the prefix differs.
     */
    String transferJdpaySignUrl = baseUrl+"api/v2/transfer/jdpaySign.shtml";
    // 转账支付
    String transferPayUrl       = baseUrl+"api/v2/transfer/pay.shtml";
    // 保存用户信息
    String saveUserInfoUrl      = baseUrl + "app/v1/redEnvelope/yunxin/saveUserInfo.shtml";
    // 保存用户密码
    String saveUserPwdUrl       = baseUrl +"app/v1/redEnvelope/yunxin/saveUserPwd.shtml";

}
