/*
 * Lets the user pick a city and returns its name to the caller with RESULT_OK under the "data"
 * extra key. The list first shows names from the launching intent's "data" string-list extra.
 * Typing a keyword and pressing the search button runs an asynchronous district search, and the
 * names it finds are given to the adapter. A tapped row or any of the five fixed city labels is
 * passed to the private setResult, which closes the activity.
 */
package com.valtavia.hangmusic.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.district.DistrictResult
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery
import com.bagua.forum.ui.listener.ItemClickListener
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.weight.MediumEditView

class ChooseCityActivity : ProActivity() {
    /**
     * Buffer for search results. It is cleared at the start of each search and handed to the
     * adapter when the results arrive.
     */
    val list =  ArrayList<String>()
    /**
     * Starting rows, read from the intent in initData before the adapter is built.
     */
    var baseList = ArrayList<String>()
    var adapter: CityAdapter? =null

    override fun setContentView(): Int {
        return R.layout.choose_city_layout
    }

    /**
     * Does nothing and is only handed to the adapter's constructor.
     */
    val click = View.OnClickListener {  }


    override fun initView() {
        findViewById<Button>(R.id.cityChoose).setOnClickListener {
           val string =  findViewById<MediumEditView>(R.id.cityEditText).text.toString()
            getCityList(string)
        }
        findViewById<TextView>(R.id.tv1).setOnClickListener {
            setResult("北京")
        }
        findViewById<TextView>(R.id.tv2).setOnClickListener {
            setResult("上海")
        }
        findViewById<TextView>(R.id.tv3).setOnClickListener {
            setResult("广州")
        }
        findViewById<TextView>(R.id.tv4).setOnClickListener {
            setResult("深圳")
        }
        findViewById<TextView>(R.id.tv5).setOnClickListener {
            setResult("成都")
        }
    }
    /**
     * Sends the chosen name back under "data" and finishes, so the caller receives one answer per
     * visit.
     */
    private fun setResult(data : String){
        val intent = Intent()
        intent.putExtra("data", data)
        setResult(Activity.RESULT_OK, intent)
        this.finish()
    }


    private fun getCityList(str :String){
        list.clear()
        val districtSearch = DistrictSearch(context)
        val query = DistrictSearchQuery()
        query.setKeywords(str);//传入关键字
        query.setSubDistrict(0);//不显示下级行政区
        query.setShowBoundary(false);//不显示行政区边界坐标点
        districtSearch.setQuery(query);
        // Runs when the asynchronous search completes, so the adapter is refreshed only after the
        // names below are collected.
        districtSearch.setOnDistrictSearchListener {
            result: DistrictResult? ->
            hideLoading()
            // 取最深一级的行政区名称
            for (c in result!!.getDistrict()) {
                // Keeps the deepest name within two levels. For example, a result whose child has
                // three children, plus one childless child, adds four names and not the parent's
                // own name.
                if (c.getSubDistrict().isNotEmpty()){
                    for (d in c.getSubDistrict()) {
                        Log.i("devlog","数据--" + d.name)
                        if (d.getSubDistrict().isNotEmpty()) {
                            for (b in d.getSubDistrict()) {
                                list.add(b.name)
                            }
                        } else {
                            list.add(d.name)
                        }
                    }
                }else{
                    list.add(c.name)
                }
            }
            adapter!!.setData(list)
            adapter!!.notifyDataSetChanged()
        }
            districtSearch.searchDistrictAsyn();//异步搜索
        // This indicator is dismissed at the start of the listener above.
        showLoading("")
    }


    override fun initListener() {
    }

    override fun initData() {
        setToolbarTitle("选择城市")
        // The cast needs the caller to supply a string list under "data".
        baseList = intent.getStringArrayListExtra("data") as ArrayList<String>
        findViewById<RecyclerView>(R.id.chooseCityRecycler).layoutManager = LinearLayoutManager(this)
        adapter= CityAdapter(this,baseList,click)
        findViewById<RecyclerView>(R.id.chooseCityRecycler).adapter = adapter
        adapter!!.setItemClickListener(object : ItemClickListener{
            override fun onItemClick(position: Int) {
                // A tapped row returns its name the same way the fixed labels do.
                setResult(adapter!!.getList()[position])
            }
            override fun onLongClick(position: Int) {
            }
        })
    }

    override fun handler(msg: Message) {
    }

    inner class CityAdapter(context: Context,list: ArrayList<String>, click: View.OnClickListener) : BaseAdapter<String>(this@ChooseCityActivity, list, click){
        inner class VH(view: View): RecyclerView.ViewHolder(view)
        override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        }

        override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
           // The root of simple_list_item_1 is a TextView, and onBindViewHolder relies on this
           // when it casts itemView.
           return VH(layoutInflater.inflate(android.R.layout.simple_list_item_1,null))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = (holder as VH).itemView as TextView
            view.text = list[position]
            view.setTextColor(resources.getColor(android.R.color.black))
        }

    }
}
