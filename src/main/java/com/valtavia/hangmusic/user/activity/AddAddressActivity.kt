/*
 * Collects a shipping address, either a new one or an existing one to edit, and posts it to the
 * server. The form values are mirrored in string properties. initData fills them from an Intent's
 * AddressInfo when a non-zero "id" extra is present, and the submit button re-reads the text
 * fields, checks them and sends them through postCity. The region list is fetched the first time
 * the address text is tapped: getCity's response reaches handler, which builds three parallel
 * nested lists and opens the picker only if that tap set flag. Picker selections write
 * province_id, city_id and county_id, which postCity then sends.
 */
package com.valtavia.hangmusic.user.activity

import android.graphics.Color
import android.os.Message
import android.widget.Button
import android.widget.CheckBox

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.AddressInfo
import com.valtavia.hangmusic.info.AddressInfoPO
import com.valtavia.hangmusic.info.PCACodePO
import com.valtavia.hangmusic.weight.RegularEditView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.pickerview.builder.OptionsPickerBuilder
import com.wt.weiutils.pickerview.listener.OnOptionsSelectListener
import com.wt.weiutils.utils.HttpUtil

import org.json.JSONObject

class AddAddressActivity : ProActivity() {

    var pid = 0
    /**
     * Set by a tap on the address text before any region data exists, so the GET_CITY_CODE
     * response opens the picker at once; nothing here resets it.
     */
    var flag = false

    var info: AddressInfo? =null
    /**
     * A non-zero value marks edit mode: it is read from the Intent in initData and added to the
     * request in postCity only in that case.
     */
    private var id = 0          //编辑传id

    //省市区数据
    var provinceItems: MutableList<AddressInfoPO> = ArrayList()
    /**
     * Parallel to provinceItems: cityItems[i] holds the cities of province i, and areaItems[i][j]
     * holds the areas of city j in province i, which is the shape the three-level picker takes.
     */
    var cityItems: MutableList<MutableList<AddressInfoPO>> = ArrayList()
    var areaItems: MutableList<MutableList<MutableList<AddressInfoPO>>> = ArrayList()

    //请求所需的参数
    var username = ""
    var mobile = ""
    /**
     * Kept as text; an empty province_id blocks submission, and county_id is cleared when the
     * chosen city has no areas.
     */
    var province_id = ""
    var city_id = ""
    var county_id = ""
    private var address = ""
    /**
     * Holds "1" when the checkbox is checked and "2" otherwise; the checkbox listener keeps it in
     * step.
     */
    private var is_default = "2"        //是否默认，1默认


    override fun handler(msg: Message) {
        // The cast runs before the when, so every message reaching this handler must carry a
        // String body in obj, or it throws.
        val str = msg.obj as String
        when (msg.what) {
            Config.ADD_ADDRESS_CODE -> {
                //新增地址
                hideLoading()
                val json = JSONObject(str)
                // Success is a code field of 200. On any other code the server's msg is shown and
                // the page stays open, so the user can submit again.
                if (json.optInt("code") == 200) {
                    //成功--》关闭页面
                    showToastShort(json.optString("msg"))
                    finish()
                } else {
                    //失败
                    showToastShort(json.optString("msg"))
                }
            }

            Config.GET_CITY_CODE -> {
                //获取地址
                hideLoading()
                val json = JSONObject(str)
                // Apart from hiding the loader, a non-200 response is ignored, so the lists stay
                // empty and the next tap requests them again.
                if (json.optInt("code") == 200) {
                    val data = json.optString("data")
                    // The data field is an array of provinces. Each province has a two_list of
                    // cities, and each city has a three_list of areas.
                    val aInfo = Gson().fromJson<List<PCACodePO>>(data, object : TypeToken<List<PCACodePO>>() {}.type)
                    for (po in aInfo) {
                        val previcesOptions1Items = ArrayList<AddressInfoPO>()
                        val previcesOptions3Items = ArrayList<MutableList<AddressInfoPO>>()
                        // For example, a province with two cities that have three and zero areas
                        // adds one entry to provinceItems, a two-entry list to cityItems and lists
                        // of sizes [3, 0] to areaItems.
                        for (cityInfo in po.two_list) {
                            previcesOptions1Items.add(AddressInfoPO(cityInfo.id, cityInfo.title))
                            val previcesOptions4Items = ArrayList<AddressInfoPO>()
                            for (area in cityInfo.three_list) {
                                previcesOptions4Items.add(area)
                            }
                            previcesOptions3Items.add(previcesOptions4Items)
                        }
                        provinceItems!!.add(AddressInfoPO(po.id, po.title))
                        cityItems!!.add(previcesOptions1Items)
                        areaItems!!.add(previcesOptions3Items)
                    }

                    if (flag) {
                        showAddressPicker(provinceItems, cityItems, areaItems)
                    }
                }
            }
        }
    }


    override fun initView() {
        setToolbarTitle("添加收货地址")
    }

    override fun initData() {
        // 0 is both the default value and the marker for a new address.
        id = intent.getIntExtra("id", 0)
        log("info-------------->" + gson!!.toJson(info))
        if (id != 0) {
            //编辑
            info = intent.getParcelableExtra("info")
            username = info!!.username
            mobile = info!!.mobile
            address = info!!.address
            province_id = info!!.province_id.toString()
            city_id = info!!.city_id.toString()
            county_id = info!!.county_id.toString()
            is_default = info!!.is_default.toString()

            findViewById<RegularEditView>(R.id.edit_add_name).setText(username)
            findViewById<RegularEditView>(R.id.edit_add_phone).setText(mobile)
            findViewById<RegularEditView>(R.id.edit_add_address).setText(address)
            // Only the displayed region label comes from zone_title. The stored ids stay as given
            // until the user picks a region again.
            findViewById<RegularTextView>(R.id.text_add_address).text = info!!.zone_title

            val box = findViewById<CheckBox>(R.id.image_select)
            box.isChecked = is_default == "1"
        }

    }

