/*
 * Server endpoint strings grouped by feature into nested static classes, plus a helper that turns
 * a string map into a JSON request body. Every path is plain concatenation onto BASE_URL, or onto
 * BASE_IMG_URL for the live online-count path, both read from Config once when HttpUrls is
 * initialized. Most groups first build a section prefix such as BASE_URL + "/Course" and append
 * the endpoint; a few constants skip their group's prefix and repeat another group's path in full.
 */
package com.valtavia.hangmusic.base_java;

import android.util.Log;

import com.valtavia.hangmusic.base.Config;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求路径类
 */

public class HttpUrls {

    /**
     * Comes from a method call, not a compile-time constant, so it is fixed when HttpUrls is first
     * initialized, which the first use of any nested class's constant triggers; later Config
     * changes do not reach these strings.
     */
    public static final String BASE_URL = Config.Companion.getIP();
    /**
     * Host used for the live online-count path instead of BASE_URL.
     */
    public static final String BASE_IMG_URL = Config.Companion.getIP_IMG();

    /**
     * Builds a flat JSON object with every value as a string. Example: {uid=42, token=t} becomes
     * {"uid":"42","token":"t"}; an empty map becomes {}.
     */
    public static RequestBody getRequestBody(Map<String, String> params) {
        JSONObject jsonBody = new JSONObject();
        for (String key : params.keySet()) {
            try {
                jsonBody.put(key, params.get(key));
            } catch (JSONException jsonException) {
                // An entry that put rejects is printed and skipped; the remaining entries are
                // still added.
                jsonException.printStackTrace();
            }
        }
        // The whole body, values included, goes to the info log on every call.
        Log.i("yang", "jsonBody>>>>>>>>>>>>>>>>" + jsonBody.toString());
        // OkHttp 3's create(MediaType, String) encodes the text with the charset named in the
        // media type, here UTF-8.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
    }

    /**
     * 一些拼接url.规则是以什么开头
     */
    public static class OTHER_URL {

        /**
         * These endpoints sit directly on BASE_URL with no shared prefix; the first seven are not
         * final, unlike the rest of this class.
         */
        public static String OTHER_CREATE_QRCODE_URL = BASE_URL + "/Visit/create_ewm";//生成二维码

        public static String OTHER_CREATE_MINI_QRCODE_URL = BASE_URL + "/account/get_access_token";//微信小程序生成二维码

        public static String OTHER_UPLOAD_FILE_URL = BASE_URL + "/Upload/upload";//上传文件

        public static String OTHER_UPLOAD_VIDEO_FILE_URL = BASE_URL + "/Upload/upload_file";//上传 mp4文件

        public static String OTHER_COLLECT_URL = BASE_URL + "/follow/set_follow";//用户关注

        public static String OTHER_INVITE_URL = BASE_URL + "/Member/visit_bjimg";//邀请功能

        /**
         * Belongs with the course-exchange constants below, which also write "/Vipcard" inline
         * rather than using a prefix.
         */
        public static String OTHER_EXCHANGE_CARD_URL = BASE_URL + "/Vipcard/change_banyear_card";//兑换半年卡

        /**
         * From here on the constants are final, so nothing can reassign them at run time.
         */
        public static final String COURSE_MINE_LIST_URL = BASE_URL + "/Myorder/mycourse_list";//订阅列表

        /**
         * This, COURSE_MINE_LIST_URL and the two order constants below all write "/Myorder"
         * inline.
         */
        public static final String COURSE_DELETE_URL = BASE_URL + "/Myorder/del_mycourse";//订阅删除

        public static final String COURSE_ORDER_LIST = BASE_URL + "/Myorder/course_order";//课程订单列表

        public static final String COURSE_ORDER_CANCEL_URL = BASE_URL + "/Myorder/del_course_order";//课程订单取消

