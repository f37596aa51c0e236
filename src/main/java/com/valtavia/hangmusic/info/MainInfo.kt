package com.valtavia.hangmusic.info

/** The home page: banners, ads, entry icons and hot videos. */
class MainInfo {
    var banner: ArrayList<BannerBean> = ArrayList()
    var ad: AdBean = AdBean()
    var nav_list: ArrayList<NavListBean> = ArrayList()
    var news_list: ArrayList<VideoInfo.ListBean> = ArrayList()

    class BannerBean {
        var imgurl: String = ""
        var linktype: Int = 0
        var url: String = ""
    }

    class AdBean {
        var sign_adimg: String = ""
        var member_adimg: String = ""
        var visit_adimg: String = ""
    }

    /** lx_type 1 = a screen of the app named by title, 2 = a course category. */
    class NavListBean {
        var id: String = ""
        var title: String = ""
        var icon_url: String = ""
        var lx_type: Int = 0
    }
}