    override fun initListener() {
        //点击地址，展示省市区数据，没有数据请求数据
        findViewById<RegularTextView>(R.id.text_add_address).setOnClickListener {
            // Once the lists hold data, the picker opens directly. Otherwise this tap starts the
            // download, and flag makes the response open the picker.
            if (provinceItems!!.size != 0) {
                showAddressPicker(provinceItems!!, cityItems!!, areaItems!!)
            } else {
                flag = true
                showLoading("")
                getCity()
            }
        }

        //判断传值、提交，添加地址
        findViewById<Button>(R.id.btn_sure).setOnClickListener {
            // The fields are re-read at submit time, so edits made after initData are picked up.
            // The checks run in order and stop at the first empty field.
            username = findViewById<RegularEditView>(R.id.edit_add_name).text.toString()
            mobile = findViewById<RegularEditView>(R.id.edit_add_phone).text.toString()
            address = findViewById<RegularEditView>(R.id.edit_add_address).text.toString()
            if ("" == username) {
                showToastShort("请输入真实姓名")
                return@setOnClickListener
            }
            if ("" == mobile) {
                showToastShort("请输入电话号码")
                return@setOnClickListener
            }
            if ("" == address) {
                showToastShort("请输入详细地址")
                return@setOnClickListener
            }
            // Neither city_id nor county_id is checked, so a choice that stops at the province can
            // still be sent.
            if ("" == province_id) {
                showToastShort("请选择城市")
                return@setOnClickListener
            }

            postCity()
        }

        //地址是否被选中
        findViewById<CheckBox>(R.id.image_select).setOnCheckedChangeListener { buttonView, isChecked -> is_default = if (isChecked) "1" else "2" }
    }

//----------------------------------------函数------------------------------------------
    /**
     * pid 初始为0
     */
    private fun getCity() {
        val map = JSONObject()
        map.put("pid", pid)
        // The response comes back through handler under GET_CITY_CODE.
        HttpUtil.getInstance().postJson(Config.GET_CITY_URL, "", Config.GET_CITY_CODE, "", handler)
    }

    /**
     * 拼接参数
     */
    private fun postCity() {
        val jsonObj = JSONObject()
        jsonObj.put("token", Share.getToken(this))
        jsonObj.put("uid", Share.getUid(this))
        jsonObj.put("username", username)
        jsonObj.put("mobile", mobile)
        jsonObj.put("address", address)
        jsonObj.put("is_default", is_default)
        jsonObj.put("province_id", province_id)
        jsonObj.put("city_id", city_id)
        jsonObj.put("county_id", county_id)
        if (id != 0) {
            jsonObj.put("id", id)
        }

        // The result arrives in handler under ADD_ADDRESS_CODE, which hides the loader shown on
        // the next line.
        HttpUtil.getInstance().postJson(Config.ADD_ADDRESS_URL, jsonObj.toString(), Config.ADD_ADDRESS_CODE, "", handler)
        showLoading("")
    }

    /**
     * 展示选中的省、市、区对话框
     * @param provinceItems 省列表
     * @param cityItems 市列表
     * @param areaItems 区列表
     *
     */
    private fun showAddressPicker(provinceItems: List<AddressInfoPO>, cityItems: List<List<AddressInfoPO>>, areaItems: List<List<List<AddressInfoPO>>>) {
        //条件选择器
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            //返回的分别是三个级别的选中位置
            log("provinceItems==============>" + provinceItems.size)
            log("cityItems==============>" + cityItems.size)
            log("areaItems==============>" + areaItems[options1].getOrNull(options2)?.size)
            // The three indices are the selected province, city and area. When the city level is
            // empty, city_id keeps its previous value. When the area level is empty, county_id is cleared.
            if (provinceItems.size > 0) {
                provinceItems[options1]
                province_id = provinceItems[options1].id
            }
            if (cityItems[options1].size > 0) {
                cityItems[options1][options2]
                city_id = cityItems[options1][options2].id
                findViewById<RegularTextView>(R.id.text_add_address).text = provinceItems[options1].pickerViewText + cityItems[options1][options2].pickerViewText
            } else {
                findViewById<RegularTextView>(R.id.text_add_address).text = provinceItems[options1].pickerViewText
            }

            // The area is read only when the chosen city exists and has areas. The label joins the
            // province, city and area names with no separator.
            if (cityItems[options1].size > 0 && areaItems[options1][options2].size > 0) {
                areaItems[options1][options2][options3]
                county_id = areaItems[options1][options2][options3].id
                findViewById<RegularTextView>(R.id.text_add_address).text = provinceItems[options1].pickerViewText + cityItems[options1][options2].pickerViewText + areaItems[options1][options2][options3].pickerViewText
            } else {
                county_id = ""
                if (cityItems[options1].size > 0) {
                    findViewById<RegularTextView>(R.id.text_add_address).text = provinceItems[options1].pickerViewText + cityItems[options1][options2].pickerViewText
                }
            }

        })
                .setTitleText("城市选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK)    //设置选中项文字颜色
                .setContentTextSize(20).build<Any>()

        //三级联动效果
        pvOptions.setPicker(provinceItems, cityItems, areaItems)
        //必须调用show()才能显示picker弹出
        if (pvOptions.isShowing == false) {
            pvOptions.show()
        } else {
            pvOptions.dismiss()
        }
    }


    override fun setContentView(): Int {
        return R.layout.ui_add_address
    }
}
