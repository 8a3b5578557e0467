/*
 * Feeds BannerLayout's RecyclerView one ImageView per drawable resource id. Views are created bare
 * in onCreateViewHolder, and only the image resource changes on each bind.
 */
package com.galvabex.fangzhengmaster.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView

/** The banner pages of NanYiDuActivity, one image resource each. */
class NanYiDuBannerAdapter(private val context: Context, private val images: ArrayList<Int>) : RecyclerView.Adapter<NanYiDuBannerAdapter.Holder>() {
    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val image = ImageView(context)
        /**
         * The width is taken from the parent at creation time, so each page spans the whole banner
         * horizontally.
         */
        image.layoutParams = RecyclerView.LayoutParams(parent.width, ViewGroup.LayoutParams.MATCH_PARENT)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        return Holder(image)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.image.setImageResource(images[position])
    }

    override fun getItemCount(): Int = images.size
}
