/*
 * Pages through remote images by building a fresh SimpleDraweeView for each page in
 * instantiateItem and removing it in destroyItem. The view itself is returned as the page key,
 * which is what isViewFromObject compares.
 */
package com.galvabex.fangzhengmaster.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView

/** One page per image URL. */
class MyViewPagerAdapter2(private val context: Context, private val imgs: ArrayList<String>) : PagerAdapter() {
    override fun getCount(): Int = imgs.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = SimpleDraweeView(context)
        // The string is handed to Fresco as a URI, so each entry must be an address Fresco can
        // load.
        image.setImageURI(imgs[position])
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