        /**
         * Built on "/Account" with a capital A, while OTHER_CREATE_MINI_QRCODE_URL uses
         * "/account"; the two paths are distinct strings.
         */
        public static final String COURSE_CREDIT_RULE_URL = BASE_URL + "/Account/auth_info";//添加学分规则

        public static final String SEARCH_URL = BASE_URL + "/Culture/search_list";//搜索

        public static final String BAR_DELETE_URL = BASE_URL + "/Culture/clear_starbar";//删除帖子、视频、草稿

        /**
         * "/Member" also heads OTHER_INVITE_URL.
         */
        public static final String MEMBER_EXCHANGE_URL = BASE_URL + "/Member/member_page";//会员页面

        public static final String COURSE_EXCHANGED_URL = BASE_URL + "/Vipcard/mydui_course";//已兑换的课程

        public static final String COURSE_EXCHANGE_URL = BASE_URL + "/Vipcard/course_list";//可兑换的课程

        public static final String COURSE_EXCHANGE_ACTION_URL = BASE_URL + "/Vipcard/tjdui_course";//兑换课程

    }

    //================星球页面=====start

    /**
     * 星球url
     */
    public static class BAR_URL {

        /**
         * Example: with BASE_URL as X, BAR_MUSIC_LIST_URL is X + "/bar_void/get_muic". The prefix
         * is private, so callers see only the full paths.
         */
        private static String BASE_BAR_URL = BASE_URL + "/bar_void";

        /**
         * 背景音乐列表页面
         */
        public static String BAR_MUSIC_LIST_URL = BASE_BAR_URL + "/get_muic";

        /**
         * 获取视频详情
         */
        public static String BAR_VIDEO_DETAILS_URL = BASE_BAR_URL + "/void_details";

        /**
         * 发布视频
         */
        public static String BAR_VIDEO_RELEASE_URL = BASE_BAR_URL + "/set_void";
    }

    //================星球页面=====end

    //================老师页面=====start

    /**
     * 老师邀请页面
     */
    public static class TEACHER_URL {

        /**
         * All five teacher paths append to this "/Teacher" prefix.
         */
        private static String BASE_TEACHER_URL = BASE_URL + "/Teacher";

        /**
         * 申请老师，用户填充信息提交申请
         */
        public static String TEACHER_APPLY_URL = BASE_TEACHER_URL + "/add_apply";
        /**
         * 查询老师申请状态，页面展示状态
         */
        public static String TEACHER_APPLY_RESULT_URL = BASE_TEACHER_URL + "/apply_result";
        /**
         * 获取用户教师简介信息，展示这个信息
         */
        public static String TEACHER_BRIEF_URL = BASE_TEACHER_URL + "/one_bref";
        /**
         * 课程推荐申请，提交申请信息
         */
        public static String TEACHER_RECORD_COURSE_URL = BASE_TEACHER_URL + "/tjcourse_apply";
        /**
         * 课程推荐申请结果，申请结果
         */
        public static String TEACHER_RECORD_COURSE_APPLY_RESULT_URL = BASE_TEACHER_URL + "/tjcourse_result";


    }
    //================老师页面=====end


    //================直播页面=====start

    /**
     * 直播页面
     */
    public static class LIVE_URL {

        /**
         * Every live path here appends to this prefix except LIVE_ONLINE_NUM_URL, which builds on
         * BASE_IMG_URL through BASE_AGORA_URL. Example: LIVE_DETAILS_URL is BASE_URL +
         * "/live_room/details".
         */
        private static String BASE_LIVE_URL = BASE_URL + "/live_room";

