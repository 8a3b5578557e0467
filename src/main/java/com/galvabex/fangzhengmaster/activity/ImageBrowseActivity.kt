/*
 * Full-screen image pager that reads an image list and a start index from the launching intent and
 * opens on that index.
 */
package com.galvabex.fangzhengmaster.activity

import android.support.v4.view.ViewPager

import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.adapter.MyViewPagerAdapter2
import com.galvabex.fangzhengmaster.base.BaseActivity

class ImageBrowseActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_image_browse
    }

    private var position = 0
    private var imgs = ArrayList<String>()
    override fun startAction() {
        showLeftBackButton()
        setTitleCenter("")
        position = intent.getIntExtra("position", 0)
        imgs = intent.getStringArrayListExtra("imgs")
        // Keeps two pages on each side of the current one alive, so nearby swipes don't rebuild
        // them.
        findViewById<ViewPager>(R.id.search_viewpager).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.search_viewpager).adapter = MyViewPagerAdapter2(this, imgs)
        findViewById<ViewPager>(R.id.search_viewpager).setCurrentItem(position)
    }
}
