/*
 * Downloads a PDF from the "url" extra and shows it in a PDFView, with the "title" extra as the
 * header. startAction asks for storage permissions under request code 110. When the base class
 * calls doSomeThings with 110, init shows a wait dialog and starts the download, and a successful
 * download is passed to loadPdf for rendering. The wait dialog is dismissed both in onFinish and
 * at the end of loadPdf.
 */
package com.galvabex.fangzhengmaster.activity

import android.Manifest
import android.graphics.Color
import android.widget.TextView
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener
import com.github.barteksc.pdfviewer.listener.OnRenderListener
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.utils.dismissDialog
import com.galvabex.fangzhengmaster.utils.showWaitDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import java.io.File

class ReadActivity : BaseActivity() {
    override fun setLayoutId(): Int { return R.layout.activity_read }

    override fun startAction(){
        showLeftBackButton()
        val title=intent.getStringExtra("title")
        // Only titles longer than 10 characters are cut, and they are cut to their first 9. A
        // 12-character title shows 9 characters, while a title of exactly 10 is shown whole.
        if (title.length>10) {
            setTitleCenter(title.substring(0,9))
        }else{
            setTitleCenter(title)
        }


        val permissions=ArrayList<String>()
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Request code 110 is the value doSomeThings checks to decide when to start loading.
        getPermissions(110,permissions)
    }

    override fun doSomeThings(requestCode: Int) {
        super.doSomeThings(requestCode)
        if (requestCode==110) {
            init()
        }
    }

    private fun init(){
        findViewById<PDFView>(R.id.pdfView).setBackgroundColor(Color.WHITE);
        // Any open dialog is dismissed first so that only one wait dialog is on screen while
        // downloading.
        dismissDialog()
        showWaitDialog(this)
        val url= intent.getStringExtra("url")
        downLoad(url)
    }

   /**
    * Pages are swiped horizontally starting at page 0, with no scroll handle and 10 units of
    * spacing between pages.
    */
   fun loadPdf(file:File){
          findViewById<PDFView>(R.id.pdfView).fromFile(file)
                .enableSwipe(true)
                .swipeHorizontal(true)
                .enableDoubletap(true)
                .defaultPage(0)
                .scrollHandle(null)
                .onLoad(object: OnLoadCompleteListener {
                    override fun loadComplete(nbPages:Int) {
                        // pageCount receives the document's total page count once loading
                        // completes.
                        pageCount=nbPages
                    }
                })
                .onPageChange(object:OnPageChangeListener {
                    override fun onPageChanged(page:Int , pageCount:Int) {
                        try {
                            // The library reports 0-based page indexes, so page 0 of a 5-page file
                            // displays as " 1 / 5".
                            findViewById<TextView>(R.id.tv_num).text=String.format(" %s / %s", page + 1, pageCount);
                        } catch (e:Exception) {
                        }

                    }
                })
                .onPageScroll(object:OnPageScrollListener {
                    override fun onPageScrolled(page:Int , positionOffset:Float) {

                    }
                })
                .onRender(object:OnRenderListener {
                    override fun onInitiallyRendered(nbPages:Int, pageWidth:Float, pageHeight:Float) {
                        try {
                             // After the first render the document is scaled to the view's width.
                             findViewById<PDFView>(R.id.pdfView).fitToWidth()
                        } catch (e:Exception) {
                        }

                    }
                }).enableAnnotationRendering(true)
          .enableAntialiasing(true).
                spacing(10)
                .load()

           // This runs right after load() is called, so the dialog closes without waiting for
           // rendering to finish.
           dismissDialog()
    }
    /**
     * pageCount stays 0 until the load-complete callback sets it.
     */
    var pageCount:Int=0

    fun downLoad(uri:String){
        OkGo.get<File>(uri)     // 请求方式和请求url
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .execute(object :FileCallback(intent.getStringExtra("title") +".pdf"){
                    override fun onSuccess(response: Response<File>?) {
                             // The body of a successful response is the downloaded file, which is
                             // handed directly to the viewer.
                             loadPdf(response!!.body())
                    }

                    override fun onError(response: Response<File>?) {
                        super.onError(response)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // onFinish also dismisses the wait dialog, so it closes after a failed
                        // download as well as a successful one.
                        dismissDialog()
                    }

                })
    }


}
