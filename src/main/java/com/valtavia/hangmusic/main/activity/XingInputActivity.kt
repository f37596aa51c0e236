/*
 * Edits one text value and returns it. The box starts with the "content" extra and the toolbar
 * shows the "title" extra. Tapping the save text returns the edited text as "content" and then
 * finishes.
 */
package com.valtavia.hangmusic.main.activity

import android.graphics.Color
import android.os.Message
import android.widget.EditText

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProActivity
import kotlinx.android.synthetic.main.ui_input.*

class XingInputActivity : ProActivity() {

    var content = ""

    override fun initView() {
        if (getShowTitle() != null) {
            setToolbarTitle(getShowTitle()!!)
        }
        setRightTextView("保存")
        setRightTextColor(Color.parseColor("#0a7ffa"))
        getToolbarRightText()!!.setOnClickListener {
            // Reuses the launching intent, so its other extras go back with the result and
            // "content" is overwritten.
            val intent = getIntent()
            intent.putExtra("content", getEditContentMsg())
            // Result code 8888 is sent only when the title equals this literal, and 7777 for any
            // other or missing title, so the caller can tell the two uses apart.
            if ("标题" == getShowTitle()) {
                setResult(8888, intent)
            } else {
                setResult(7777, intent)
            }
            finish()
        }

    }

    override fun initData() {
        // A missing "content" extra leaves the box empty.
        content = getIntent().getStringExtra("content") ?: ""
        findViewById<EditText>(R.id.edit_input).setText(content)
    }

    private fun getEditContentMsg(): String {
        var edit: EditText = findViewById(R.id.edit_input)
        return edit.text.toString()
    }

    private fun getShowTitle(): String? {
        return getIntent().getStringExtra("title")
    }

    override fun setContentView(): Int {
        return R.layout.ui_input
    }


    override fun handler(msg: Message) {
    }

    override fun initListener() {
        image_back.setOnClickListener {
            finish()
        }
    }

}