        /**
         * banner标题
         */
        public static String LIVE_BANNER_URL = BASE_LIVE_URL + "/live_ad";
        //品牌列表
        public static String LIVE_BRAND_URL = BASE_LIVE_URL + "/live_category";
        //直播列表
        public static String LIVE_LIST_URL = BASE_LIVE_URL + "/live_index";
        //直播详情
        public static String LIVE_DETAILS_URL = BASE_LIVE_URL + "/details";
        //申请直播状态
        public static String LIVE_APPLY_STATUS_URL = BASE_LIVE_URL + "/apply_live_status";
        //申请直播
        public static String LIVE_APPLY_URL = BASE_LIVE_URL + "/apply_live";
        //获取开播数据
        public static String LIVE_DATA_URL= BASE_LIVE_URL + "/live_data";
        //获取开播状态
        public static String LIVE_START_STATUS_URL= BASE_LIVE_URL + "/open_status";
        //开播
        public static String LIVE_SET_DATA_URL= BASE_LIVE_URL + "/set_live";
        //开始直播，停止直播
        public static String LIVE_START_STOP_URL= BASE_LIVE_URL + "/open_live";
        //获取push token，会员id,频道id,过期时间
        public static String LIVE_AGORA_TOKEN_URL= BASE_LIVE_URL + "/get_token";
        //开始录屏
        public static String LIVE_RECORD_URL= BASE_LIVE_URL + "/live_rec";
        //停止录屏
        public static String LIVE_RECORD_STOP_URL= BASE_LIVE_URL + "/live_rec_over";
        //获取礼物直播间拥有的乐币数量
        public static String LIVE_LEBI_TOTAL_URL= BASE_LIVE_URL + "/this_total_lebi";

        //声网属性
        //在线人数
        public static String BASE_AGORA_URL = BASE_IMG_URL;
        /** Follows the server setting (the backend serves the channel's user list at this path). */
        public static String LIVE_ONLINE_NUM_URL= BASE_AGORA_URL + "/dev/v1/channel/user";

    }
    //================直播页面=====end

    //================课程页面=====start

    /**
     * 城市列表
     */
    public static class COURSE_CITY_URL {

        /**
         * The only path in this group, taken directly from BASE_URL.
         */
        public static final String CITY_URL = BASE_URL + "/Address/city_list";
    }
    //================课程页面=====end

    //==========================课程支付接口=====starrt

    /**
     * 课程支付
     */
    public static class COURSE_ORDER_URL {
        /**
         * Example: COURSE_ORDER_PAY_URL is BASE_URL + "/Courseorder/Pay", with the capital P kept.
         */
        private static final String BASE_COURSE_ORDER_URL = BASE_URL + "/Courseorder";
        /**
         * 课程订单信息
         */
        public static final String COURSE_ORDER_INFO_URL = BASE_COURSE_ORDER_URL + "/order_info";
        /**
         * 获取抵扣乐币
         */
        public static final String COURSE_ORDER_LEBI_URL = BASE_COURSE_ORDER_URL + "/get_dikou_lebi";
        /**
         * 添加订单接口
         */
        public static final String COURSE_ORDER_CREATE_URL = BASE_COURSE_ORDER_URL + "/add_order";
        /**
         * 支付调用
         */
        public static final String COURSE_ORDER_PAY_URL = BASE_COURSE_ORDER_URL + "/Pay";
    }

    //==========================课程支付接口=====end

    //==============================打赏相关=====start===

    /**
     * 打赏相关url
     */
    public static class REWARD_URL {
        /**
         * Only REWARD_LIST_URL uses this prefix; the other reward paths build on BASE_URL, and
         * GET_DA_SHANG_NUM_URL gives the same string as BAR_URL.BAR_VIDEO_DETAILS_URL,
         * GET_LIVE_NUM_URL the same as LIVE_URL.LIVE_DETAILS_URL.
         */
        private static final String BASE_REWARD_URL = BASE_URL + "/invitation";
        /**
         * 打赏礼物列表接口
         */
        public static final String REWARD_LIST_URL = BASE_REWARD_URL + "/get_gift_list";
        /**
         * 发送礼物
         */
        public static final String REWARD_SEND_URL = BASE_URL + "/gift/send_gift";
        /**
         * 获取打赏人数
         */
        public static final String GET_DA_SHANG_NUM_URL = BASE_URL + "/bar_void/void_details";

