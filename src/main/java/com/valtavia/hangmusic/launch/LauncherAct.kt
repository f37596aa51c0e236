/*
 * Launch screen that checks a first-run marker. On first run it shows a consent dialog that can't
 * be cancelled; its two text links open WebViewActivity with type "1" or "2". Agreeing sets up the
 * SDKs, saves the marker through Share and opens MainActivity. Declining closes the activity. On
 * later runs, when Share.getFirst is not empty, it goes straight to MainActivity and finishes.
 */
package com.valtavia.hangmusic.launch

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.activity.MainActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.base_java.BaseActivity
import com.valtavia.hangmusic.login.WebViewActivity

class LauncherAct : BaseActivity() {
    /**
     * Kept as a field so the button listeners can dismiss the dialog they belong to.
     */
    private var dialog_tips: Dialog? = null

    override fun getLayoutId(): Int {
        return R.layout.act_launcher
    }

    override fun initData() {}

    override fun init() {
        hideToolbar()
        // An empty value means consent was never given, because saveFirst below only writes "11"
        // after the user agrees.
        if (Share.getFirst(this) == "") {
            dialogFirst()
        } else {
            onIntent(MainActivity::class.java)
            finish()
        }

    }

    /**
     * Results of the 8888 requests started by the policy links arrive here and are only passed to
     * super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun dialogFirst() {
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.dialog_main_first, null)
        dialog_tips = AlertDialog.Builder(this).create()
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // setContentView comes after show() because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        dialog_tips!!.show()
        dialog_tips!!.setContentView(view)
        // Neither the back key nor a touch outside closes it, so the user has to tap one of the
        // two buttons.
        dialog_tips!!.setCancelable(false)
        dialog_tips!!.setCanceledOnTouchOutside(false)
        var str = ""
        val built: SpannableStringBuilder = SpannableStringBuilder()
        val built1: SpannableStringBuilder = SpannableStringBuilder()
        val built2: SpannableStringBuilder = SpannableStringBuilder()
        str = "在使用前，请您务必审慎阅读、充分理解“用户协\n议”和“隐私政策”各条款，包括但不限于：为了向\n您提供内容分析等服务，我们需要收集您的设备信\n息、操作日志等个人信息。您可以在“手机设置”中\n查看、变更、删除个人信息并管理您的授权。您可\n"
        built.append(str).append("仔细阅读")
            .append("《用户协议》").append("和")
        str = "《隐私政策》"
        built1.append(str).append("了解详细信\n")
        str = "息。\n如您同意，请点击“同意”开始接受我们的服务。"
        built1.append(str)
        // Offsets 121–127 cover exactly 《用户协议》: the preamble is 117 chars and 仔细阅读 adds 4. Any
        // edit to that text moves the link off the title.
        built.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@LauncherAct, WebViewActivity::class.java)
                // The user-agreement link sends type "1", and the privacy link below sends "2".
                intent.putExtra("type", "1")
                startActivityForResult(intent, 8888)
            }
        }, 121, 127, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        built.setSpan(
            ForegroundColorSpan(Color.parseColor("#0a7ffa")),
            121,
            127,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val text_content: TextView = dialog_tips!!.findViewById<TextView>(R.id.text_content)
        // LinkMovementMethod sends taps on the text to the ClickableSpans, and without it the
        // links won't respond.
        text_content.setMovementMethod(LinkMovementMethod.getInstance())
        val text_content1: TextView = dialog_tips!!.findViewById<TextView>(R.id.text_content)
        val charSequence: CharSequence = built
        text_content1.setText(charSequence)
        // The range 0–6 covers 《隐私政策》 at the start of built1, which lands right after 和 in the
        // combined text.
        built1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@LauncherAct, WebViewActivity::class.java)
                intent.putExtra("type", "2")
                startActivityForResult(intent, 8888)
            }
        }, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val text_content3: TextView = dialog_tips!!.findViewById<TextView>(R.id.text_content)
        val charSequence1: CharSequence = built1
        text_content3.setText(charSequence1)
        built1.setSpan(
            ForegroundColorSpan(Color.parseColor("#0a7ffa")),
            0,
            6,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Appending Spanned text copies its spans into built2, so both links and both colours
        // carry over, including the colour added to built1 just above.
        val charSequence2: CharSequence = built2.append(charSequence).append(charSequence1)
        val text_content2: TextView = dialog_tips!!.findViewById<TextView>(R.id.text_content)
        // Only this last setText stays visible, since it replaces the two earlier texts on the
        // same view.
        text_content2.setText(charSequence2)
        dialog_tips!!.findViewById<TextView>(R.id.text_dialog_cancel)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Declining saves no marker, so the dialog shows again on the next launch.
                    dialog_tips!!.dismiss()
                    finish()
                }
            })
        dialog_tips!!.findViewById<TextView>(R.id.text_dialog_sure)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // SDK setup waits until the user taps agree.
                    Apps.getApps().initSDKs()
                    // Any non-empty value makes init skip this dialog on later launches.
                    Share.saveFirst(this@LauncherAct, "11")
                    dialog_tips!!.dismiss()
                    onIntent(MainActivity::class.java)
                    finish()
                }
            })
    }
}
