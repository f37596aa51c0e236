/*
 * Holds the backend's base addresses and every request URL as public constants in a companion
 * object, so callers read them as Config.X without creating an instance. Each URL is built by
 * appending a fixed path to IP. IP comes from the "app.server" system property when that is set,
 * and from a built-in literal otherwise. Most URLs are followed by an integer _CODE, but this file
 * links a URL to its code only by placement and naming.
 */
package com.valtavia.hangmusic.base

/**
 * Config has no instance members; all state lives in the companion, which the JVM initializes
 * once, when the class is first used.
 */
class Config {
    companion object {
        /**
         * Chooses between the two branches of the fallback literals for IP and IP_IMG; it only
         * matters when "app.server" is not set.
         */
        private val isDebug = true;
        // the setting "app.server" (a Java system property) points the app at another backend
        private val SERVER: String? = System.getProperty("app.server")
        val IP = SERVER?.let { it + "/app" } ?: if (isDebug) {
            "http://backend.example/app"
        } else {
            "http://backend.example/app"
        }

        val IP_IMG = SERVER ?: if (isDebug) {
            "http://backend.example"
        } else {
            "http://backend.example"
        }

        /**
         * Companion properties initialize from top to bottom. SERVER and IP must stay above every
         * URL built from them, or those URLs will not get the base that IP computes.
         */
        val GET_SHANG_DETAILS_URL = IP + "/gift/get_gift_persons";
        /**
         * This code falls outside the 1 to 117 run that the other codes mostly follow. No two
         * codes in this file share a value.
         */
        val GET_SHANG_DETAILS_CODE = 1234;
        //版本检测地址
        val VERSION_URL = IP + "/appindex/check_version";
        /**
         * Every URL is a plain concatenation done once at initialization. Query parameters are not
         * part of these strings, and each path starts with "/" because IP has no trailing slash.
         */
        val VERSION_CODE = 1;
        val UPLOAD_IMAGE_URL = IP + "/upload/upload";
        val UPLOAD_CODE = 2;
        val SEND_CODE_URL = IP + "/Account/yzm";
        val SEND_CODE_CODE = 3;
        /**
         * CODE_LOGIN_URL has no code of its own. The next code, LOGIN_CODE = 4, follows LOGIN_URL.
         */
        val CODE_LOGIN_URL = IP + "/Account/yzm_login";
        val LOGIN_URL = IP + "/Account/login";
        val LOGIN_CODE = 4;
        //注册
        val REGISTER_URL = IP + "/Account/register";
        /**
         * By position, this code follows REGISTER_URL, although it is named LOGIN_PWD_CODE.
         */
        val LOGIN_PWD_CODE = 5;
        //忘记密码
        val FIND_URL_PWD = IP + "/Account/forgetPass";
        val FIND_PWD_CODE = 6;
        //获取用户授权信息
        val AGREEMENT_URL = IP + "/Account/auth_info";
        val AGREEMENT_CODE = 7;
        //获取用户资料信息
        val USER_DATE_URL = IP + "/Member/index";
        val USER_DATE_CODE = 8;
        //获取用户页面信息
        val USER_GET_URL = IP + "/Member/member_page";
        /**
         * 801 is outside the sequence. It sits between USER_DATE_CODE = 8 and EDIT_INFO_CODE = 9,
         * so the numbering after it continues from 9.
         */
        val USER_GET_CODE = 801;
        //修改用户资料
        val EDIT_INFO_URL = IP + "/Member/edit_user";
        val EDIT_INFO_CODE = 9;
        //修改用户资料 新手机
        val CHANGE_MOBILE_URL = IP + "/Member/editone_mobile";
        val CHANGE_MOBILE_CODE = 10;
        //修改用户资料 修改手机号
        val EDIT_MOBILE_URL = IP + "/Member/edit_mobile";
        val EDIT_MOBILE_CODE = 11;
        //获取地址
        val LIST_ADDRESS_URL = IP + "/Address/lists";
        val LIST_ADDRESS_CODE = 12;
        //删除地址
        val DELETE_ADDRESS_URL = IP + "/Address/delete_address";
        val DELETE_ADDRESS_CODE = 13;
        //获取全部行政区域
        val GET_CITY_URL = IP + "/Address/all_zone_list";
        val GET_CITY_CODE = 14;
        //添加用户地址
        val ADD_ADDRESS_URL = IP + "/Address/add_address";
        val ADD_ADDRESS_CODE = 15;
        //添加反馈信息
        val ADD_FEEDBACK_URL = IP + "/Member/fankui_add";
        val ADD_FEEDBACK_CODE = 16;
        //获取优惠券
        val COUPON_URL = IP + "/Coupon/coupon_list";
        val COUPON_CODE = 17;
        //领取优惠券
        val COUPON_GET_URL = IP + "/Coupon/get_coupon";
        val COUPON_GET_CODE = 18;
        //我的优惠券
        val COUPON_MY_URL = IP + "/Coupon/my_coupon";
        val COUPON_MY_CODE = 19;
        //获取会员卡信息
        val CARD_CONFIG_URL = IP + "/Vipcard/vipcard_config";
        val CARD_CONFIG_CODE = 20;
        //添加会员卡订单
        val VIP_ADD_ORDER_URL = IP + "/Vipcard/add_order";
        val VIP_ADD_ORDER_CODE = 21;
        //获取客服电话
        val KE_MOBILE_URL = IP + "/Account/kefu_mobile";
        val KE_MOBILE_CODE = 22;
        //绑定手机号
        val BANG_URL = IP + "/account/bang_mobile";
        val BANG_CODE = 23;
        //会员卡支付
        val CARD_PAY_URL = IP + "/Vipcard/weixin_alipay_vipcard";
        val CARD_PAY_CODE = 24;
        //获取乐币价格
        val LEBI_PRICE_URL = IP + "/Payup/lebi_list";
        val LEBI_PRICE_CODE = 25;
        //充值乐币订单
        val LEBI_SUBMIT_URL = IP + "/Payup/add_payup";
        val LEBI_SUBMIT_CODE = 26;
        //支付乐币
        val LEBI_PAY_URL = IP + "/Payup/weixin_alipay_payup";
        val LEBI_PAY_CODE = 27;
        //乐币明细
        val LEBI_DETAIL_URL = IP + "/Payup/lebi_flowater";
        val LEBI_DETAIL_CODE = 28;
        //获取积分设置列表
        val INTEGER_URL = IP + "/Appindex/signin_setlist";
        val INTEGER_CODE = 29;
        //用户签到
        val INTEGER_SIGN_URL = IP + "/appindex/add_signin";
        val INTEGER_SIGN_CODE = 30;
        //积分明细
        val INTEGER_DETAIL_URL = IP + "/Score/score_flowater";
        val INTEGER_DETAIL_CODE = 31;
        //验证 是否能购会员卡
        val SCHOOL_CHECK_URL = IP + "/Vipcard/check_school";
        val SCHOOL_CHECK_CODE = 32;
        //从二维码分享进入
        val SHARE_URL = IP + "/Member/visit_bjimg";
        val SHARE_CODE = 33;
        //我的订单
        val VIP_ORDER_URL = IP + "/Vipcard/myorder";
        val VIP_ORDER_CODE = 34;
        //商城首页
        val SHOP_INDEX_URL = IP + "/Product/product_index";
        val SHOP_INDEX_CODE = 35;
        //商城分类
        val SHOP_CLASS_URL = IP + "/product/productType";
        val SHOP_CLASS_CODE = 36;
        //商城 商品信息
        val SHOP_GOODS_URL = IP + "/product/product";
        val SHOP_GOODS_CODE = 37;
        //商城商品详情
        val GOODS_DETAIL_URL = IP + "/product/product_details";
        val GOODS_DETAIL_CODE = 38;
        //会员微信解绑
        val WECHAT_UNBIND_URL = IP + "/Member/jiebang_wechat";
        //商品 收藏商品
        val GOODS_COLLECTION_URL = IP + "/Product/collect";
        /**
         * This is 39, directly after GOODS_DETAIL_CODE = 38, because WECHAT_UNBIND_URL just above
         * has no code.
         */
        val GOODS_COLLECTION_CODE = 39;
        //商品评论列表
        val COMMENT_LIST_URL = IP + "/Comment/comment_list";
        val COMMENT_LIST_CODE = 40;
        //评论详情
        val COMMENT_DETAIL_URL = IP + "/Comment/comment_details";
        val COMMENT_DETAIL_CODE = 41;
        //评论点赞
        val COMMENT_CLICK_URL = IP + "/Product/add_click_list";
        val COMMENT_CLICK_CODE = 42;
        //添加商品评论内容回复
        val COMMENT_REPLAY_URL = IP + "/Comment/add_reply";
        val COMMENT_REPLAY_CODE = 43;
        //删除商品评论
        val COMMENT_DELETE_URL = IP + "/Comment/delmy_comment";
        val COMMENT_DELETE_CODE = 44;
        //添加商品至购物车
        val ADD_CAR_URL = IP + "/Car/add_car";
        val ADD_CAR_CODE = 45;
        //购物车列表
        val CAR_LIST_URL = IP + "/Car/car_list";
        val CAR_LIST_CODE = 46;
        //购物车移动商品至收藏
        val CAR_COLLECTION_URL = IP + "/Car/move_collect";
        val CAR_COLLECTION_CODE = 47;
        //删除购物车中的商品
        val CAR_DELETE_URL = IP + "/Car/delete_car";
        val CAR_DELETE_CODE = 48;
        //商品结算订单确认
        val SETTLEMENT_INFO_URL = IP + "/Order/order_info";
        val SETTLEMENT_INFO_CODE = 49;
        //邮费
        val SETTLEMENT_YOU_URL = IP + "/Order/get_send_price";
        val SETTLEMENT_YOU_CODE = 50;
        //提交订单
        val SETTLEMENT_SUBMIT_URL = IP + "/Order/add_order";
        val SETTLEMENT_SUBMIT_CODE = 51;
        //商品支付
        val SETTLEMENT_PAY_URL = IP + "/Pay/Pay";
        val SETTLEMENT_PAY_CODE = 52;
        //订单详情
        val GOODS_ORDER_DETAIL_URL = IP + "/Myorder/orderDetails";
        val GOODS_ORDER_DETAIL_CODE = 53;
        //获取首页信息
        val MAIN_INDEX_URL = IP + "/Appindex/index";
        val MAIN_INDEX_CODE = 54;
        //课程列表
        val COURSE_LIST_URL = IP + "/Course/course_list";
        val COURSE_LIST_CODE = 55;
        //获取视频列表
        val VIDEO_LIST_URL = IP + "/bar_void/void_index";
        val VIDEO_LIST_CODE = 56;
        //获取可用乐币
        val GET_LEBI_URL = IP + "/Order/get_dikou_lebi";
        val GET_LEBI_CODE = 57;
        //获取订单列表
        val GOODS_ORDER_LIST_URL = IP + "/Myorder/order_list";
        val GOODS_ORDER_LIST_CODE = 58;
        //取消订单
        val GOODS_ORDER_CANCEL_URL = IP + "/Myorder/deleteOrder";
        val GOODS_ORDER_CANCEL_CODE = 59;
        //退款申请原因
        val REFUND_TYPE_URL = IP + "/Buyafter/apply_reason";
        val REFUND_TYPE_CODE = 60;
        //申请退款
        val REFUND_SUBMIT_URL = IP + "/Buyafter/add_apply";
        val REFUND_SUBMIT_CODE = 61;
        //获取物流信息
        val WULIU_URL = IP + "/Myorder/logistics_info";
        val WULIU_CODE = 62;
        //确认收货
        val GOODS_ORDER_SURE_URL = IP + "/Myorder/sure_accept";
        val GOODS_ORDER_SURE_CODE = 63;
        //退款申请详情
        val AFTER_DETAIL_URL = IP + "/Buyafter/refund_details";
        /**
         * AFTER_DETAIL_URL and ORDER_AFTER_DETAIL_URL (code 69) both resolve to
         * "/Buyafter/refund_details". The two names share a path but carry the separate codes 64
         * and 69.
         */
        val AFTER_DETAIL_CODE = 64;
        //订单评论内容提交
        val COMMENT_SEND_URL = IP + "/Comment/add_comment";
        val COMMENT_SEND_CODE = 65;
        //获取订单详情的评论信息
        val COMMENT_ORDER_DETAIL_URL = IP + "/Comment/order_comment";
        val COMMENT_ORDER_DETAIL_CODE = 66;
        //订单商品的追加评论
        val COMMENT_ORDER_ZHUI_URL = IP + "/Comment/additional_comment";
        val COMMENT_ORDER_ZHUI_CODE = 67;
        //订单售后列表
        val ORDER_AFTER_URL = IP + "/Myorder/shproduct_list";
        val ORDER_AFTER_CODE = 68;
        //售后详情
        val ORDER_AFTER_DETAIL_URL = IP + "/Buyafter/refund_details";
        val ORDER_AFTER_DETAIL_CODE = 69;
        //售后取消
        val ORDER_AFTER_CANCEL_URL = IP + "/Buyafter/return_refund";
        val ORDER_AFTER_CANCEL_CODE = 70;
        //添加物流信息
        val ORDER_AFTER_SUBMIT_URL = IP + "/Buyafter/add_kuaidi";
        val ORDER_AFTER_SUBMIT_CODE = 71;
        //邀约类别
        val XING_CLASS_URL = IP + "/invitation/get_category";
        val XING_CLASS_CODE = 72;
        //获取邀约列表
        val XING_LIST_URL = IP + "/invitation/get_invitation";
        val XING_LIST_CODE = 73;
        //获取邀约详情
        val XING_DETAIL_URL = IP + "/invitation/invitation_details";
        val XING_DETAIL_CODE = 74;
        //添加一级评论
        val ADD_COMMENT_URL = IP + "/Comment/add_one_comment";
        val ADD_COMMENT_CODE = 75;
        //关注 取消关注
        val ADD_FOLLOW_URL = IP + "/follow/set_follow";
        val ADD_FOLLOW_CODE = 76;
        //获取礼物列表
        val GET_GIFT_URL = IP + "/invitation/get_gift_list";
        val GET_GIFT_CODE = 77;
        //获取邀约详情的 打赏数量
        val GET_SHANG_NUM_URL = IP + "/invitation/invitation_details";
        /**
         * GET_SHANG_NUM_URL uses the same "/invitation/invitation_details" path as XING_DETAIL_URL
         * (code 74). Its code, 771, is outside the sequence, and POST_GIFT_CODE resumes at 78.
         */
        val GET_SHANG_NUM_CODE = 771;
        //发送 打赏
        val POST_GIFT_URL = IP + "/gift/send_gift";
        val POST_GIFT_CODE = 78;
        //发布星友
        val POST_XING_URL = IP + "/invitation/set_invitation";
        val POST_XING_CODE = 79;
        //获取关注信息
        val COLLECTION_XING_URL = IP + "/follow/get_follow";
        val COLLECTION_XING_CODE = 80;
        //获取星友个人信息
        val XING_PERSON_URL = IP + "/bar_member/home_index";
        val XING_PERSON_CODE = 81;
        //获取草稿列表
        val XING_DRAFTS_URL = IP + "/bar_void/drafts";
        val XING_DRAFTS_CODE = 82;
        //星友粉丝列表
        val FANS_LIST_URL = IP + "/bar_member/get_fans";
        val FANS_LIST_CODE = 83;
        //搜索星友历史记录
        val SEARCH_HISTORY_URL = IP + "/bar_member/histroy_search";
        val SEARCH_HISTORY_CODE = 84;
        //搜索星友
        val SEARCH_URL = IP + "/bar_member/search";
        val SEARCH_CODE = 85;
        //删除搜索历史
        val SEARCH_DELETE_URL = IP + "/bar_member/search_del";
        val SEARCH_DELETE_CODE = 86;
        //音乐库分类
        val DATABASE_TYPE_URL = IP + "/Music/music_type";
        val DATABASE_TYPE_CODE = 87;
        //音乐库列表
        val DATABASE_LIST_URL = IP + "/Music/lists";
        val DATABASE_LIST_CODE = 88;
        //音乐库音乐详情
        val DATABASE_DETAIL_URL = IP + "/Music/details";
        val DATABASE_DETAIL_CODE = 89;
        //音乐下载
        val DATABASE_DOWN_URL = IP + "/Music/add_down";
        val DATABASE_DOWN_CODE = 90;
        //个人收藏音乐
        val DATABASE_COLLECTION_URL = IP + "/Product/collect_list";
        val DATABASE_COLLECTION_CODE = 91;
        //音乐下载记录
        val DATABASE_DOWN_LIST_URL = IP + "/Music/down_list";
        val DATABASE_DOWN_LIST_CODE = 92;
        //答疑热门搜索
        val HOT_SEARCH_URL = IP + "/Culture/hot_search";
        val HOT_SEARCH_CODE = 93;
        //答疑搜索结果
        val ANSWER_SEARCH_URL = IP + "/Culture/search_list";
        val ANSWER_SEARCH_CODE = 94;
        //答疑消息类别
        val MESSAGE_TYPE_URL = IP + "/Culture/msg_type_list";
        val MESSAGE_TYPE_CODE = 95;
        //答疑系统消息列表
        val MESSAGE_LIST_URL = IP + "/Culture/system_msg";
        val MESSAGE_LIST_CODE = 96;
        //答疑消息详情
        val MESSAGE_DETAIL_URL = IP + "/Culture/msg_details";
        val MESSAGE_DETAIL_CODE = 97;
        //点击消息
        val MESSAGE_CLICK_URL = IP + "/Culture/click_msg";
        /**
         * The run jumps from MESSAGE_DETAIL_CODE = 97 to 99, so 98 is not assigned in this file.
         */
        val MESSAGE_CLICK_CODE = 99;
        //删除订单
        val ORDER_DELETE_URL = IP + "/Myorder/delOrder";
        //获取好友赠送的礼物列表
        val GET_GIFT_LIST_URL = IP + "/Gift/user_gift_list";
        /**
         * This is 100, the next number after MESSAGE_CLICK_CODE = 99, because ORDER_DELETE_URL
         * just above has no code.
         */
        val GET_GIFT_LIST_CODE = 100;
        //确认接收礼物
        val CHANGE_GIFT_URL = IP + "/Gift/accept_gift";
        val CHANGE_GIFT_CODE = 101;
        //取消收藏
        val COLLECTION_CANCLE_URL = IP + "/Product/del_collect";
        val COLLECTION_CANCLE_CODE = 102;
        //分销中心
        val SALE_PAGE_URL = IP + "/Vipcard/saler_page";
        val SALE_PAGE_CODE = 103;
        //提现记录
        val CASH_RECORD_URL = IP + "/Member/getprice_list";
        val CASH_RECORD_CODE = 104;
        //添加 提现申请
        val CASH_ADD_URL = IP + "/Member/withdrawal";
        val CASH_ADD_CODE = 105;
        //我的团队
        val TEAM_LIST_URL = IP + "/Member/my_team";
        val TEAM_LIST_CODE = 106;
        //获取星报的分类
        val START_TYPE_URL = IP + "/Culture/plan_type";
        val START_TYPE_CODE = 107;
        //获取活动的类型
        val START_BAO_GET_URL = IP + "/Culture/baoming_type";
        val START_BAO_GET_CODE = 108;
        //添加 活动报名
        val START_BAO_POST_URL = IP + "/Culture/add_baoming";
        val START_BAO_POST_CODE = 109;
        //星报 星报列表
        val START_LIST_URL = IP + "/Culture/plan_list";
        val START_LIST_CODE = 110;
        //星报 详情
        val START_DETAIL_URL = IP + "/Culture/plan_details";
        val START_DETAIL_CODE = 111;
        //清空 星报
        val START_DELETE_URL = IP + "/Culture/clear_starbar";
        val START_DELETE_CODE = 112;
        //我的银行卡
        val BANK_CARD_LIST_URL = IP + "/Member/bank_list";
        val BANK_CARD_LIST_CODE = 113;
        //新增 更新 银行卡
        val BANK_CARD_EDIT_URL = IP + "/Member/add_bank";
        val BANK_CARD_EDIT_CODE = 114;
        //删除银行卡
        val BANK_CARD_DELETE_URL = IP + "/Member/delete_bank";
        val BANK_CARD_DELETE_CODE = 115;
        //账号注销 重新开启
        val USER_DELETE_ACCOUNT_URL = IP + "/appindex/close_open";
        val USER_DELETE_ACCOUNT_CODE = 116;
        //代理列表
        val DAILI_LIST_URL = IP + "/Member/agent";
        /**
         * This is the highest code in the sequence. A new endpoint that needs its own code should
         * take a value not already used here, and that includes 771, 801 and 1234 as well as 1 to
         * 97 and 99 to 117.
         */
        val DAILI_LIST_CODE = 117;

    }
}