        /**
         * Same string as COURSE_URL.COURSE_DETAILS_URL, BASE_URL + "/Course/course_details".
         */
        public static final String GET_COURSE_DASHANG_URL = BASE_URL + "/Course/course_details";
        /**
         * 获取直播人气，点赞
         */
        public static final String GET_LIVE_NUM_URL= BASE_URL + "/live_room/details";
    }
    //==============================打赏相关=====end===

    //===================================商品相关=====start
    public static class PRODUCT_URL {


        /**
         * All three product paths append to "/Product"; PRODUCT_LIST_URL ends as
         * "/Product/product".
         */
        private static final String BASE_PRODUCT_URL = BASE_URL + "/Product";
        /**
         * 商品点赞
         */
        public static final String PRODUCT_COMMENT_FABULOUS_URL = BASE_PRODUCT_URL + "/add_click_list";
        /**
         * 商品收藏
         */
        public static final String PRODUCT_COLLECT_URL = BASE_PRODUCT_URL + "/collect";
        /**
         * 商品列表
         */
        public static final String PRODUCT_LIST_URL = BASE_PRODUCT_URL + "/product";
    }
    //===================================商品相关=====end

    //===================================评论相关=====START

    public static class COMMENT_URL {

        /**
         * Every comment path appends to this "/Comment" prefix.
         */
        private static final String BASE_COMMENT_URL = BASE_URL + "/Comment";

        /**
         * 评论操作
         */
        public static final String COMMENT_ADD_URL = BASE_COMMENT_URL + "/add_one_comment";
        /**
         * 评论列表
         */
        public static final String COMMENT_LIST_URL = BASE_COMMENT_URL + "/comment_list";
        /**
         * 评论详情
         */
        public static final String COMMENT_DETAILS_URL = BASE_COMMENT_URL + "/comment_details";
        /**
         * 回复评论
         */
        public static final String COMMENT_REPLY_URL = BASE_COMMENT_URL + "/add_reply";
        /**
         * 评论删除
         */
        public static final String COMMENT_DEL_URL = BASE_COMMENT_URL + "/delmy_comment";

    }

    //===================================评论相关=====END

    //===================================课程相关====start

    public static class COURSE_URL {

        /**
         * Example: COURSE_LIST_URL is BASE_URL + "/Course/course_list";
         * REWARD_URL.GET_COURSE_DASHANG_URL repeats COURSE_DETAILS_URL's full path without using
         * this prefix.
         */
        private static final String BASE_COURSE_URL = BASE_URL + "/Course";
        /**
         * 课程页面banner
         */
        public static final String COURSE_BANNER_URL = BASE_COURSE_URL + "/index";
        /**
         * 品牌分类
         */
        public static final String COURSE_BRAND_URL = BASE_COURSE_URL + "/course_type";
        /**
         * 课程列表
         */
        public static final String COURSE_LIST_URL = BASE_COURSE_URL + "/course_list";

        /*课程详情*/
        public static final String COURSE_DETAILS_URL = BASE_COURSE_URL + "/course_details";

        /*课程免费加入学习*/
        public static final String COURSE_JOIN_URL = BASE_COURSE_URL + "/nofee_join_study";

        /*课程目录*/
        public static final String COURSE_CATALOG_URL = BASE_COURSE_URL + "/course_bar";

        /*添加学习时长*/
        public static final String COURSE_ADD_STUDY_RECORD_URL = BASE_COURSE_URL + "/add_study_bar";

        /*课程学习记录*/
        public static final String COURSE_RECORD_DATA_URL = BASE_COURSE_URL + "/get_rec";
        /*课程学分*/
        public static final String COURSE_CREDIT_URL = BASE_COURSE_URL + "/study_course";
        /*课程学分详情*/
        public static final String COURSE_CREDIT_DETAILS_URL = BASE_COURSE_URL + "/study_score";
    }
    //===================================课程相关====END

}
